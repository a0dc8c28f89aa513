/*
 * Stand-in for the RPC framework's service address (com.inspur.hsf.service.common).
 */
package com.inspur.hsf.service.common;

public class URL {

	private final String protocol;
	private final String host;
	private final int port;
	private final String serviceName;

	public URL(String protocol, String host, int port, String serviceName) {
		this.protocol = protocol;
		this.host = host;
		this.port = port;
		this.serviceName = serviceName;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getServiceName() {
		return serviceName;
	}

	@Override
	public String toString() {
		return protocol + "://" + host + ":" + port + "/" + serviceName;
	}
}
