/*
 * Stand-in for the platform's command base class (org.loushang.next.web.cmd). The dispatcher
 * hands each command its request and response, then calls execute.
 */
package org.loushang.next.web.cmd;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class BaseDispatcherCommand {

	HttpServletRequest request;
	HttpServletResponse response;

	public abstract void execute();

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}
}
