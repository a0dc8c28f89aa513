/*
 * Wraps a servlet request so that getParameter, getParameterValues and getHeader return the
 * wrapped request's values with HTML special characters turned into entities, keeping null results
 * null.
 */
package com.lc.gcloud.framework.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 将请求参数和请求头中的 HTML 特殊字符转为实体
 */
public class XSSRequestWrapper extends HttpServletRequestWrapper {

	public XSSRequestWrapper(HttpServletRequest request) {
		super(request);
	}

	@Override
	public String getParameter(String name) {
		return escape(super.getParameter(name));
	}

	@Override
	public String[] getParameterValues(String name) {
		String[] values = super.getParameterValues(name);
		if (values == null) {
			return null;
		}
		// A new array is filled, so the wrapped request's own array is left unchanged.
		String[] escaped = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			escaped[i] = escape(values[i]);
		}
		return escaped;
	}

	@Override
	public String getHeader(String name) {
		return escape(super.getHeader(name));
	}

	/**
	 * Writes &amp; &lt; &gt; &quot; and ' as HTML entities; other text is kept.
	 */
	private static String escape(String value) {
		if (value == null) {
			return null;
		}
		// Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;; the builder starts at the input
		// length and grows as entities are added.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
