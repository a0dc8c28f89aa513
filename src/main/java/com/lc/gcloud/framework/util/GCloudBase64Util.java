/*
 * Static helpers that turn strings into MIME Base64 text and back, using the platform default
 * charset in both directions; getInstance hands out one lazily created shared instance.
 */
package com.lc.gcloud.framework.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.util.Base64;

/**
 * base64加解密工具类
 */
public class GCloudBase64Util {
	
	private static Log log = LogFactory.getLog(GCloudBase64Util.class);
	private static GCloudBase64Util base64Util = null;
	private final static String key="<KEY>";

	/**
	 * 单例模式获取示例
	 */
	public static synchronized GCloudBase64Util getInstance() {
		if(base64Util==null){
			base64Util = new GCloudBase64Util();
		}
		return base64Util;
	}
	
	/**
	 * BASE64解密
	 */
	public static String decryptBASE64(String key) {
		String encodeValue = null;
		try {
			// The MIME decoder skips line separators and other characters outside the Base64
			// alphabet; if decoding still fails, the error is logged and null is returned.
			byte[] b = Base64.getMimeDecoder().decode(key);
			encodeValue = new String(b);
		}catch(Exception e){
			log.error(e.getMessage(), e);
			e.printStackTrace();
		}
		return encodeValue;
	}

	/**
	 * BASE64加密
	 */
	public static String encryptBASE64(String key) {
		byte[] b = key.getBytes();
		// The MIME encoder splits its output into lines of at most 76 characters joined by CRLF,
		// so long input comes back as multi-line text.
		return Base64.getMimeEncoder().encodeToString(b);
	}
}
