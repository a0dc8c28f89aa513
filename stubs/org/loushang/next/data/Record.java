/*
 * Stand-in for the platform's data record (org.loushang.next.data): one row as named values.
 */
package org.loushang.next.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class Record {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void set(String name, Object value) {
		values.put(name, value);
	}

	public Object get(String name) {
		return values.get(name);
	}
}
