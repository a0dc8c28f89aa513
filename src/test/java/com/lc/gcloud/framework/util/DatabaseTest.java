/*
 * Runs the data-access helpers against a live database: a table of three users is created once,
 * then the tests query it through the static DBUtil helpers and the GCloudDaoUtil instance, with
 * bound parameters, paging and batch updates, and convert plain maps into a DataSet. Queries are
 * passed as a sqlInfo map whose sql, types and values entries hold the statement, the JDBC type
 * codes and the bound values.
 */
package com.lc.gcloud.framework.util;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.loushang.next.data.DataSet;

/**
 * Runs against the MariaDB test database that .ci/run provides.
 */
public class DatabaseTest {

	private static final GCloudDaoUtil dao = GCloudDaoUtil.getInstance();

	/**
	 * Drops and recreates the table so each run starts from the same rows; the batch returns one
	 * affected row per insert.
	 */
	@BeforeClass
	public static void createTable() {
		dao.executeUpdate("DROP TABLE IF EXISTS T_GCLOUD_USER");
		dao.executeUpdate("CREATE TABLE T_GCLOUD_USER (ID VARCHAR(32) PRIMARY KEY, NAME VARCHAR(64), AGE INT)");
		Map<String, Object> sqlInfo = new HashMap<String, Object>();
		sqlInfo.put("sql", "INSERT INTO T_GCLOUD_USER (ID, NAME, AGE) VALUES (?, ?, ?)");
		sqlInfo.put("types", new int[] { Types.VARCHAR, Types.VARCHAR, Types.INTEGER });
		// The name with an apostrophe is used below to check lookups on a value that contains a
		// quote.
		sqlInfo.put("values", new Object[][] { { "1", "Ann", 30 }, { "2", "O'Brien", 40 }, { "3", "Ann", 50 } });
		assertArrayEquals(new int[] { 1, 1, 1 }, dao.executeBatchUpdate(sqlInfo));
	}

	/**
	 * Copies a parameter builder's collected type codes and values into the map shape the DAO
	 * methods read.
	 */
	private static Map<String, Object> sqlInfo(String sql, GCloudSqlUtil params) {
		Map<String, Object> sqlInfo = new HashMap<String, Object>();
		sqlInfo.put("sql", sql);
		sqlInfo.put("types", params.getSqlType());
		sqlInfo.put("values", params.getSqlValue());
		return sqlInfo;
	}

	@Test
	public void dbUtilQueriesAndChecks() {
		List rows = DBUtil.getQueryResult("SELECT ID, AGE FROM T_GCLOUD_USER WHERE ID = '2'");
		// Numeric columns come back as BigDecimal on this query path, so the age is compared as
		// one.
		assertEquals(new BigDecimal(40), ((Map) rows.get(0)).get("AGE"));
		assertEquals(3, DBUtil.getAllData("t_gcloud_user", "id", "name").size());
		assertTrue(DBUtil.checkExist("T_GCLOUD_USER"));
		assertTrue(DBUtil.checkExist("T_GCLOUD_USER", "NAME", "O'Brien"));
		assertFalse(DBUtil.checkExist("T_GCLOUD_USER", "NAME", "Bob"));
		// Ann also exists with ID 3, so a row other than ID 1 matches; O'Brien has only ID 2, so
		// excluding it leaves none.
		assertTrue(DBUtil.checkExistAndNotSelf("T_GCLOUD_USER", "NAME", "Ann", "ID", "1"));
		assertFalse(DBUtil.checkExistAndNotSelf("T_GCLOUD_USER", "NAME", "O'Brien", "ID", "2"));
		assertTrue(DBUtil.checkTableIsExist("t_gcloud_user"));
		assertFalse(DBUtil.checkTableIsExist("t_no_such_table"));
		assertEquals("O'Brien", DBUtil.getNameValueById("t_gcloud_user", "id", "2", "name"));

		DataSource ds = DBUtil.getDataSource();
		assertTrue(DBUtil.dbTypeIsMYSQL(ds));
		assertFalse(DBUtil.dbTypeIsDB2(ds) || DBUtil.dbTypeIsORACLE(ds) || DBUtil.dbTypeIsSYBASE(ds)
				|| DBUtil.dbTypeIsSQLSERVER(ds));
	}

