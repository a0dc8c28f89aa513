/*
 * Stand-in for the RPC framework's registry client (com.inspur.hsf.service.registry).
 */
package com.inspur.hsf.service.registry;

import java.util.List;

import com.inspur.hsf.service.common.URL;

public interface RegistryAgent {

	/**
	 * The provider addresses registered under the service name of url.
	 */
	List<URL> lookup(URL url);

	void register(URL url);
}
