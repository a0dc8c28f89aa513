/*
 * Keeps one node of a tree of string settings in memory: its values, its named children in
 * creation order, its path, and listeners for value and child changes. Writes go through put and
 * remove, which swap in a changed copy of the value map, mark the node dirty and notify listeners
 * only when a value really changes. Path lookups walk slash-separated names through the children
 * maps and ask the subclass's internalCreate for any missing node. Once a node is removed, reads
 * and writes of its values, keys and children throw IllegalStateException, while nodeExists
 * answers false.
 */
package com.lc.gcloud.framework.prefs;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首选项节点的公共实现：值、子节点、路径与事件；持久化由子类的 flush 和 sync 完成
 * 
 */
public abstract class AbstractPreferences implements Preferences {

	/**
	 * Set by value or child changes and never cleared here; once removed is true, makeDirty leaves
	 * it as it is.
	 */
	protected boolean dirty = false;
	protected boolean removed = false;
	/**
	 * Replaced as a whole on every change instead of being edited, so a map reference taken
	 * earlier keeps the old values.
	 */
	protected ImmutableMap properties = new ImmutableMap();

	private AbstractPreferences parent;
	private String name;
	/**
	 * Keyed by child name; the LinkedHashMap keeps childrenNames and visitor order in creation
	 * order.
	 */
	private Map<String, AbstractPreferences> children = new LinkedHashMap<String, AbstractPreferences>();
	private List<IPreferenceChangeListener> preferenceListeners = new ArrayList<IPreferenceChangeListener>();
	private List<INodeChangeListener> nodeListeners = new ArrayList<INodeChangeListener>();

	/**
	 * The new node becomes a child of parent; a null parent makes a root node.
	 */
	protected AbstractPreferences(AbstractPreferences parent, String name) {
		this.parent = parent;
		this.name = name;
		if (parent != null) {
			parent.children.put(name, this);
		}
	}

	protected abstract AbstractPreferences internalCreate(
			AbstractPreferences parent, String nodeName);

	public boolean isDirty() {
		return dirty;
	}

	protected void makeDirty() {
		if (!removed)
			dirty = true;
	}

	protected void checkRemoved() {
		if (removed)
			throw new IllegalStateException("Node " + absolutePath()
					+ " has been removed");
	}

	/**
	 * Every child is held in memory, so create changes nothing here.
	 */
	protected AbstractPreferences[] getChildren(boolean create) {
		// Returns a snapshot array, so callers such as markRemoved and accept can walk the
		// children even if the map changes meanwhile.
		return children.values().toArray(
				new AbstractPreferences[children.size()]);
	}

	/**
	 * Finds or creates the descendant at a relative path such as "users/u1".
	 */
	protected AbstractPreferences internalNode(String relativePath,
			boolean notify) {
		AbstractPreferences node = this;
		// Example: for "users/u1" it looks up "users" below this node, then "u1" below that,
		// creating whichever is missing; each creation is announced by the node that gains the
		// child.
		for (String childName : relativePath.split("/")) {
			AbstractPreferences child = node.children.get(childName);
			if (child == null) {
				child = node.internalCreate(node, childName);
				if (notify)
					node.fireNodeEvent(child, true);
			}
			node = child;
		}
		return node;
	}

	/**
	 * Stores a value and returns the old one, without events.
	 */
	protected String internalPut(String key, String value) {
		// The old value is read before the swap so the caller can compare it; null means the key
		// was absent.
		String oldValue = properties.get(key);
		properties = properties.put(key, value);
		return oldValue;
	}

	protected void firePreferenceEvent(String key, Object oldValue,
			Object newValue) {
		IPreferenceChangeListener.PreferenceChangeEvent event = new IPreferenceChangeListener.PreferenceChangeEvent(
				this, key, oldValue, newValue);
		// Iterating a copy lets a listener add or remove listeners during dispatch without a
		// ConcurrentModificationException.
		for (IPreferenceChangeListener listener : new ArrayList<IPreferenceChangeListener>(
				preferenceListeners)) {
			listener.preferenceChange(event);
		}
	}

	private void fireNodeEvent(Preferences child, boolean added) {
		INodeChangeListener.NodeChangeEvent event = new INodeChangeListener.NodeChangeEvent(
				this, child);
		for (INodeChangeListener listener : new ArrayList<INodeChangeListener>(
				nodeListeners)) {
			if (added)
				listener.added(event);
			else
				listener.removed(event);
		}
	}

	public String name() {
		return name;
	}

	public String getDescription() {
		return absolutePath();
	}

	public String absolutePath() {
		if (parent == null)
			return "/";
		// Example: the root gives "/", its child mail gives "/mail", and u1 under users gives
		// "/users/u1"; the endsWith check stops a double slash right below the root.
		String parentPath = parent.absolutePath();
		return parentPath.endsWith("/") ? parentPath + name : parentPath
				+ "/" + name;
	}

	public void put(String key, String value) {
		checkRemoved();
		String oldValue = internalPut(key, value);
		// Storing an equal value still swaps in a new map, but marks nothing dirty and fires no
		// event.
		if (!value.equals(oldValue)) {
			makeDirty();
			firePreferenceEvent(key, oldValue, value);
		}
	}

	public String get(String key, String def) {
		checkRemoved();
		String value = properties.get(key);
		return value == null ? def : value;
	}

