/*
 * Tests smaller helpers: the properties-file configuration, the shared local cache, string
 * formatting, multi-line Base64, and how a real file path is found for a servlet context. Cache
 * tests flush at the end, since the cache instance is shared across tests.
 */
package com.lc.gcloud.framework.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;

import com.lc.gcloud.framework.cache.GCloudLoaclCache;

public class UtilTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void configLoadsAClasspathFileAndDerivesKeyNameEntries() {
		GCloudConfig config = GCloudConfig.getInstance();
		// test.properties is read from the classpath; keys absent from it give an empty string,
		// and escaped and literal non-ASCII values must read the same.
		config.init("test.properties");
		assertEquals("http://static.local/", config.getString("staticResUrl"));
		assertEquals("1", config.getString("frontStatic.a"));
		assertEquals("2", config.getString("frontStatic.b"));
		assertEquals("", config.getString("no.such.key"));
		assertEquals("中文", config.getString("escaped"));
		assertEquals("中文", config.getString("direct"));
		// A missing file makes init throw.
		assertThrows(RuntimeException.class, () -> config.init("missing.properties"));
	}

	@Test
	public void localCacheIsSharedAndCanBeFlushed() {
		GCloudLoaclCache.getInstance().set("k", "v");
		assertEquals("v", GCloudLoaclCache.getInstance().get("k"));
		// delete returns the value it removed.
		assertEquals("v", GCloudLoaclCache.getInstance().delete("k"));
		assertNull(GCloudLoaclCache.getInstance().get("k"));
		GCloudLoaclCache.getInstance().set("x", 1);
		GCloudLoaclCache.getInstance().flushAll();
		assertNull(GCloudLoaclCache.getInstance().get("x"));
	}

	@Test
	public void localCacheKeepsEveryEntrySetFromManyThreads() throws Exception {
		// Four threads each write 20000 distinct keys at once; every value must still be readable
		// afterwards, so no concurrent write may be lost.
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			String prefix = "t" + t + "-";
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 20000; i++) {
					GCloudLoaclCache.getInstance().set(prefix + i, i);
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		for (int t = 0; t < threads.length; t++) {
			for (int i = 0; i < 20000; i++) {
				assertEquals(i, GCloudLoaclCache.getInstance().get("t" + t + "-" + i));
			}
		}
		GCloudLoaclCache.getInstance().flushAll();
	}

	@Test
	public void stringFormats() {
		assertEquals("testCol", StringFormatUtil.toTuoFeng("TEST_COL"));
		assertNull(StringFormatUtil.toTuoFeng(null));
		// Only the first non-space letter is capitalised; leading spaces are kept.
		assertEquals("  Ab", StringFormatUtil.capFirst("  ab"));
		assertEquals("a\r\nb", StringFormatUtil.replaceBR("a[br]b"));
		assertEquals("", StringFormatUtil.replaceBR(null));
		// Example: spaces become % and the text is wrapped in %, so "a b" gives %a%b%.
		assertEquals("%a%b%", StringFormatUtil.getLikeSqlStr("a b"));
		assertEquals("", StringFormatUtil.getLikeSqlStr(""));
	}

	@Test
	public void base64RoundTripsTextLongerThanOneLine() {
		StringBuilder text = new StringBuilder();
		// Twenty repetitions make the text long enough for the encoder to break its output into
		// lines, which decoding must undo.
		for (int i = 0; i < 20; i++) {
			text.append("line ").append(i).append(' ');
		}
		String encoded = GCloudBase64Util.encryptBASE64(text.toString());
		assertTrue(encoded.contains("\n"));
		assertEquals(text.toString(), GCloudBase64Util.decryptBASE64(encoded));
	}

	@Test
	public void realPathComesFromTheContextOrElseFromItsResource() throws Exception {
		File root = temp.newFolder("web");
		new File(root, "WEB-INF").mkdir();
		MockServletContext sc = new MockServletContext("file:" + root.getAbsolutePath());
		assertEquals(new File(root, "WEB-INF").getAbsolutePath(), FileUtil.getRealPath(sc, "/WEB-INF"));
		// A context whose getRealPath returns null forces FileUtil to find the folder through the
		// context's resource instead.
		MockServletContext noRealPath = new MockServletContext("file:" + root.getAbsolutePath()) {
			@Override
			public String getRealPath(String path) {
				return null;
			}
		};
		assertEquals(new File(root, "WEB-INF").getAbsolutePath(), new File(FileUtil.getRealPath(noRealPath, "/WEB-INF")).getAbsolutePath());
	}
}
