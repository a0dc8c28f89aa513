/*
 * Tests the file-backed preference service against a temporary web root whose WEB-INF/settings
 * folder starts with root.prefs and mail.prefs. The tests check that system values load from these
 * files, that user values are stored under users/<id>/ keys in root.prefs while the mail node
 * writes its own file, that typed getters and change events behave, and that removing a node or a
 * root's last entry updates the files.
 */
package com.lc.gcloud.framework.prefs;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;

import com.lc.gcloud.framework.web.ApplicationContext;

public class PreferencesTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File settings;
	private MockServletContext sc;

	/**
	 * Runs before each test, so every test starts from the same two files; the servlet context's
	 * resource base is the temp root, so WEB-INF/settings resolves inside it.
	 */
	@Before
	public void setUp() throws Exception {
		File root = temp.newFolder("web");
		settings = new File(root, "WEB-INF/settings");
		settings.mkdirs();
		write("root.prefs", "useRelativePath=true\n");
		write("mail.prefs", "host=localhost\n");
		sc = new MockServletContext("file:" + root.getAbsolutePath());
	}

	private void write(String name, String text) throws Exception {
		try (FileWriter out = new FileWriter(new File(settings, name))) {
			out.write(text);
		}
	}

	private Properties read(String name) throws Exception {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(new File(settings, name))) {
			props.load(in);
		}
		return props;
	}

	@Test
	public void systemAndUserPreferencesRoundTripThroughTheirFiles() throws Exception {
		ApplicationContext context = new ApplicationContext();
		context.init(sc);
		Preferences system = context.getSystemPreferences();
		assertTrue(system.node("/").getBoolean("useRelativePath", false));
		assertEquals("localhost", system.node("mail").get("host", null));

		Preferences user = context.getUserPreferences("u1");
		user.put("theme", "dark");
		user.flush();
		// User nodes share root.prefs: the value for user u1 appears there as key users/u1/theme,
		// and a second service instance reads it back from that file.
		assertEquals("dark", read("root.prefs").getProperty("users/u1/theme"));
		assertEquals("dark", new PreferencesServicePropsImpl(sc).getUserPreferences("u1").get("theme", null));

		Preferences mail = system.node("mail");
		mail.put("port", "25");
		mail.flush();
		assertEquals("25", read("mail.prefs").getProperty("port"));
		// A node with its own file keeps its values out of root.prefs.
		assertNull(read("root.prefs").getProperty("mail/port"));
	}

	@Test
	public void rootWithoutEntriesLosesItsFileAndStillLoadsOnTheNextStart() throws Exception {
		Preferences root = new PreferencesServicePropsImpl(sc).getSystemPreferences();
		root.remove("useRelativePath");
		// Removing the only root entry and flushing deletes root.prefs; the next service must
		// still start and serve mail and an empty user node.
		root.flush();
		assertFalse(new File(settings, "root.prefs").exists());
		PreferencesService service = new PreferencesServicePropsImpl(sc);
		assertEquals("localhost", service.getSystemPreferences().node("mail").get("host", null));
		assertNull(service.getUserPreferences("u1").get("theme", null));
	}

	@Test
	public void typedGettersGiveTheDefaultForMissingOrUnparsableValues() {
		Preferences root = new PreferencesServicePropsImpl(sc).getSystemPreferences();
		root.put("word", "abc");
		assertEquals(7, root.getInt("word", 7));
		assertEquals(7, root.getInt("missing", 7));
		assertTrue(root.getBoolean("word", true));
		assertEquals(1.5, root.getDouble("missing", 1.5), 0);
		// Key word! is missing, so the default array comes back without any decoding.
		assertArrayEquals(new byte[] { 9 }, root.getByteArray("word!", new byte[] { 9 }));
		root.putInt("n", 42);
		root.putByteArray("bytes", new byte[] { 1, 2 });
		assertEquals(42, root.getInt("n", 0));
		assertArrayEquals(new byte[] { 1, 2 }, root.getByteArray("bytes", null));
	}

	@Test
	public void changesFireEventsWithOldAndNewValues() {
		Preferences node = new PreferencesServicePropsImpl(sc).getSystemPreferences().node("a/b");
		List<String> seen = new ArrayList<String>();
		node.addPreferenceChangeListener(e -> seen.add(e.getKey() + ":" + e.getOldValue() + ">" + e.getNewValue()));
		node.put("k", "1");
		// Putting an equal value fires nothing, so only three events are expected: add, change and
		// removal.
		node.put("k", "1");
		node.put("k", "2");
		node.remove("k");
		assertEquals(List.of("k:null>1", "k:1>2", "k:2>null"), seen);
	}

	@Test
	public void removedNodeLeavesTheFileAndRefusesFlushAndSync() throws Exception {
		PreferencesService service = new PreferencesServicePropsImpl(sc);
		Preferences u2 = service.getUserPreferences("u2");
		u2.put("x", "1");
		u2.flush();
		assertEquals("1", read("root.prefs").getProperty("users/u2/x"));

		List<String> removed = new ArrayList<String>();
		u2.parent().addNodeChangeListener(new INodeChangeListener() {
			public void added(NodeChangeEvent event) {
			}

			public void removed(NodeChangeEvent event) {
				removed.add(event.getChild().name());
			}
		});
		u2.removeNode();
		assertEquals(List.of("u2"), removed);
		assertFalse(service.getSystemPreferences().nodeExists("users/u2"));
		// A removed node refuses both to flush and to sync.
		assertThrows(IllegalStateException.class, u2::flush);
		assertThrows(IllegalStateException.class, u2::sync);
		// Flushing the system root rewrites root.prefs without the removed user's keys, while the
		// root's own entries stay.
		service.getSystemPreferences().flush();
		assertNull(read("root.prefs").getProperty("users/u2/x"));
		assertEquals("true", read("root.prefs").getProperty("useRelativePath"));
	}
}
