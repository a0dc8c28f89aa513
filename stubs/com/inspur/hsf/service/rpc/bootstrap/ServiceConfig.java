/*
 * Stand-in for the RPC framework's service address settings (com.inspur.hsf.service.rpc.bootstrap).
 * On the provider side, export keeps the implementation at this address inside this JVM and
 * registers the address with the registry that hsf.properties names.
 */
package com.inspur.hsf.service.rpc.bootstrap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.inspur.hsf.service.common.URL;
import com.inspur.hsf.service.common.utils.ServiceConfigUtils;
import com.inspur.hsf.service.registry.impl.RegistryImpl;

public class ServiceConfig {

	static final Map<String, Object> exported = new ConcurrentHashMap<String, Object>();

	private String protocol;
	private String host;
	private int port;
	private String serviceName;

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	String address() {
		return host + ":" + port + "/" + serviceName;
	}

	public void export(Object implementation) {
		exported.put(address(), implementation);
		URL registryURL = new URL(ServiceConfigUtils.getString("registry.protocol", "netty"),
				ServiceConfigUtils.getString("registry.host"),
				Integer.valueOf(ServiceConfigUtils.getString("registry.port")), "SrrRegister");
		RegistryImpl.getRegistry(registryURL).register(new URL(protocol, host, port, serviceName));
	}
}
