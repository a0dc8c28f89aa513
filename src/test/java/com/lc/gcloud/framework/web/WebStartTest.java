/*
 * Tests the framework's web start-up against a throwaway web root that setUp builds on disk for
 * each test. It covers four parts: the property listener loading configuration and preferences,
 * the init servlet running the init classes in order, URLFilter escaping request input, and the
 * two JSP tags rendering paths and head markup. The config singleton and the static list are
 * shared state, so the tests reset what they depend on before asserting.
 */
package com.lc.gcloud.framework.web;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContextEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.lc.gcloud.framework.common.GCloudContextLoaderListener;
import com.lc.gcloud.framework.interf.GCloudInitInterface;
import com.lc.gcloud.framework.listener.GCloudPropertyListener;
import com.lc.gcloud.framework.servlet.GCloudInitServlet;
import com.lc.gcloud.framework.ui.GCloudContextTag;
import com.lc.gcloud.framework.ui.ScriptManagerTag;
import com.lc.gcloud.framework.util.GCloudConfig;
import com.lc.gcloud.framework.util.GCloudConstants;

public class WebStartTest {

	/**
	 * Static so that the init classes, which the servlet creates itself, can record which of them
	 * ran and in what order; it outlives a single test, so it is cleared before the servlet runs.
	 */
	static List<String> initialised = new ArrayList<String>();

	public static class FirstInit implements GCloudInitInterface {
		public void init() {
			initialised.add("first");
		}
	}

	public static class SecondInit implements GCloudInitInterface {
		public void init() {
			initialised.add("second");
		}
	}

