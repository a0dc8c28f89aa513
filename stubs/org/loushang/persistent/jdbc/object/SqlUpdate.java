/*
 * Stand-in for the platform's prepared update (org.loushang.persistent.jdbc.object), on Spring's
 * SqlUpdate; batchUpdate runs one statement for each row of parameters.
 */
package org.loushang.persistent.jdbc.object;

import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.SqlParameter;

public class SqlUpdate extends org.springframework.jdbc.object.SqlUpdate {

	public SqlUpdate(DataSource ds, String sql) {
		super(ds, sql);
	}

	public int[] batchUpdate(Object[][] values) {
		List<SqlParameter> parameters = getDeclaredParameters();
		int[] types = new int[parameters.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = parameters.get(i).getSqlType();
		}
		return getJdbcTemplate().batchUpdate(getSql(), Arrays.asList(values), types);
	}
}
