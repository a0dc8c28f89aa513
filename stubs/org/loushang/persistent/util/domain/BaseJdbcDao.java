/*
 * Stand-in for the platform's JDBC DAO base class (org.loushang.persistent.util.domain), on
 * Spring's JdbcTemplate over the default factory's data source. The last flag of executeDataset
 * is the platform's and is not read here.
 */
package org.loushang.persistent.util.domain;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.loushang.next.data.DataSet;
import org.loushang.next.data.Record;
import org.loushang.persistent.jdbc.datasource.DataSourceFactory;
import org.springframework.jdbc.core.JdbcTemplate;

public abstract class BaseJdbcDao {

	private final JdbcTemplate jdbcTemplate = new JdbcTemplate(DataSourceFactory.defaultFactory.getDataSource());

	protected BaseJdbcDao() {
		initDao();
	}

	protected void initDao() {
	}

	public DataSource getDataSource() {
		return jdbcTemplate.getDataSource();
	}

	public List executeQuery(String sql) {
		return jdbcTemplate.queryForList(sql);
	}

	public List executeQuery(String sql, int[] types, Object[] values) {
		return jdbcTemplate.queryForList(sql, values, types);
	}

	public DataSet executeDataset(String sql, int[] types, Object[] values, boolean flag) {
		return executeDataset(sql, types, values, 0, Integer.MAX_VALUE, flag);
	}

	/**
	 * The rows start to start + limit - 1, counted from 0, and the total row count.
	 */
	public DataSet executeDataset(String sql, int[] types, Object[] values, int start, int limit, boolean flag) {
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(sql, values, types);
		DataSet dataSet = new DataSet();
		for (int i = start; i < rows.size() && i - start < limit; i++) {
			Record record = new Record();
			for (Map.Entry<String, Object> column : rows.get(i).entrySet()) {
				record.set(column.getKey(), column.getValue());
			}
			dataSet.addRecord(record);
		}
		dataSet.setTotalCount(rows.size());
		return dataSet;
	}

	public int executeUpdate(String sql) {
		return jdbcTemplate.update(sql);
	}

	public int[] batchUpdate(String[] sqls) {
		return jdbcTemplate.batchUpdate(sqls);
	}
}
