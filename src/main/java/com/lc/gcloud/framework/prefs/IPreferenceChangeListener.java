/*
 * Callback contract for changes to preference values, with an event that carries the changed node,
 * the key, and the old and new values.
 */
package com.lc.gcloud.framework.prefs;

import java.util.EventObject;

/**
 * 首选项变更监听
 * 
 */
public interface IPreferenceChangeListener {

	public void preferenceChange(PreferenceChangeEvent event);

	/**
	 * 首选项变更事件对象
	 * 
	 */
	public final class PreferenceChangeEvent extends EventObject {

		private static final long serialVersionUID = 1L;

		private String key;
		private Object newValue;
		private Object oldValue;

		public PreferenceChangeEvent(Object node, String key, Object oldValue,
				Object newValue) {
			super(node);
			// The source must be a Preferences node and the key non-null, so getNode's cast cannot
			// fail; old and new values may be null.
			if (key == null || !(node instanceof Preferences))
				throw new IllegalArgumentException();
			this.key = key;
			this.newValue = newValue;
			this.oldValue = oldValue;
		}

		public Preferences getNode() {
			return (Preferences) getSource();
		}

		public String getKey() {
			return key;
		}

		public Object getNewValue() {
			return newValue;
		}

		public Object getOldValue() {
			return oldValue;
		}
	}
}
