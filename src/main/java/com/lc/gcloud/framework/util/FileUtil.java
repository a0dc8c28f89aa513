/*
 * Resolves a web-application path to a file-system path, first with ServletContext.getRealPath
 * and, when that returns null, through the context's resource URL or a path built from the
 * class-loader root.
 */
package com.lc.gcloud.framework.util;

import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletContext;

/**
 * 文件辅助工具类
 */
public class FileUtil {

	/**
	 * 通过虚拟路径得到其对应的真实路径
	 */
	public static String getRealPath(ServletContext servletContext, String path) {

		String fileRealPath = servletContext.getRealPath(path);
		if (fileRealPath == null) {
			URL url = null;
			try {
				// A null or empty path is treated as the context root "/" for the fallback
				// lookups.
				if (path == null || "".equals(path)) {
					path = "/";
				}
				url = servletContext.getResource(path);

				if (url != null) {
					fileRealPath = url.getPath();
				} else {
					String classPath = FileUtil.class.getClassLoader().getResource("/")
							.getPath();
					fileRealPath = classPath.substring(0, classPath.length() - 17) + path;
				}
			} catch (MalformedURLException e) {
				// A malformed path is only printed, and the method then returns null.
				e.printStackTrace();
			}
		}
		return fileRealPath;
	}

}
