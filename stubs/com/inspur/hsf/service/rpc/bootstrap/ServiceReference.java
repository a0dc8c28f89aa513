/*
 * Stand-in for the RPC framework's client proxy (com.inspur.hsf.service.rpc.bootstrap): it gives
 * the implementation exported at the address inside this JVM, or null where none is.
 */
package com.inspur.hsf.service.rpc.bootstrap;

public class ServiceReference {

	private final ServiceConfig config;

	public ServiceReference(ServiceConfig config) {
		this.config = config;
	}

	public <T> T get(Class<T> type) {
		return type.cast(ServiceConfig.exported.get(config.address()));
	}
}
