/*
 * Lazily creates one shared instance; the synchronized getter stops concurrent first calls from
 * making two instances.
 */
package com.lc.gcloud.framework.util;

/**
 * DES加解密工具类
 */
public class GcloudDESEncryptUtil {

	private static GcloudDESEncryptUtil desEncryptUtil = null;

	/**
	 * 单例模式获取实例
	 */
	public static synchronized GcloudDESEncryptUtil getInstance() {
		if (desEncryptUtil == null) {
			desEncryptUtil = new GcloudDESEncryptUtil();
		}
		return desEncryptUtil;
	}
}
