/*
 * Stand-in for the RPC framework's registry (com.inspur.hsf.service.registry.impl): one registry
 * for each address, held inside this JVM.
 */
package com.inspur.hsf.service.registry.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.inspur.hsf.service.common.URL;
import com.inspur.hsf.service.registry.RegistryAgent;

public class RegistryImpl implements RegistryAgent {

	private static final Map<String, RegistryImpl> registries = new ConcurrentHashMap<String, RegistryImpl>();

	private final List<URL> providers = new CopyOnWriteArrayList<URL>();

	public static RegistryAgent getRegistry(URL url) {
		return registries.computeIfAbsent(url.getHost() + ":" + url.getPort(), address -> new RegistryImpl());
	}

	public List<URL> lookup(URL url) {
		List<URL> found = new ArrayList<URL>();
		for (URL provider : providers) {
			if (provider.getServiceName().equals(url.getServiceName())) {
				found.add(provider);
			}
		}
		return found;
	}

	public void register(URL url) {
		providers.add(url);
	}
}
