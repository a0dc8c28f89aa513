/*
 * Stand-in for the platform's enumeration service (org.loushang.next.commons.nenum). It reads
 * the entries from the classpath file enum.properties, one line an entry: enumName.value=description.
 */
package org.loushang.next.commons.nenum;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class EnumService {

	public Map<String, String> getValueDescs(String enumName) {
		Map<String, String> valueDescs = new LinkedHashMap<String, String>();
		Properties entries = new Properties();
		try (InputStream in = EnumService.class.getClassLoader().getResourceAsStream("enum.properties")) {
			if (in != null) {
				entries.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new IllegalStateException("enum.properties cannot be read", e);
		}
		for (String key : entries.stringPropertyNames()) {
			int dot = key.lastIndexOf('.');
			if (dot > 0 && key.substring(0, dot).equals(enumName)) {
				valueDescs.put(key.substring(dot + 1), entries.getProperty(key));
			}
		}
		return valueDescs;
	}

	public String getDescByValue(String enumName, String value) {
		return getValueDescs(enumName).get(value);
	}
}
