/*
 * Registers one context object for the web application: init publishes it as a servlet-context
 * attribute and in ApplicationContextHolder, then creates the properties-based preferences service
 * that both preference getters delegate to.
 */
package com.lc.gcloud.framework.web;

import com.lc.gcloud.framework.prefs.Preferences;
import com.lc.gcloud.framework.prefs.PreferencesService;
import com.lc.gcloud.framework.prefs.PreferencesServicePropsImpl;

import javax.servlet.ServletContext;

public class ApplicationContext {
	public static final String KEY_APP_CONTEXT = "com.lc.gcloud.framework.listener.ApplicationContext";
	private PreferencesService prefs;
	
	/**
	 * Calling either getter before init fails, since prefs is still null.
	 */
	public Preferences getSystemPreferences(){
		return prefs.getSystemPreferences();
	}
	public Preferences getUserPreferences(String username){
		return prefs.getUserPreferences(username);
	}
	private ServletContext sc;
	public void init(ServletContext sc) {
		sc.setAttribute(ApplicationContext.KEY_APP_CONTEXT, this);
		this.sc = sc;
		ApplicationContextHolder.setApplicationContext(this);
		prefs = new PreferencesServicePropsImpl(sc);
		
	}
	
	
	public ServletContext getServletContext(){
		return this.sc;
	}

}
