/*
 * Entry point that returns the system preference root and per-user preference nodes.
 */
package com.lc.gcloud.framework.prefs;

/**
 * 首选项服务
 * 
 */
public abstract class PreferencesService {
	public abstract Preferences getSystemPreferences();

	public abstract Preferences getUserPreferences(String user);
}
