/*
 * Tests the general utility singleton: id lengths, enum descriptions, stack-trace text, the
 * encode-tool getters, and a call that runs a method on every registered provider of a service.
 * Two providers of one service are exported on local ports first, and the result is a JSON object
 * keyed by each provider's URL whose values report success, filtering or failure.
 */
package com.lc.gcloud.framework.util;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.inspur.hsf.service.rpc.bootstrap.ServiceConfig;

public class GCloudUtilTest {

	public static class Greeter {
		public void greet(String name) {
		}
	}

	private static final GCloudUtil util = GCloudUtil.getInstance();

	@BeforeClass
	public static void exportTwoProviders() {
		// Two ports give two providers of the same service name, so executeService has more than
		// one target to report.
		for (int port : new int[] { 20880, 20881 }) {
			ServiceConfig provider = new ServiceConfig();
			provider.setProtocol("netty");
			provider.setHost("127.0.0.1");
			provider.setPort(port);
			provider.setServiceName("greeter");
			provider.export(new Greeter());
		}
	}

	private static Map<String, Object> call(String method, String ip, String port) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("serviceName", "greeter");
		params.put("clazz", Greeter.class.getName());
		params.put("method", method);
		// paramClazzes and paramValues must line up: one String parameter type and one value for
		// greet.
		params.put("paramClazzes", new Class[] { String.class });
		params.put("paramValues", new Object[] { "x" });
		params.put("ip", ip);
		params.put("port", port);
		return params;
	}

	@Test
	public void idsHaveTheAskedLengthAndDiffer() {
		assertEquals(8, util.getNextSeqId(8).length());
		assertEquals(40, util.getNextSeqId(40).length());
		assertNotEquals(util.getNextSeqId(40), util.getNextSeqId(40));
	}

	@Test
	public void enumDescriptions() {
		assertEquals("女", util.getEnumDescByValue("sex").get("2"));
		assertTrue(util.getEnumDescByValue("").isEmpty());
		assertEquals("男", util.getEnumDescByValue("sex", "1"));
		assertEquals("", util.getEnumDescByValue("sex", ""));
	}

	@Test
	public void exceptionInfoIsTheStackTrace() {
		String info = util.getExceptionInfo(new IllegalStateException("boom"));
		assertTrue(info.startsWith("java.lang.IllegalStateException: boom"));
		assertTrue(info.contains("at " + GCloudUtilTest.class.getName()));
	}

	@Test
	public void serviceRunsOnEveryProviderOrOnlyTheMatchingOne() {
		JSONObject all = new JSONObject(util.executeService(call("greet", null, null)));
		assertEquals("127.0.0.1:20880greeter执行成功", all.getString("netty://127.0.0.1:20880/greeter"));
		assertEquals("127.0.0.1:20881greeter执行成功", all.getString("netty://127.0.0.1:20881/greeter"));

		JSONObject one = new JSONObject(util.executeService(call("greet", "127.0.0.1", "20881")));
		// With ip and port given, providers at other addresses are skipped and reported as
		// filtered.
		assertEquals("127.0.0.1:20880greeter被过滤，未执行", one.getString("netty://127.0.0.1:20880/greeter"));
		assertEquals("127.0.0.1:20881greeter执行成功", one.getString("netty://127.0.0.1:20881/greeter"));

		// An absent method name makes the call fail for each provider, reported per URL rather
		// than thrown.
		JSONObject missing = new JSONObject(util.executeService(call("wave", null, null)));
		assertEquals("127.0.0.1:20880greeter执行失败", missing.getString("netty://127.0.0.1:20880/greeter"));
	}

	@Test
	public void failingRegistryLookUpGivesAnEmptyObject() {
		// An unparsable registry port makes the provider lookup fail, and the whole answer is then
		// an empty JSON object; the property is cleared so later tests see the normal registry.
		System.setProperty("registry.port", "not-a-number");
		try {
			assertEquals("{}", util.executeService(call("greet", null, null)));
		} finally {
			System.clearProperty("registry.port");
		}
	}

	@Test
	public void encodeToolGettersGiveTheirSingletons() {
		assertSame(GcloudDESEncryptUtil.getInstance(), GCloudEncodeUtil.getDESEncryptUtil());
		assertSame(GCloudBase64Util.getInstance(), GCloudEncodeUtil.getBase64EncryptUtil());
	}
}
