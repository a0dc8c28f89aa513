/*
 * Contract for a hierarchical preference node. It holds string-keyed values, with typed put and
 * get pairs over the same keys and caller-supplied defaults on reads. It reaches child nodes by
 * path and persists through flush and sync. Listeners are notified of changes to nodes and to
 * values.
 */
package com.lc.gcloud.framework.prefs;

/**
 * 首选项
 * 
 */
public interface Preferences {

	public abstract String name();

	public String getDescription();

	public abstract String absolutePath();

	public abstract void put(String key, String value);

	public abstract String get(String key, String def);

	public abstract void putInt(String key, int value);

	public abstract int getInt(String key, int def);

	public abstract void putLong(String key, long value);

	public abstract long getLong(String key, long def);

	public abstract void putBoolean(String key, boolean value);

	public abstract boolean getBoolean(String key, boolean def);

	public abstract void putFloat(String key, float value);

	public abstract float getFloat(String key, float def);

	public abstract void putDouble(String key, double value);

	public abstract double getDouble(String key, double d);

	public abstract void putByteArray(String key, byte[] value);

	public abstract byte[] getByteArray(String key, byte[] def);

	public abstract void remove(String key);

	public abstract void clear() throws BackingStoreException;

	public abstract String[] keys() throws BackingStoreException;

	public abstract String[] childrenNames() throws BackingStoreException;

	public abstract Preferences parent();

	/**
	 * PreferencesServicePropsImpl passes paths with leading and trailing slashes here, such as
	 * "/users/" and "/" + name + "/".
	 */
	public abstract Preferences node(String pathName);

	public abstract boolean nodeExists(String pathName)
			throws BackingStoreException;

	public abstract void removeNode() throws BackingStoreException;

	/**
	 * In PropertiesPreference, flush writes the owning file only when that node is dirty, and sync
	 * reloads the file before flushing.
	 */
	public abstract void flush() throws BackingStoreException;

	public abstract void sync() throws BackingStoreException;

	public abstract void accept(IPreferenceNodeVisitor visitor)
			throws BackingStoreException;

	public abstract void addNodeChangeListener(INodeChangeListener listener);

	public abstract void removeNodeChangeListener(INodeChangeListener listener);

	public abstract void addPreferenceChangeListener(
			IPreferenceChangeListener listener);

	public abstract void removePreferenceChangeListener(
			IPreferenceChangeListener listener);
}
