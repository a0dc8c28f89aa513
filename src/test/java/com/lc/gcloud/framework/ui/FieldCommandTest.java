/*
 * Tests the field-metadata command and the field cache it reads, using two nested bean classes.
 * Child redeclares code and adds annotated and plain fields, so the tests can show which fields
 * are kept, how a subclass field replaces an inherited one, and how the rule, column and
 * date-format annotations become type, rule, mapping and dateFormat entries.
 */
package com.lc.gcloud.framework.ui;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.loushang.next.dao.Column;
import org.loushang.next.data.DateFormat;
import org.loushang.next.data.Rule;
import org.loushang.next.data.StatefulDatabean;
import org.loushang.next.model.Field;
import org.loushang.next.web.cmd.CommandDispatcherServlet;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.lc.gcloud.framework.ui.util.FieldCacheUtil;

public class FieldCommandTest {

	/**
	 * Child's result excludes private secret and static shared, and dept has a null mapping
	 * because its column is marked as a reference.
	 */
	public static class Base extends StatefulDatabean {
		protected int code;
		private String secret;
		@Column(name = "dept_ref", reference = true)
		protected String dept;
		static String shared;
	}

	public static class Child extends Base {
		@DateFormat("yyyyMMdd")
		private String code;
		@Rule("require")
		@Column(name = "user_code")
		private String userName;
		private Date created;
		private Object other;
	}

	/**
	 * Sends a GET to the dispatcher path naming the command class; clazz is the only parameter and
	 * is left off when null.
	 */
	private MockHttpServletResponse dispatch(String clazz) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET",
				"/command/dispatcher/com.lc.gcloud.framework.ui.cmd.GCloudFieldDispatcherCmd");
		if (clazz != null) {
			request.addParameter("clazz", clazz);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		new CommandDispatcherServlet().service(request, response);
		return response;
	}

	@Test
	public void commandAnswersTheFieldsOfTheNamedClassesAsJson() throws Exception {
		// The unknown class name in the list is skipped rather than failing the request, so only
		// Child's five fields appear.
		MockHttpServletResponse response = dispatch(Child.class.getName() + ",no.such.Bean");
		assertEquals("application/json;charset=UTF-8", response.getContentType());
		JSONObject fields = new JSONObject(response.getContentAsString());
		assertEquals(5, fields.length());
		JSONObject userName = fields.getJSONObject("userName");
		assertEquals("string", userName.getString("type"));
		assertEquals("require", userName.getString("rule"));
		assertEquals("USER_CODE", userName.getString("mapping"));
		assertTrue(userName.isNull("dateFormat"));

		// Without a clazz parameter the command writes an empty body.
		assertEquals("", dispatch(null).getContentAsString());
	}

	@Test
	public void fieldRulesFollowInheritanceAndAnnotations() {
		Map<String, Field> fields = FieldCacheUtil.getFieldMap(Child.class);
		assertEquals(5, fields.size());
		assertFalse(fields.containsKey("secret"));
		assertFalse(fields.containsKey("shared"));
		assertEquals("date", fields.get("code").getType());
		assertEquals("yyyyMMdd", fields.get("code").getDateFormat());
		assertEquals("date", fields.get("created").getType());
		assertNull(fields.get("other").getType());
		assertNull(fields.get("dept").getMapping());
		assertEquals("CREATED", fields.get("created").getMapping());
		assertEquals("int", FieldCacheUtil.getFieldMap(Base.class).get("code").getType());
	}
}
