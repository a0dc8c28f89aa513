/*
 * Turns a result map into a DataSet: each row map in the "data" list becomes a Record with one
 * field per key, and an optional "totalCount" sets the total. The singleton keeps no state between
 * calls.
 */
package com.lc.gcloud.framework.util;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.loushang.next.data.DataSet;
import org.loushang.next.data.Record;

/**
 * 将map类型的数据转换成Record以及DataSet。
 *
 */
public class GCloudMapToDatasetUtil {
	
	private static GCloudMapToDatasetUtil gcloudMapToDatasetUtil;
	
	/**
	 * 实例化MapToDatasetUtil工具类。
	 * @return  MapToDatasetUtil工具类的实例
	 */
	public static synchronized GCloudMapToDatasetUtil getInstance(){
		if(gcloudMapToDatasetUtil == null)
			gcloudMapToDatasetUtil = new GCloudMapToDatasetUtil();
		return gcloudMapToDatasetUtil;
	}
	
	/**
	 * 将一个map对象转换为DataSet对象
	 * @param map 需要转换的map
	 * @return 转换后的DataSet对象
	 */
	public DataSet list2dataset(Map<String,Object> map){
		
		DataSet ds = new DataSet();				//最终获得的DataSet对象
		if(map ==null || map.isEmpty() ){
			return ds;
		}
		// The "data" list must be present whenever the map is not empty, because it is iterated
		// without a null check.
		List<Map<String,Object>> data = (List<Map<String, Object>>) map.get("data");
		
		for(Map<String,Object> dataMap:data){
			Record record = generateRecord(dataMap);
			ds.addRecord(record);
		}
		//总记录数
		if(map.get("totalCount") != null){
			// The total must be stored as an Integer, since it is cast directly.
			Integer total = (Integer) map.get("totalCount");
			ds.setTotalCount(total);
		}
		return ds;
		
	}
	/**
	 * 将Map对象转换为Record对象
	 * @param dataMap 需要转换的map对象
	 * @return 转换好的Record对象
	 */
	private Record generateRecord(Map<String,Object> dataMap){
		
		Record record = new Record();
		if(dataMap ==null || dataMap.isEmpty() ){
			return record;
		}
		Iterator<String> iterator = dataMap.keySet().iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			Object value =dataMap.get(key);
			record.set(key, value);
		}
		return record;
	}
	
}
