/*
 * Collects SQL bind parameters in call order and hands them out as the parallel type and value
 * arrays that the map-based DAO calls expect. getInstance returns a fresh object each time, so
 * every query builds its own lists.
 */
package com.lc.gcloud.framework.util;

import java.util.ArrayList;
import java.util.List;

/**
 * sql辅助类.
 *
 */
public class GCloudSqlUtil {

	/*
	 * 存放参数值
	 */
	private List<Object> valueList = new ArrayList<Object>();
	/*
	 * 存放参数类型数组
	 */
	private List<Integer> TypesList = new ArrayList<Integer>();

	public static GCloudSqlUtil getInstance() {
		return new GCloudSqlUtil();
	}

	/**
	 * 添加一个参数值
	 * @param value 参数值
	 */
	private void addSqlValue(Object value) {
		valueList.add(value);
	}

	/**
	 * 添加一个参数类型值.
	 * @param type
	 */
	private void addSqlType(int type) {
		TypesList.add(type);
	}

	/**
	 * 添加参数.
	 * @param type 参数类型
	 * @param value 参数值
	 */
	public void addSqlParam(int type, Object value) {
		// Type and value are added together, so index i in both arrays always refers to the same
		// placeholder.
		this.addSqlType(type);
		this.addSqlValue(value);
	}

	/**
	 * 获取参数值.
	 * @return
	 */
	public Object[] getSqlValue() {
		return valueList.toArray();
	}

	/**
	 * 获取参数类型.
	 * @return
	 */
	public int[] getSqlType() {
		Integer[] tmpInteger = new Integer[TypesList.size()];
		int[] tmpInt = new int[TypesList.size()];
		TypesList.toArray(tmpInteger);
		for (int i = 0; i < tmpInteger.length; i++) {
			tmpInt[i] = tmpInteger[i].intValue();
		}
		return tmpInt;
	}
}
