/*
 * Stand-in for the platform's unchecked data access exception (org.loushang.persistent.dao).
 */
package org.loushang.persistent.dao;

public class DataAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
