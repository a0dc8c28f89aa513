/*
 * Servlet filter that, when its active init parameter is true in any letter case, wraps each
 * request in XSSRequestWrapper before passing it down the chain; otherwise requests go on
 * unchanged.
 */
package com.lc.gcloud.framework.web;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * 过滤出含有XSS的请求
 */
public class URLFilter implements Filter {
	private FilterConfig filterConfig;
	protected boolean active = false;

	@Override
	public void destroy() {
		filterConfig = null;
		active = false;
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
		if (active) {
			// The cast requires an HTTP request; any other request type throws ClassCastException
			// here.
			req = new XSSRequestWrapper((HttpServletRequest) req);
			chain.doFilter(req, res);
		} else {
			chain.doFilter(req, res);
		}

	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
		String actValue = filterConfig.getInitParameter("active");
		// A missing parameter gives null, which never equals "true", so the filter stays inactive.
		if ("true".equalsIgnoreCase(actValue)) {
			this.active = true;
		}
	}
}
