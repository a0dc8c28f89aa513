/*
 * A preference node persisted as a properties file. A node whose location is set owns a file. A
 * node without one stores its values in the file of its nearest file-owning ancestor, under
 * slash-joined path keys. Dirty state, flush and sync are passed up to that owner, so a change
 * anywhere below it is saved by rewriting the owner's whole file. Loading splits each key at its
 * last slash to reach the node that holds it.
 */
package com.lc.gcloud.framework.prefs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;

/**
 * 默认首选项实现
 * 
 * 
 */
public class PropertiesPreference extends AbstractPreferences {

	private String location = null;

	public PropertiesPreference(AbstractPreferences parent, String nodeName) {
		super(parent, nodeName);
	}

	String getLocation() {
		return location;
	}

	void setLocaltion(String location) {
		this.location = location;
	}

	/**
	 * A node owns a file exactly when a location was set; nodes made by internalCreate start with
	 * none.
	 */
	private boolean independFile() {
		if (location != null)
			return true;
		return false;
	}

	@Override
	public boolean isDirty() {
		if (!independFile()) {
			return ((PropertiesPreference) parent()).isDirty();
		} else {
			return dirty;
		}
	}

	@Override
	protected void makeDirty() {
		// Removed nodes never become dirty; otherwise the flag is set on the nearest file-owning
		// ancestor, since only that node writes.
		if (!removed) {
			if (!independFile()) {
				((PropertiesPreference) parent()).makeDirty();
			} else
				dirty = true;
		}
	}

	@Override
	public void flush() throws BackingStoreException {
		if (!isDirty()) {
			return;
		}
		checkRemoved();
		if (!independFile())
			parent().flush();
		else {
			// The flag is cleared before writing and restored if save fails, so a failed write
			// leaves the node to be flushed again.
			dirty = false;
			try {
				save(new File(getLocation()));
			} catch (BackingStoreException e) {
				dirty = true;
				throw e;
			}
		}
	}

	private void save(File location) throws BackingStoreException {
		if (location == null) {
			return;
		}
		Properties props = new Properties();
		// Collects this node's values and those of every descendant stored in this same file.
		exportToProperties(props, "");
		if (props.isEmpty()) {
			// no need to write the file if there are no bindings
			if (location.exists() && !location.delete())
				throw new BackingStoreException("file exists and locking");
			return;
		}
		OutputStream output = null;
		FileOutputStream fos = null;
		try {
			File parentFile = location.getParentFile();
			if (parentFile == null) {
				// we are at the root so just return doing nothing...
				return;
			}
			if (!parentFile.exists() && !parentFile.mkdirs()) {
				throw new BackingStoreException("create file error");
			}
			fos = new FileOutputStream(location, false);
			output = new BufferedOutputStream(fos);
			props.store(output, null);
			output.flush();
			// Forcing the descriptor to disk makes the data reach storage before the method
			// returns.
			fos.getFD().sync();
		} catch (IOException e) {
			// The IOException is replaced by a BackingStoreException that does not carry it as a
			// cause.
			throw new BackingStoreException("save error");
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void sync() throws BackingStoreException {
		checkRemoved();
		if (!independFile())
			parent().sync();
		else {
			// File values are merged into memory first, and flush then rewrites the file only if
			// the node is dirty.
			load(getLocation());

			flush();
		}
	}

	private void load(String location) throws BackingStoreException {
		// A missing file holds no entries, as save deletes the file when there are none.
		if (location == null || !new File(location).exists())
			return;
		Properties props = loadProperties(location);
		importFromProperties(props, false);
	}

	private Properties loadProperties(String location)
			throws BackingStoreException {
		InputStream input = null;
		try {
			Properties result = new Properties();
			input = new BufferedInputStream(new FileInputStream(location));
			result.load(input);
			return result;
		} catch (IOException e) {
			throw new BackingStoreException("Load error");
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected AbstractPreferences internalCreate(AbstractPreferences parent,
			String nodeName) {
		return new PropertiesPreference(parent, nodeName);
	}

	private void exportToProperties(Properties result, String prefix)
			throws BackingStoreException {
		// prefix is the slash path from the file owner down to this node, and is empty at the
		// owner itself.
		boolean addSeparator = (prefix.length() != 0);
		ImmutableMap temp = properties;
		String[] keys = temp.keys();
		int imax = keys.length;
		for (int i = 0; i < imax; i++) {
			String value = temp.get(keys[i]);
			if (value != null) {
				// Key k on a child c is written as c/k; on a grandchild d under c it becomes
				// c/d/k.
				result.put(this.encodePath(prefix, keys[i]), value);
			}
		}

		AbstractPreferences[] childNodes = getChildren(true);
		for (int i = 0; i < childNodes.length; i++) {
			PropertiesPreference child = (PropertiesPreference) childNodes[i];
			// Children with their own file are skipped because they write it themselves.
			if (!child.independFile()) {
				String fullPath = addSeparator ? prefix + '/' + child.name()
						: child.name();
				child.exportToProperties(result, fullPath);
			}
		}
	}

	private void importFromProperties(Properties table, boolean notify) {
		Iterator i = table.keySet().iterator();
		while (i.hasNext()) {
			String fullKey = (String) i.next();
			String value = table.getProperty(fullKey);
			if (value != null) {
				// Values are trimmed, so leading and trailing whitespace from the file is lost.
				value = value.trim();
				// e.g. a/b/k splits into path a/b and key k, while a key with no slash stays on
				// this node.
				String[] splitPath = decodePath(fullKey);
				String path = splitPath[0];
				String key = splitPath[1];
				String oldValue = null;
				if (path != null) {
					AbstractPreferences childNode = internalNode(path, false);
					oldValue = childNode.internalPut(key, value);
				} else {
					internalPut(key, value);
					oldValue = internalPut(key, value);
				}
				// Events fire only when notify is set and the value really changed; load passes
				// false, so reading a file fires none.
				if (notify && !value.equals(oldValue)) {
					firePreferenceEvent(key, oldValue, value);
				}
			}
		}
	}

	private String encodePath(String path, String key) {
		if (path != null && !path.equals("")) {
			return path + '/' + key;
		}
		return key;
	}

	private String[] decodePath(String fullPath) {
		String key = null;
		String path = null;
		// The split is at the last slash, the reverse of encodePath, so a slash inside a key would
		// be read as a path level.
		int lastIndex = fullPath.lastIndexOf('/');
		if (lastIndex == -1) {
			key = fullPath;
		} else {
			path = fullPath.substring(0, lastIndex);
			key = fullPath.substring(lastIndex + 1);
		}
		return new String[] { path, key };
	}

}
