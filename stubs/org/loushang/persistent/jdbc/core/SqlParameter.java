/*
 * Stand-in for the platform's SQL parameter declaration (org.loushang.persistent.jdbc.core), on
 * Spring's SqlParameter.
 */
package org.loushang.persistent.jdbc.core;

public class SqlParameter extends org.springframework.jdbc.core.SqlParameter {

	public SqlParameter(int sqlType) {
		super(sqlType);
	}
}
