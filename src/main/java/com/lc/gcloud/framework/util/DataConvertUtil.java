/*
 * Builds a new Gson per call; without serializeNulls Gson would leave null-valued entries out
 * entirely.
 */
package com.lc.gcloud.framework.util;

import java.util.Map;

import com.google.gson.GsonBuilder;

/**
 * 数据格式转换工具类
 */
public class DataConvertUtil {

	/**
	 * 将Map转成JSON对象，值为null的属性输出为JSON null
	 */
	public static String convertMapToJsonWithNulls(Map<?, ?> map) {
		return new GsonBuilder().serializeNulls().create().toJson(map);
	}
}
