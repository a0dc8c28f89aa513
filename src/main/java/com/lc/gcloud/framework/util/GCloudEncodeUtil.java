/*
 * Gives access to the DES and Base64 helpers: both accessors are static and return those helpers'
 * own shared instances, so the singleton from getInstance carries no state.
 */
package com.lc.gcloud.framework.util;

/**
 * 提供了一些加解密工具类，获取实例化对象。
 *
 */
public class GCloudEncodeUtil {
	 private static GCloudEncodeUtil encodeUtil = null;
   
	 
	public static synchronized GCloudEncodeUtil getInstance(){
		 if(encodeUtil == null){
			 encodeUtil = new GCloudEncodeUtil(); 
		 }
		 return encodeUtil;
	 }
	 
    /**
     * 获取DES加解密工具的实例。
     * @return  DES加解密工具的实例
     */
	public static GcloudDESEncryptUtil getDESEncryptUtil(){
		return GcloudDESEncryptUtil.getInstance();
	}

	 /**
     * 获取Base64编码转换工具的实例。
     * @return  Base64编码转换工具的实例
     */
	public static GCloudBase64Util getBase64EncryptUtil(){
		return GCloudBase64Util.getInstance();
	}
}
