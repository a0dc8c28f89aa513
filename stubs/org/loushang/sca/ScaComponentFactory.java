/*
 * Stand-in for the component container's service look-up (org.loushang.sca). It serves the
 * components that this framework asks for by name: "Enum.EnumService".
 */
package org.loushang.sca;

import java.util.HashMap;
import java.util.Map;

import org.loushang.next.commons.nenum.EnumService;

public class ScaComponentFactory {

	private static final Map<String, Object> services = new HashMap<String, Object>();

	static {
		services.put("Enum.EnumService", new EnumService());
	}

	public static Object getService(Class<?> type, String name) {
		return type.cast(services.get(name));
	}
}
