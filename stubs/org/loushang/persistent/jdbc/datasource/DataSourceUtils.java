/*
 * Stand-in for the platform's connection helper (org.loushang.persistent.jdbc.datasource), handing
 * on to Spring's DataSourceUtils.
 */
package org.loushang.persistent.jdbc.datasource;

import java.sql.Connection;

import javax.sql.DataSource;

import org.loushang.persistent.dao.DataAccessException;
import org.springframework.jdbc.CannotGetJdbcConnectionException;

public class DataSourceUtils {

	public static Connection getConnection(DataSource ds) {
		try {
			return org.springframework.jdbc.datasource.DataSourceUtils.getConnection(ds);
		} catch (CannotGetJdbcConnectionException e) {
			throw new DataAccessException("no connection can be had", e);
		}
	}

	public static void closeConnectionIfNecessary(Connection con, DataSource ds) {
		org.springframework.jdbc.datasource.DataSourceUtils.releaseConnection(con, ds);
	}
}
