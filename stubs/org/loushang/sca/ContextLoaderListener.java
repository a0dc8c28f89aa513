/*
 * Stand-in for the component container's servlet context listener (org.loushang.sca). The
 * container itself is not rebuilt: starting and stopping it do nothing.
 */
package org.loushang.sca;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ContextLoaderListener implements ServletContextListener {

	public void contextInitialized(ServletContextEvent event) {
	}

	public void contextDestroyed(ServletContextEvent event) {
	}
}
