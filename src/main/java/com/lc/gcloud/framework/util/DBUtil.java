/*
 * Static helpers that run SQL built by string concatenation against the default data source and
 * return the rows as maps, plus checks on which database product that data source connects to.
 * Every query path creates a MyMappingQuery, which compiles the SQL and maps each row to a HashMap
 * keyed by column name. Character and date/time columns are stored as String and all other columns
 * as BigDecimal. An existence check is true as soon as one row comes back. The product name is
 * read from connection metadata on first use, reduced to a short constant and cached in a static
 * field.
 */
package com.lc.gcloud.framework.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.loushang.persistent.dao.DataAccessException;
import org.loushang.persistent.jdbc.datasource.DataSourceFactory;
import org.loushang.persistent.jdbc.datasource.DataSourceUtils;
import org.loushang.persistent.jdbc.object.MappingSqlQuery;

/**
 * 数据库相关工具类
 * 
 * 
 */
public class DBUtil {
	/**输入日志*/
	private static Log log = LogFactory.getLog(DBUtil.class);

	/**数据库类型*/
	private static String dbName;

	/**数据库类型DB2*/
	private static final String DBTYPE_DB2 = "DB2";

	/**数据库类型sybase*/
	private static final String DBTYPE_SYBASE = "Sybase";

	/**数据库类型oracle*/
	private static final String DBTYPE_ORACLE = "Oracle";

	/**数据库类型sqlserver*/
	private static final String DBTYPE_SQLSERVER = "SqlServer";
	
	/**数据库类型MySql*/
	private static final String DBTYPE_MYSQL = "MySQL";
	
	/**数据库类型KDB*/
	private static final String DBTYPE_KDB = "KDB";

    /**
	 * 获取数据源
	 * 
	 * @return DataSource
	 */
	public static DataSource getDataSource() {
		if (log.isInfoEnabled()) {
			log.info("DBUtil - getDataSource() - start");
		}

		// Each call asks the factory again; nothing is cached here.
		DataSource returnDataSource = DataSourceFactory.defaultFactory.getDataSource();

		if (log.isInfoEnabled()) {
			log.info("DBUtil - getDataSource() - end - return value = " + returnDataSource);
		}
		return returnDataSource;
	}

	/**
	 * 根据sql查询得到对应记录
	 * @param sql-查询语句
	 * @return List<Map> 查询结果千行和键值对集合
	 */
	public static List getQueryResult(String sql) {
		// The result is a raw List of the HashMaps built by mapRow, one for each row.
		MyMappingQuery mmq = new MyMappingQuery(getDataSource(), sql);
		// 执行查询
		return mmq.execute();
	}
	
	/**
	 * 得到表中所有的数据
	 * 
	 * @param tablename
	 *            需要得到数据的表名
	 * @param idColname
	 *            选择的字段名
	 * @param nameColname
	 *            选择的字段名
	 * @return 得到表中所有的数据
	 */
	public static List getAllData(String tablename, String idColname, String nameColname) {
		if (log.isInfoEnabled()) {
			log.info("DBUtil - getAllData(String tablename = " + tablename + ", String idColname = " + idColname + ", String nameColname = " + nameColname + ") - start");
		}
		// Upper-casing with a fixed locale keeps the result independent of the JVM default locale,
		// where for example a Turkish default would turn 'i' into a dotted capital I.
		String tableNameCap = tablename.toUpperCase(Locale.CHINA);
		String idColNameCap = idColname.toUpperCase(Locale.CHINA);
		String nameColnameCap = nameColname.toUpperCase(Locale.CHINA);
		// For example, ("user", "id", "name") builds "SELECT ID , NAME FROM USER".
		String sql = "SELECT " + idColNameCap + " , " + nameColnameCap + " FROM " + tableNameCap;

		MyMappingQuery mmq = new MyMappingQuery(getDataSource(), sql);
		// 执行查询
		List returnList = mmq.execute();

		if (log.isInfoEnabled()) {
			log.info("DBUtil - getAllData(String, String, String) - end - return value = " + returnList);
		}
		return returnList;
	}