	/**
	 * Gives each test a new folder and deletes it afterwards, so files written in setUp never leak
	 * between tests.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File root;
	private MockServletContext sc;

	@Before
	public void setUp() throws Exception {
		root = temp.newFolder("web");
		File gcloud = new File(root, "WEB-INF/classes/gcloud");
		gcloud.mkdirs();
		// getResourceAsStream gives null when gcloud/test.properties is not on the test classpath,
		// and Files.copy then throws, so setUp fails before any test runs.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("gcloud/test.properties")) {
			Files.copy(in, new File(gcloud, "test.properties").toPath());
		}
		File sub = new File(gcloud, "sub");
		sub.mkdirs();
		Files.write(new File(sub, "sub.properties").toPath(), new byte[0]);
		File ext = new File(root, "skins/common/ext/global/js");
		ext.mkdirs();
		Files.write(new File(ext, "site.js").toPath(), new byte[0]);
		File settings = new File(root, "WEB-INF/settings");
		settings.mkdirs();
		// The test that follows reads this preference back as true, and the tag test relies on it
		// to get a relative web path first.
		Files.write(new File(settings, "root.prefs").toPath(), "useRelativePath=true\n".getBytes());
		// The file: prefix makes the mock context resolve resources and real paths on disk under
		// root, which is why REAL_CONTEXT_PATH is expected to equal root's absolute path.
		sc = new MockServletContext("file:" + root.getAbsolutePath());
	}

	@Test
	public void startUpLoadsConfigurationAndPreferencesAndRunsInitClassesInOrder() {
		new GCloudPropertyListener().contextInitialized(new ServletContextEvent(sc));
		assertEquals(root.getAbsolutePath(), GCloudConstants.REAL_CONTEXT_PATH);
		assertEquals("1", GCloudConfig.getInstance().getString("frontStatic.a"));
		assertTrue(ApplicationContextHolder.getApplicationContext().getSystemPreferences().getBoolean("useRelativePath", false));
		assertEquals("sub", GCloudConfig.getInstance().getString("subKey"));
		// Removing the key here means the assertion after the servlet runs can only pass if init
		// loads the configuration again.
		GCloudConfig.getInstance().getConfigMap().remove("subKey");

		initialised.clear();
		new GCloudInitServlet().init(new MockServletConfig(sc));
		assertEquals(List.of("first", "second"), initialised);
		assertEquals("sub", GCloudConfig.getInstance().getString("subKey"));
	}

	@Test
	public void filterEscapesRequestsOnlyWhenActive() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Two values for one name: the first carries markup, both quote kinds and an ampersand,
		// and the second shows that non-ASCII text passes through unchanged.
		request.addParameter("q", "<script>alert('x' & \"y\")</script>", "中文");
		request.addHeader("h", "<b>");
		URLFilter filter = new URLFilter();
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("active", "true");
		filter.init(config);
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		javax.servlet.http.HttpServletRequest seen = (javax.servlet.http.HttpServletRequest) chain.getRequest();
		assertEquals("&lt;script&gt;alert(&#39;x&#39; &amp; &quot;y&quot;)&lt;/script&gt;", seen.getParameter("q"));
		assertEquals("中文", seen.getParameterValues("q")[1]);
		assertEquals("&lt;b&gt;", seen.getHeader("h"));
		// A parameter that was never sent must stay null rather than turn into an escaped empty
		// string.
		assertNull(seen.getParameter("none"));

		URLFilter inactive = new URLFilter();
		// With no active init parameter, the filter must hand on the very same request object, not
		// a wrapper.
		inactive.init(new MockFilterConfig());
		chain = new MockFilterChain();
		inactive.doFilter(request, new MockHttpServletResponse(), chain);
		assertSame(request, chain.getRequest());
	}

	private String render(javax.servlet.jsp.tagext.TagSupport tag) throws Exception {
		return render(tag, "localhost");
	}

	/**
	 * Renders a tag for GET /app/page.jsp under context path /app, using the given server name,
	 * and returns what the tag wrote to the response.
	 */
	private String render(javax.servlet.jsp.tagext.TagSupport tag, String serverName) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(sc, "GET", "/app/page.jsp");
		request.setServerName(serverName);
		request.setContextPath("/app");
		MockPageContext page = new MockPageContext(sc, request);
		tag.setPageContext(page);
		tag.doStartTag();
		// Without the flush, the tag's output can still sit in the page writer, and the response
		// body would come back empty.
		page.getOut().flush();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	@Test
	public void tagsPrintTheWebPathAndTheHeadMarkup() throws Exception {
		new GCloudPropertyListener().contextInitialized(new ServletContextEvent(sc));
		assertEquals("/app/", render(new GCloudContextTag()));
		ApplicationContextHolder.getApplicationContext().getSystemPreferences().putBoolean("useRelativePath", false);
		assertEquals("http://localhost:80/app/", render(new GCloudContextTag()));

		ScriptManagerTag debug = new ScriptManagerTag();
		debug.setDebug(true);
		debug.setHasTree(true);
		String head = render(debug);
		assertTrue(head.contains("http://static.local/skins/common/all/js/G3-all.js"));
		assertTrue(head.contains("skins/common/ext/global/js/ls-adapter.js"));
		assertTrue(head.contains("ztree/js/ztree.js"));
		assertFalse(head.contains("dataTables"));
		assertTrue(head.contains("G3.webPath = \"http://localhost:80/app/\""));
		assertTrue(head.contains("G3.frontStatic = {\"a\":\"1\",\"b\":\"2\"}"));
		assertFalse(head.contains("G3.cmdPath"));
		assertTrue(head.contains("src=\"http://localhost:80/app/skins/common/ext/global/js/site.js\""));
		// Rendering the same tag again for server other shows that the web path is worked out per
		// request and nothing from the first render is kept.
		head = render(debug, "other");
		assertTrue(head.contains("src=\"http://other:80/app/skins/common/ext/global/js/site.js\""));
		assertFalse(head.contains("localhost"));

		ApplicationContextHolder.getApplicationContext().getSystemPreferences().putBoolean("l5Adapter", false);
		ScriptManagerTag minified = new ScriptManagerTag();
		minified.setHasChart(true);
		head = render(minified);
		assertTrue(head.contains("js/G3-all.min.js"));
		assertTrue(head.contains("highcharts/js/highcharts.min.js"));
		assertFalse(head.contains("ls-adapter"));
		assertTrue(head.contains("G3.cmdPath = \"http://localhost:80/app/command/\""));

		GCloudConfig.getInstance().getConfigMap().put("staticResUrl", "");
		assertTrue(render(minified, "other").contains("src=\"http://other/skins/common/all/js/G3-all.min.js\""));
	}

	@Test
	public void contextLoaderListenerRefusesToStartWithoutALicence() {
		RuntimeException refused = assertThrows(RuntimeException.class,
				() -> new GCloudContextLoaderListener().contextInitialized(new ServletContextEvent(sc)));
		// The registration data on the classpath authorises no address, so start-up is refused
		// with the message that the local IP is not an authorised IP.
		assertEquals("本机IP不是授权的IP", refused.getMessage());
	}
}
