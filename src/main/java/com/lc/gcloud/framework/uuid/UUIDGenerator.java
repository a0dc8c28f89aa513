/*
 * Appends 32-hex-digit UUIDs without dashes until length is reached, then cuts; length 40 takes
 * two UUIDs, zero returns empty.
 */
package com.lc.gcloud.framework.uuid;

import java.util.UUID;

/**
 * 主键生成器
 */
public class UUIDGenerator {

	/**
	 * 生成指定长度的唯一标识，由随机UUID的十六进制字符组成
	 */
	public String getNextSeqId(int length) {
		StringBuilder id = new StringBuilder(length + 32);
		while (id.length() < length) {
			id.append(UUID.randomUUID().toString().replace("-", ""));
		}
		return id.substring(0, length);
	}
}
