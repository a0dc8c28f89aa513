/*
 * Static slot for the ApplicationContext set by same-package code; returns null until one is set.
 */
package com.lc.gcloud.framework.web;

public class ApplicationContextHolder {
	private static ApplicationContext app;
	public static ApplicationContext getApplicationContext(){
		return app;
	}
	
	static void setApplicationContext(ApplicationContext app) {
		ApplicationContextHolder.app = app;
	}
}
