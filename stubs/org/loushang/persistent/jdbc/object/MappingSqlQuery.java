/*
 * Stand-in for the platform's row-mapping query (org.loushang.persistent.jdbc.object), on
 * Spring's MappingSqlQuery.
 */
package org.loushang.persistent.jdbc.object;

import javax.sql.DataSource;

public abstract class MappingSqlQuery extends org.springframework.jdbc.object.MappingSqlQuery<Object> {

	public MappingSqlQuery(DataSource ds, String sql) {
		super(ds, sql);
	}
}