	public void putInt(String key, int value) {
		put(key, Integer.toString(value));
	}

	public int getInt(String key, int def) {
		try {
			// A missing key reaches parseInt as null, which throws NumberFormatException, so
			// missing and unparsable values both give def.
			return Integer.parseInt(get(key, null));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public void putLong(String key, long value) {
		put(key, Long.toString(value));
	}

	public long getLong(String key, long def) {
		try {
			return Long.parseLong(get(key, null));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public void putBoolean(String key, boolean value) {
		put(key, Boolean.toString(value));
	}

	public boolean getBoolean(String key, boolean def) {
		String value = get(key, null);
		// Only "true" or "false" in any case count; anything else, such as "yes" or a missing key,
		// gives def.
		if ("true".equalsIgnoreCase(value))
			return true;
		if ("false".equalsIgnoreCase(value))
			return false;
		return def;
	}

	public void putFloat(String key, float value) {
		put(key, Float.toString(value));
	}

	public float getFloat(String key, float def) {
		try {
			return Float.parseFloat(get(key, null));
		} catch (NumberFormatException | NullPointerException e) {
			return def;
		}
	}

	public void putDouble(String key, double value) {
		put(key, Double.toString(value));
	}

	public double getDouble(String key, double def) {
		try {
			return Double.parseDouble(get(key, null));
		} catch (NumberFormatException | NullPointerException e) {
			return def;
		}
	}

	public void putByteArray(String key, byte[] value) {
		put(key, Base64.getEncoder().encodeToString(value));
	}

	public byte[] getByteArray(String key, byte[] def) {
		String value = get(key, null);
		try {
			return value == null ? def : Base64.getDecoder().decode(value);
		} catch (IllegalArgumentException e) {
			return def;
		}
	}

	public void remove(String key) {
		checkRemoved();
		String oldValue = properties.get(key);
		// Removing an absent key does nothing: no dirty mark and no event.
		if (oldValue != null) {
			properties = properties.remove(key);
			makeDirty();
			firePreferenceEvent(key, oldValue, null);
		}
	}

	public void clear() throws BackingStoreException {
		// keys() returns an array copy, so removing each key inside the loop is allowed; every
		// removal fires its own event.
		for (String key : keys()) {
			remove(key);
		}
	}

	public String[] keys() throws BackingStoreException {
		checkRemoved();
		return properties.keys();
	}

	public String[] childrenNames() throws BackingStoreException {
		checkRemoved();
		return children.keySet().toArray(new String[children.size()]);
	}

	public Preferences parent() {
		return parent;
	}

	/**
	 * The path is relative to this node; leading and trailing '/' are ignored, so "/" is this node.
	 */
	public Preferences node(String pathName) {
		checkRemoved();
		String path = trimSlashes(pathName);
		// Missing nodes on the path are created and announced, unlike in nodeExists, which only
		// looks.
		return path.length() == 0 ? this : internalNode(path, true);
	}

	public boolean nodeExists(String pathName) throws BackingStoreException {
		// A removed node answers false instead of throwing, so callers can probe it.
		if (removed)
			return false;
		AbstractPreferences node = this;
		String path = trimSlashes(pathName);
		if (path.length() == 0)
			return true;
		for (String childName : path.split("/")) {
			node = node.children.get(childName);
			if (node == null)
				return false;
		}
		return true;
	}

	private static String trimSlashes(String path) {
		int start = 0;
		int end = path.length();
		// Example: "//a/b/" becomes "a/b" and "///" becomes an empty string.
		while (start < end && path.charAt(start) == '/')
			start++;
		while (end > start && path.charAt(end - 1) == '/')
			end--;
		return path.substring(start, end);
	}

	/**
	 * Detaches this node and its descendants from the tree; the parent is left dirty.
	 */
	public void removeNode() throws BackingStoreException {
		checkRemoved();
		// Descendants are marked first, so none of them can be used once this node is gone; a root
		// has no parent and is only marked.
		markRemoved();
		if (parent != null) {
			parent.children.remove(name);
			parent.makeDirty();
			parent.fireNodeEvent(this, false);
		}
	}

	private void markRemoved() {
		// Depth-first: children are marked before the node itself, and the removed nodes keep
		// their own children maps.
		for (AbstractPreferences child : getChildren(false)) {
			child.markRemoved();
		}
		removed = true;
	}

	public void accept(IPreferenceNodeVisitor visitor)
			throws BackingStoreException {
		checkRemoved();
		// Pre-order walk; a visitor returning false skips that node's whole subtree.
		if (visitor.visit(this)) {
			for (AbstractPreferences child : getChildren(false)) {
				child.accept(visitor);
			}
		}
	}

	public void addNodeChangeListener(INodeChangeListener listener) {
		// Adding a listener twice makes it receive each event twice; remove drops one
		// registration.
		nodeListeners.add(listener);
	}

	public void removeNodeChangeListener(INodeChangeListener listener) {
		nodeListeners.remove(listener);
	}

	public void addPreferenceChangeListener(IPreferenceChangeListener listener) {
		preferenceListeners.add(listener);
	}

	public void removePreferenceChangeListener(
			IPreferenceChangeListener listener) {
		preferenceListeners.remove(listener);
	}
}
