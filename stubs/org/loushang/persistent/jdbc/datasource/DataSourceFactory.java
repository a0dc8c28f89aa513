/*
 * Stand-in for the platform's data source factory (org.loushang.persistent.jdbc.datasource). The
 * default factory builds one data source from the classpath file datasource.properties, with the
 * keys driver, url, user and password.
 */
package org.loushang.persistent.jdbc.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class DataSourceFactory {

	public static final DataSourceFactory defaultFactory = new DataSourceFactory();

	private DataSource dataSource;

	public synchronized DataSource getDataSource() {
		if (dataSource == null) {
			Properties settings = new Properties();
			try (InputStream in = DataSourceFactory.class.getClassLoader().getResourceAsStream("datasource.properties")) {
				if (in == null) {
					throw new IllegalStateException("datasource.properties is not on the classpath");
				}
				settings.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("datasource.properties cannot be read", e);
			}
			DriverManagerDataSource ds = new DriverManagerDataSource(settings.getProperty("url"),
					settings.getProperty("user"), settings.getProperty("password"));
			ds.setDriverClassName(settings.getProperty("driver"));
			dataSource = ds;
		}
		return dataSource;
	}
}