	@Test
	public void daoUtilQueriesWithParameters() {
		assertEquals(3, dao.executeQuery("SELECT * FROM T_GCLOUD_USER").size());
		GCloudSqlUtil params = GCloudSqlUtil.getInstance();
		params.addSqlParam(Types.VARCHAR, "Ann");
		String sql = "SELECT ID, NAME FROM T_GCLOUD_USER WHERE NAME = ? ORDER BY ID";
		List<Map<String, Object>> rows = dao.executeQuery(sqlInfo(sql, params));
		// Two Ann rows ordered by ID, so the second one is ID 3.
		assertEquals("3", rows.get(1).get("ID"));

		DataSet all = dao.executeDataSet(sqlInfo(sql, params));
		assertEquals(2, all.getRecords().size());
		assertEquals("1", all.getRecords().get(0).get("ID"));

		Map<String, Object> page = sqlInfo("SELECT ID FROM T_GCLOUD_USER ORDER BY ID", GCloudSqlUtil.getInstance());
		// start is a zero-based row offset: skipping one of the rows ordered 1, 2, 3 leaves ID 2,
		// and the total still counts all three.
		page.put("start", 1);
		page.put("limit", 1);
		DataSet paged = dao.executePageDataSet(page);
		assertEquals(1, paged.getRecords().size());
		assertEquals("2", paged.getRecords().get(0).get("ID"));
		assertEquals(Integer.valueOf(3), paged.getTotalCount());

		// Null or empty requests give null, or 0 for executeUpdate, instead of throwing.
		assertNull(dao.executeQuery((Map<String, Object>) null));
		assertNull(dao.executeDataSet(new HashMap<String, Object>()));
		assertNull(dao.executePageDataSet(null));
		assertEquals(0, dao.executeUpdate(new HashMap<String, Object>()));
		assertNull(dao.executeBatchUpdate((Map<String, Object>) null));
	}

	@Test
	public void daoUtilUpdates() {
		dao.executeUpdate("DROP TABLE IF EXISTS T_GCLOUD_LOG");
		dao.executeUpdate("CREATE TABLE T_GCLOUD_LOG (ID INT, MSG VARCHAR(32))");
		assertArrayEquals(new int[] { 1, 1 }, dao.executeBatchUpdate(new String[] {
				"INSERT INTO T_GCLOUD_LOG VALUES (1, 'a')", "INSERT INTO T_GCLOUD_LOG VALUES (2, 'b')" }));
		GCloudSqlUtil params = GCloudSqlUtil.getInstance();
		params.addSqlParam(Types.VARCHAR, "c");
		params.addSqlParam(Types.INTEGER, 2);
		assertEquals(1, dao.executeUpdate(sqlInfo("UPDATE T_GCLOUD_LOG SET MSG = ? WHERE ID = ?", params)));
		// DELETE reports the two rows inserted by the batch.
		assertEquals(2, dao.executeUpdate("DELETE FROM T_GCLOUD_LOG"));
	}

	@Test
	public void mapsBecomeADataSet() {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("ID", "1");
		row.put("NAME", null);
		Map<String, Object> map = new HashMap<String, Object>();
		// The empty second map still becomes a record, and totalCount is set only when the map
		// carries it.
		map.put("data", List.of(row, new HashMap<String, Object>()));
		DataSet ds = GCloudMapToDatasetUtil.getInstance().list2dataset(map);
		assertEquals(2, ds.getRecords().size());
		assertEquals("1", ds.getRecords().get(0).get("ID"));
		assertNull(ds.getTotalCount());
		map.put("totalCount", 9);
		assertEquals(Integer.valueOf(9), GCloudMapToDatasetUtil.getInstance().list2dataset(map).getTotalCount());
	}
}
