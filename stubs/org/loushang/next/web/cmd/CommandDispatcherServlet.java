/*
 * Stand-in for the platform's command dispatcher (org.loushang.next.web.cmd): for a path such as
 * /command/dispatcher/a.b.SomeCmd it creates the command class named last, hands it the request
 * and the response and calls execute.
 */
package org.loushang.next.web.cmd;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CommandDispatcherServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		String path = request.getRequestURI();
		String className = path.substring(path.lastIndexOf('/') + 1);
		BaseDispatcherCommand command;
		try {
			command = (BaseDispatcherCommand) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, className);
			return;
		}
		command.request = request;
		command.response = response;
		command.execute();
	}
}
