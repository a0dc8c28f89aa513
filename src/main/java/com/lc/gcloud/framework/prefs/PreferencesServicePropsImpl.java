/*
 * Builds the preference tree from .prefs files under WEB-INF/settings. root.prefs backs the system
 * root. Every other .prefs file becomes a child of the root, named after the file and backed by
 * it. Each node is synced as it is created, which loads its file. User preferences are nodes under
 * the root's users node.
 */
package com.lc.gcloud.framework.prefs;

import com.lc.gcloud.framework.util.FileUtil;

import java.io.File;
import java.io.FilenameFilter;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 首选项服务实现
 * 
 */
public class PreferencesServicePropsImpl extends PreferencesService {

	private Log logger = LogFactory.getLog(getClass());
	public static final String PATH = "/WEB-INF/settings";
	public static final String EXTENSION = ".prefs";
	private PropertiesPreference systemRoot;
	private Preferences userRoot;
	private static FilenameFilter fileter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String name) {
			// root.prefs is excluded because it already backs the root itself.
			if (!name.equals("root.prefs") && name.endsWith(EXTENSION))
				return true;
			return false;
		}
	};

	public PreferencesServicePropsImpl(ServletContext context) {
		try {
			String path = FileUtil.getRealPath(context, PATH);
			systemRoot = new PropertiesPreference(null, "root");
			systemRoot.setLocaltion(path + "/" + "root" + EXTENSION);
			systemRoot.sync();
			File dir = new File(path);
			String[] nameList = dir.list(fileter);
			// A missing settings folder lists no files.
			for (int i = 0; nameList != null && i < nameList.length; i++) {
				// The child name is the file name without its last extension, e.g. db.prefs gives
				// child db.
				int index = nameList[i].lastIndexOf(".");
				String name = nameList[i].substring(0, index);
				PropertiesPreference child = new PropertiesPreference(
						systemRoot, name);
				child.setLocaltion(path + "/" + nameList[i]);
				child.sync();
			}
			userRoot = systemRoot.node("/users/");
		} catch (Exception e) {
			logger.error("Load Error", e);
		}
	}

	@Override
	public Preferences getSystemPreferences() {
		return systemRoot;
	}

	@Override
	public Preferences getUserPreferences(String name) {
		// A user name such as u1 resolves to node /u1/ below the users node.
		return userRoot.node("/" + name + "/");
	}

}