	/**
	 * 根据表名判断某记录是否存在
	 * @param tabname 表名
	 * @return true 存在， false 不存在
	 */
	public static boolean checkExist(String tabname) {
		if (log.isInfoEnabled()) {
			log.info("DBUtil - checkExist(String tabname = " + tabname + ") - start");
		}
		// A constant is selected for each row, so the result is true whenever the table holds at
		// least one row.
		String sql = " SELECT 'isExist' FROM "+tabname;
		return DBUtil.checkExistBySql(sql);
	}
	
	
	/**
	 * 根据表名,key,key值判断某记录是否存在
	 * @param tabname 表名
	 * @return true 存在， false 不存在
	 */
	public static boolean checkExist(String tabname,String idColName ,String idVal) {
		if (log.isInfoEnabled()) {
			log.info("DBUtil - checkExist(String tabname = " + tabname + ") - start");
		}
		// Only the value is quoted as a string literal and escaped; the table and column names are
		// inserted as given.
		String sql = " SELECT 'isExist' FROM "+tabname+ " WHERE "+idColName+" = "+"'"+escapeSql(idVal)+"'";
		return DBUtil.checkExistBySql(sql);
	}
	/**
	 * 判断除key对应的记录自身以外，是否存在字段值相同的记录
	 * @param tabname 表名
	 * @param idColName 字段名
	 * @param idVal 字段值
	 * @param key 主键字段名
	 * @param keyValue 主键值
	 * @return true 存在， false 不存在
	 */
	public static boolean checkExistAndNotSelf(String tabname,String idColName ,String idVal, String key, String keyValue) {
		if (log.isInfoEnabled()) {
			log.info("DBUtil - checkExistAndNotSelf(String tabname = " + tabname + ") - start");
		}
		// The "< keyValue OR > keyValue" pair keeps rows whose key differs from keyValue, and rows
		// with a NULL key satisfy neither side. For example, idVal "a", key ID and keyValue "7"
		// give true only if another row has value 'a' and an ID other than '7'.
		String sql = " SELECT 'isExist' FROM "+tabname+ " WHERE "+idColName+" = "+"'"+escapeSql(idVal)+"'"+" AND (" + key +" < '" + escapeSql(keyValue)+"' OR " + key +" > '" + escapeSql(keyValue)+"' )";
		return DBUtil.checkExistBySql(sql);
	}
	

	
	/**
	 * @param sql 查询语句
	 * @return true 存在   false 不存在
	 */
	private static boolean checkExistBySql(String sql) {
		if (log.isInfoEnabled()) {
			log.info("DBUtil - checkExist(String sql = " + sql + ") - start");
		}
		MyMappingQuery mmq = new MyMappingQuery(getDataSource(), sql);
		List list = mmq.execute();
		// Both a null and an empty list count as not existing.
		if (list != null && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断该表是否存在
	 * @param tableName 表名
	 * @return true 存在   false 不存在
	 */
	public static boolean checkTableIsExist(String tableName){
    	// Looks up the upper-cased, escaped table name in the SYSIBM.SYSTABLES catalog.
    	String sql = " SELECT NAME FROM  SYSIBM.SYSTABLES WHERE NAME='"+escapeSql(tableName.toUpperCase(Locale.CHINA))+"'";
		MyMappingQuery mmq = new MyMappingQuery(getDataSource(), sql);
		List list = mmq.execute();
		if (list != null && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 根据Id获得相应刚的值
	 * 
	 * @param tablename
	 *            该表的名称
	 * @param idColname
	 *            字段名称
	 * @param idValues
	 *            id Values 且都一样
	 * @param nameColname
	 *            name Values 且都一样
	 * @return 根据Id获得相应刚的值
	 */
	public static String getNameValueById(String tablename, String idColname, String idValues, String nameColname) {
		if (log.isInfoEnabled()) {
			log.info("DBUtil - getNameValueById(String tablename = " + tablename + ", String idColname = "
					+ idColname + ", String idValues = " + idValues + ", String nameColname = " + nameColname
					+ ") - start");
		}

		String result = "";
		String sql = "SELECT " + nameColname.toUpperCase(Locale.CHINA) + " FROM "+ tablename.toUpperCase(Locale.CHINA)+ " WHERE "
				+ idColname.toUpperCase(Locale.CHINA) + "= '" + escapeSql(idValues) + "'";	
		if(log.isDebugEnabled()){
			log.debug("DBUtil - getNameValueById(String, String, String, String)  sql = "+sql);	
		}
		MyMappingQuery mmq = new MyMappingQuery(getDataSource(), sql);

		// 执行查询
		List list = mmq.execute();
		// Only the first row is read; with no rows the result stays "" rather than null, while a
		// row whose column is NULL returns null.
		if (list != null && list.size() > 0) {
			Map map = (Map) list.get(0);
			// The key matches what mapRow stored only when the driver reports the column name in
			// upper case. The cast expects a character or date/time column, because other types
			// are stored as BigDecimal.
			result = (String) map.get(nameColname.toUpperCase(Locale.CHINA));
		}
		return result;
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside its literal, so O'Brien becomes O''Brien;
		// null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 这是一个类，根据结果集封装对象,类型由结果集决定，只能为DECIMAL和STRING，其中int，double等
	 * 类型将被封装成BigDecimal类型，CHAR类型被封装成String类型
	 * 
	 * @see org.loushang.persistent.jdbc.object.MappingSqlQuery
	 */
	protected static class MyMappingQuery extends MappingSqlQuery {

		private static final Log log = LogFactory.getLog(MyMappingQuery.class);

		/**
		 * 构造函数。给模板类传递DataSource和SQL语句
		 * 
		 * @param ds
		 * @param sql
		 */
		protected MyMappingQuery(DataSource ds, String sql) {
			super(ds, sql);
			// 告诉模板类编译SQL语句
			compile();
		}

		/**
		 * 用来装配对象，以将结果集装配成指定Object的方式
		 * 将结果集中的数据封装成Map
		 */
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			if (log.isInfoEnabled()) {
				log.info("MyMappingQuery - mapRow(ResultSet rs = " + rs + ", int rowNum = " + rowNum + ") - start");
			}

			HashMap map = new HashMap();
			ResultSetMetaData rmd = rs.getMetaData();
			// JDBC column indexes start at 1, so the loop runs from 1 through getColumnCount
			// inclusive.
			for (int i = 1; i < rmd.getColumnCount() + 1; i++) {
				int type = rmd.getColumnType(i);
				String colname = rmd.getColumnName(i);
				// Date, time and timestamp columns are read with getString, so they arrive as text
				// formatted by the driver rather than as date objects.
				if (type == Types.VARCHAR || type == Types.CHAR || type == Types.NCHAR || type == Types.NVARCHAR
						|| type == Types.LONGVARCHAR || type == Types.LONGNVARCHAR || type == Types.CLOB
						|| type == Types.NCLOB || type == Types.DATE || type == Types.TIME || type == Types.TIMESTAMP) {
					map.put(colname, rs.getString(colname));
				} else {
					// Every other column type, integers included, is read with getBigDecimal.
					map.put(colname, rs.getBigDecimal(colname));
				}
			}
			if (log.isInfoEnabled()) {
				log.info("MyMappingQuery - mapRow(ResultSet, int) - end - return value = " + map);
			}
			return map;
		}

		/**
		 * 执行查询并返回结果列表
		 * 
		 * @return List
		 */
		public List load() {
			if (log.isInfoEnabled()) {
				log.info("MyMappingQuery - load() - start");
			}

			// 执行查询
			List vs = super.execute();

			if (log.isInfoEnabled()) {
				log.info("MyMappingQuery - load() - end - return value = " + vs);
			}
			return vs;
		}
	}
	
	
	/**
	 * 返回数据库产品名称信息
	 * 
	 * @param ds
	 * @return String 数据库产品名称信息
	 */
	private static synchronized String getDatabaseProductName(DataSource ds) {
		// Once a name has been stored, it is returned without opening a connection.
		if (dbName != null) {
			// 说明之前已经取出数据库类型
			return dbName;
		}

		Connection con = null;
		
		try {
			// A failed connection is only logged and leaves dbName null, so a later call tries
			// again.
			con = DataSourceUtils.getConnection(ds);
		} catch (DataAccessException ex) {
			log.error("获取数据库连接失败",ex);
		}
		if (con != null) {
			try {
				DatabaseMetaData dbmd = con.getMetaData();

				if (dbmd != null) {
					dbName = dbmd.getDatabaseProductName();
					// Known raw product names are matched by prefix or exact text and replaced
					// with the short constants; any other name is kept as reported.
					if (dbName != null && dbName.startsWith("DB2/")) {
						dbName = DBTYPE_DB2;
					} else if (dbName.startsWith("Oracle")) {
						dbName = DBTYPE_ORACLE;
					} else if (dbName.startsWith("Microsoft SQL Server")) {
						dbName = DBTYPE_SQLSERVER;
					} else if (dbName.equals("Adaptive Server Enterprise") || dbName.equals("Adaptive Server Anywhere")) {
						dbName = DBTYPE_SYBASE;
					} else if(dbName.startsWith("MySQL")){
						dbName = DBTYPE_MYSQL;
					} else if(dbName.startsWith("Inspur K-DB")){
						dbName = DBTYPE_KDB;
					}

				} else {
					log.warn("获取数据库类型出错");
				}
			} catch (SQLException se) {
				log.error("获取数据库类型出错",se);
			}finally {
				// The connection is released in finally, whether or not the metadata was read.
				DataSourceUtils.closeConnectionIfNecessary(con, ds);
			}
		}
		return dbName;

	}
	
	/**
	 * 取得数据库类型
	 * 
	 * @param ds DataSource
	 * @return String
	 */
	private static String getDbType(DataSource ds){
		String dbType=null;
		
		try {
			dbType=DBUtil.getDatabaseProductName(ds);
		} catch (Exception e) {
			log.warn("获取数据库类型出错");
		}
		
		// A null or failed lookup becomes "", so the dbTypeIs methods never see null and simply
		// return false when the type is unknown.
		if(dbType==null)dbType="";
		dbType=dbType.trim();
		
		return dbType;
	}
	/**
	 * 判定数据库类型是否是DB2
	 * 
	 * @param ds DataSource
	 * @return boolean
	 */
	public static boolean dbTypeIsDB2(DataSource ds){
		// The comparison ignores case, so it holds whenever the cached name was normalized to
		// DBTYPE_DB2.
		return getDbType(ds).equalsIgnoreCase(DBTYPE_DB2);
	}

	/**
	 * 判定数据库类型是否是ORACLE
	 * 
	 * @param ds DataSource
	 * @return boolean
	 */
	public static boolean dbTypeIsORACLE(DataSource ds){
		return getDbType(ds).equalsIgnoreCase(DBTYPE_ORACLE);
	}
	
	/**
	 * 判定数据库类型是否是SYBASE
	 * 
	 * @param ds DataSource
	 * @return boolean
	 */
	public static boolean dbTypeIsSYBASE(DataSource ds){
		return getDbType(ds).equalsIgnoreCase(DBTYPE_SYBASE);
	}
	
	/**
	 * 判定数据库类型是否是SQLSERVER
	 * 
	 * @param ds DataSource
	 * @return boolean
	 */
	public static boolean dbTypeIsSQLSERVER(DataSource ds){
		return getDbType(ds).equalsIgnoreCase(DBTYPE_SQLSERVER);
	}
	/**
	 * 判定数据库类型是否是MYSQL
	 * 
	 * @param ds DataSource
	 * @return boolean
	 */
	public static boolean dbTypeIsMYSQL(DataSource ds){
		return getDbType(ds).equalsIgnoreCase(DBTYPE_MYSQL);
	}


}
