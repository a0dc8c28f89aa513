/*
 * Wraps the inherited JDBC DAO as a shared singleton and adds entry points that take one parameter
 * map instead of separate arguments. Each map carries the SQL under "sql", JDBC type codes under
 * "types" and bind values under "values", matched by position; the paged call also needs "start"
 * and "limit". Queries go to the inherited executeQuery and executeDataset. Map-based updates
 * build a CommonPrepareUpdate that declares one parameter per type, compile it and then run it
 * once or as a batch. A null or empty map returns null, or 0 for a single update, without touching
 * the database.
 */
package com.lc.gcloud.framework.util;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.loushang.next.data.DataSet;
import org.loushang.persistent.jdbc.core.SqlParameter;
import org.loushang.persistent.jdbc.object.SqlUpdate;
import org.loushang.persistent.util.domain.BaseJdbcDao;

public class GCloudDaoUtil extends BaseJdbcDao {
	
	private static GCloudDaoUtil daoUtil = null; 
	
	
	public static synchronized GCloudDaoUtil getInstance(){
		if(daoUtil == null){
			daoUtil = new GCloudDaoUtil();
		}
		return daoUtil;
	}
	
	@SuppressWarnings("unchecked")
	public List executeQuery(String sql){
		return super.executeQuery(sql);
	}
	
	@SuppressWarnings("unchecked")
	public List executeQuery(Map<String,Object> sqlInfo){
		List result = null;
		if(sqlInfo != null && !sqlInfo.isEmpty()){
			String sql = (String)sqlInfo.get("sql");
			int[] types = (int[])sqlInfo.get("types");
			Object[] values = (Object[])sqlInfo.get("values");
			result = executeQuery(sql,types,values);
		}
		return result;
	}
	
	public DataSet executeDataSet(Map<String,Object> sqlInfo){
		if(sqlInfo == null || sqlInfo.isEmpty()){
			return null;
		}
		String sql = (String)sqlInfo.get("sql");
		int[] types = (int[])sqlInfo.get("types");
		Object[] values = (Object[])sqlInfo.get("values");
		return executeDataset(sql, types, values, false);
	}
	
	public DataSet executePageDataSet(Map<String,Object> sqlInfo){
		if(sqlInfo == null || sqlInfo.isEmpty()){
			return null;
		}
		String sql = (String)sqlInfo.get("sql");
		int[] types = (int[])sqlInfo.get("types");
		Object[] values = (Object[])sqlInfo.get("values");
		// Both keys must be present, since a null Integer fails when unboxed to int.
		int start = (Integer)sqlInfo.get("start");
		int limit = (Integer)sqlInfo.get("limit");
		return executeDataset(sql, types, values,start,limit, false);
	}
	
	public int executeUpdate(String sql){
		return super.executeUpdate(sql);
	}
	
	public int[] executeBatchUpdate(String[] sqls){
		return super.batchUpdate(sqls);
	}
	
	public int executeUpdate(Map<String,Object> sqlInfo){
		if(sqlInfo == null || sqlInfo.isEmpty()){
			return 0;
		}
		String sql = (String)sqlInfo.get("sql");
		int[] types = (int[])sqlInfo.get("types");
		Object[] values = (Object[])sqlInfo.get("values");
		CommonPrepareUpdate	 updater = new CommonPrepareUpdate(getDataSource(),sql,types);
		// The statement is compiled only after the constructor has declared all parameters and
		// before update is called.
		updater.compile();
		return updater.update(values);
	}
	
	public int [] executeBatchUpdate(Map<String,Object> sqlInfo){
		
		if(sqlInfo == null || sqlInfo.isEmpty()){
			return null;
		}
		String sql = (String)sqlInfo.get("sql");
		int[] types = (int[])sqlInfo.get("types");
		// Here each inner array is one row of values, and all rows are run as a batch against the
		// same statement.
		Object[][] values = (Object[][])sqlInfo.get("values");
		CommonPrepareUpdate	 updater = new CommonPrepareUpdate(getDataSource(),sql,types);
		updater.compile();
		return updater.batchUpdate(values);
		
	}
	
	/**
	 * 框架内部使用的预编译更新对象，支持单条及批量更新.
	 */
	protected class CommonPrepareUpdate extends SqlUpdate {

		/**
		 * Declares parameters in the order of types, so types[i] describes the i-th placeholder
		 * and the i-th value.
		 */
		public CommonPrepareUpdate(DataSource ds, String sql, int[] types){
			super(ds, sql);
			for(int i=0;i<types.length;i++){
				declareParameter(new SqlParameter(types[i]));
			}
		}
	}

	protected void initDao() {
		
	}
}
