/*
 * Checked exception for preference storage failures that carries only a message, with no cause.
 */
package com.lc.gcloud.framework.prefs;

/**
 * 首选项存储异常
 * 
 */
public class BackingStoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public BackingStoreException(String message) {
		super(message);
	}
}
