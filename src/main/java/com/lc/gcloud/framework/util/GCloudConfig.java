/*
 * Loads key/value settings from the .properties files under WEB-INF/classes/gcloud into one static
 * map that every caller reads through the singleton. initConfigFile derives the web app's real
 * path, records it in GCloudConstants.REAL_CONTEXT_PATH, and walks the config folder recursively.
 * Each file found there is read back from the class path as UTF-8 and merged into the map. init
 * loads one named file the same way, without a folder walk. Files loaded later overwrite earlier
 * keys, and getString or getConfigMap need at least one load first, because the map is only
 * created then.
 */
package com.lc.gcloud.framework.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 配置文件读取.
 */
public class GCloudConfig {
	/**
	 * Shared by all loads and created on the first initMap call; a key seen in several files keeps
	 * the last value loaded.
	 */
	private static Map<String, String> map = null;
	
	private static Log log = LogFactory.getLog(GCloudConfig.class);

	/**
	 * 文件分隔符.
	 */
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Config folder relative to the web app root, e.g. WEB-INF/classes/gcloud joined with the
	 * platform separator.
	 */
	private String dir;
	
	private static GCloudConfig cloudConfig = null;

	/**
	 * <p>
	 * 获取单例实例.
	 * </p>
	 */
	public static synchronized GCloudConfig getInstance() {
		if (cloudConfig == null) {
			cloudConfig = new  GCloudConfig();
		}
		return  cloudConfig;
	}

	private  GCloudConfig() {
		dir = "WEB-INF" + FILE_SEPARATOR + "classes" + FILE_SEPARATOR
				+ "gcloud";
	}

	/**
	 * 配置文件加载.
	 * @param servletContext
	 */
	public void initConfigFile(ServletContext servletContext) {
		String realPath = servletContext.getRealPath("/");
		// getRealPath may end in a separator, which is cut so the stored context path has none:
		// /srv/app/ becomes /srv/app, and the folder searched is /srv/app/WEB-INF/classes/gcloud/.
		if(realPath.endsWith("/")||realPath.endsWith("\\")){
			realPath = realPath.substring(0,realPath.length()-1);
		}
		GCloudConstants.REAL_CONTEXT_PATH = realPath;
		realPath = realPath + FILE_SEPARATOR + dir + FILE_SEPARATOR;
		loadDefinitions(realPath);
	}

	/**
	 * 加载配置目录下的properties文件.
	 * 
	 * @param readlPath
	 */
	private void loadDefinitions(String readlPath) {
		File file = new File(readlPath);
		loadDefinitionsInternel(file, file);
	}

	/**
	 * 递归加载目录下的properties文件.
	 * 
	 * @param file
	 */
	private void loadDefinitionsInternel(File root, File file) {
		if (file.exists()) {
			// Subfolders are walked, and the path below the config folder is passed on.
			// loadProperties then looks it up as "gcloud/" + path through the class loader, not
			// through this File.
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				if ((files[i].isFile())
						&& (files[i].getName().endsWith(".properties"))) {
					try {
						log.debug("load properties start:"
								+ files[i].getAbsolutePath());
						// Relativizing against the root URI gives e.g. sub/a.properties for
						// root/sub/a.properties. loadProperties turns a missing resource into a
						// RuntimeException, which the catch below logs so the remaining files
						// still load.
						loadProperties(root.toURI().relativize(files[i].toURI()).getPath());
						log.debug("load properties end:"
								+ files[i].getAbsolutePath());
					} catch (Throwable e) {
						log.error(MessageFormat.format("{0}配置文件加载失败。", files[i].getPath()), e);
					}
				} else if (files[i].isDirectory()) {
					loadDefinitionsInternel(root, files[i]);
				}

			}
		} else {
			log.error(MessageFormat.format("{0}配置路径不存在。", file.getPath()));
		}
	}
	
	/**
	 * Loads one file by name from gcloud/ on the class path and merges it into the shared map,
	 * e.g. init("app.properties") reads gcloud/app.properties.
	 */
	public void init(String propertyName){
		loadProperties(propertyName);
	}

	/**
	 * <p>
	 * 加载配置文件.
	 * </p>
	 * 
	 * @param location
	 */
	private  void loadProperties(String location) {
		InputStream in = null;
		Properties properties = new Properties();
		try {
			// A leading slash is dropped so the resource name becomes gcloud/x rather than
			// gcloud//x.
			if (location.startsWith("/")) {
				location = location.substring(1);
			}

			ClassLoader ccl = GCloudConfig.class.getClassLoader();
			in = ccl.getResourceAsStream("gcloud/"+location);
			// A missing resource becomes a FileNotFoundException, which the catch below rethrows
			// as a RuntimeException naming the location.
			if (in == null) {
				throw new FileNotFoundException(location);
			}

			properties.load(new InputStreamReader(in, "utf-8"));
			in.close();
		} catch (IOException e) {
			log.error("can't find the "+location);
			throw new RuntimeException("can't find the "+location);
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e1) {
					log.error("error:"+e1.getMessage());
					throw new RuntimeException(e1);
				}
		}
		// Only reached when reading succeeded, so a file that fails to load adds nothing to the
		// map.
		initMap(properties);
	}

	/**
	 * <p>
	 * 将加载得到的配置信息放到map中.
	 * </p>
	 * 
	 * @param properties
	 */
	private  void initMap(Properties properties) {
		if (map == null) {
			map = new HashMap<String, String>();
		}

		Enumeration enums = properties.propertyNames();
		while (enums.hasMoreElements()) {
			String key = (String) enums.nextElement();
			// The file is read as UTF-8, so text written directly and unicode escapes both arrive
			// as they are.
			String value = properties.getProperty(key);
			map.put(key, value);
			if (StringUtils.isNotEmpty(key)) {
				// Besides the raw entry, each value is parsed as name@text pairs separated by
				// semicolons: colors=r@red;g@green also stores colors.r=red and colors.g=green.
				String[] frontStatics = value.split(";");
				for (int i = 0; i < frontStatics.length; i++) {
					String[] frontStaticObj = frontStatics[i].split("@");
					// Pieces without @ are skipped; with more than one @, as in a@b@c, only
					// key.a=b is stored.
					if (frontStaticObj.length >= 2) {
						// 拼装前台信息对象
						map.put(key + "." + frontStaticObj[0],
								frontStaticObj[1]);
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * 获取值.
	 * </p>
	 * 
	 * @param key
	 * @return
	 */
	public   String getString(String key) {
		// A missing key gives an empty string rather than null.
		if (map.containsKey(key)) {
			return map.get(key);
		} else {
			return "";
		}
	}

	/**
	 * <p>
	 * 获取全部配置信息.
	 * </p>
	 * 
	 * @return
	 */
	public Map<String, String> getConfigMap() {
		// Returns the shared map itself, so changes made by a caller are seen by every later
		// getString.
		return map;
	}

}
