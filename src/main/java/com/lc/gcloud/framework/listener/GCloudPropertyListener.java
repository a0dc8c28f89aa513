/*
 * Loads configuration when the web application starts. contextInitialized first initializes an
 * ApplicationContext with the servlet context. It then stores the deployed root path in
 * GCloudConstants.REAL_CONTEXT_PATH and walks WEB-INF/classes/gcloud recursively. Each .properties
 * file found is handed to GCloudConfig by its path relative to that folder. A file that fails to
 * load is logged and skipped, so the rest still load.
 */
package com.lc.gcloud.framework.listener;

import com.lc.gcloud.framework.util.GCloudConfig;
import com.lc.gcloud.framework.util.GCloudConstants;
import com.lc.gcloud.framework.web.ApplicationContext;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 配置文件加载监听
 * 
 */
public class GCloudPropertyListener implements ServletContextListener {
	/**
	 * log
	 */
	private Log log = LogFactory.getLog(GCloudPropertyListener.class);
	/**
	 * 文件分隔符
	 */
	public static final String FILE_SEPARATOR = System
			.getProperty("file.separator");
	/**
	 * 默认配置文件跟目录
	 */
	private String dir = "WEB-INF" + FILE_SEPARATOR + "classes" + FILE_SEPARATOR
			+ "gcloud";

	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		log.debug("destroy");
	}

	public void contextInitialized(ServletContextEvent servletContextEvent) {
		log.debug("资源文件加载监听启动");
		ApplicationContext applicationContext = new ApplicationContext();
		applicationContext.init(servletContextEvent.getServletContext());
		this.init(servletContextEvent.getServletContext());
	}

	private void init(ServletContext servletContext) {
		String realPath = servletContext.getRealPath("/");
		// A trailing separator is stripped so the joined path has exactly one, e.g. /srv/app/
		// becomes /srv/app and then /srv/app/WEB-INF/classes/gcloud/.
		if (realPath.endsWith("/") || realPath.endsWith("\\")) {
			realPath = realPath.substring(0, realPath.length() - 1);
		}
		GCloudConstants.REAL_CONTEXT_PATH = realPath;
		realPath += FILE_SEPARATOR + dir + FILE_SEPARATOR;
		loadDefinitions(realPath);
	}

	/**
	 * 加载配置
	 * 
	 * @param readlPath
	 */
	private void loadDefinitions(String readlPath) {
		File file = new File(readlPath);
		// Passing the folder as both root and start keeps the root fixed through the recursion, so
		// a file at gcloud/db/x.properties is relativized to db/x.properties.
		loadDefinitionsInternel(file, file);
	}

	/**
	 * 加载配置
	 * 
	 * @param file
	 */
	private void loadDefinitionsInternel(File root, File file) {
		if (file.exists()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()&& files[i].getName().endsWith(".properties")) {

					try {
						log.debug("load properties start:"+ files[i].getAbsolutePath());
						// The path below the config folder is passed, as the class loader names it.
						GCloudConfig.getInstance().init(root.toURI().relativize(files[i].toURI()).getPath());
						log.debug("load properties end:"+ files[i].getAbsolutePath());
					} catch (Throwable t) {
						log.error(files[i].getPath() + "配置文件加载失败。", t);
					}
				} else if (files[i].isDirectory()) {
					loadDefinitionsInternel(root, files[i]);
				}

			}
		} else {
			// A missing folder is only logged, and start-up carries on without these files.
			log.error(file.getPath() + "配置路径不存在。");
		}
	}
}
