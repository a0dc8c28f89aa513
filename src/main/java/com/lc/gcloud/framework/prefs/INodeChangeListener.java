package com.lc.gcloud.framework.prefs;

import java.util.EventObject;

/**
 * 首选项节点变更监听
 * 
 */
public interface INodeChangeListener {

	/**
	 * Receives a child node added below the source node.
	 */
	public void added(NodeChangeEvent event);

	/**
	 * Receives a child node removed from the source node.
	 */
	public void removed(NodeChangeEvent event);

	/**
	 * 节点变更事件对象
	 * 
	 */
	public final class NodeChangeEvent extends EventObject {

		private static final long serialVersionUID = 1L;

		private Preferences child;

		public NodeChangeEvent(Preferences parent, Preferences child) {
			super(parent);
			this.child = child;
		}

		public Preferences getParent() {
			return (Preferences) getSource();
		}

		public Preferences getChild() {
			return child;
		}
	}
}
