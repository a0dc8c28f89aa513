/*
 * Callback that Preferences.accept hands preference nodes to.
 */
package com.lc.gcloud.framework.prefs;

/**
 * 首选项节点访问
 * 
 */
public interface IPreferenceNodeVisitor {

	public boolean visit(Preferences node) throws BackingStoreException;

}
