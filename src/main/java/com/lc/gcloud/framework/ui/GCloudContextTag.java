/*
 * Prints the application's base URL into the JSP page and skips the tag body. Whether that URL is
 * absolute or relative to the context depends on the root system preference useRelativePath.
 */
package com.lc.gcloud.framework.ui;

import com.lc.gcloud.framework.prefs.Preferences;
import com.lc.gcloud.framework.web.ApplicationContextHolder;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 输出上下文路径
 *
 */
public class GCloudContextTag  extends TagSupport{

	private static final long serialVersionUID = 1L;

	private Log logger = LogFactory.getLog(this.getClass());
	
	
	@Override
	public int doStartTag() throws JspException {
		try {
			pageContext.getOut().print(this.getWebPath());
		} catch (Exception e) {
			// Any failure, including one while reading preferences, is logged and its message is
			// written into the page instead of the path, so the page keeps rendering.
			String msg = "处理ContextTag时出错";
			logger.error(msg,e);
			try {
				pageContext.getOut().print(msg+e.getMessage());
			} catch (IOException ex) {
				logger.error(ex.getMessage(),ex);
			}
		}
		return SKIP_BODY;
	}


	

    private String getWebPath() {
        HttpServletRequest httpServletRequest = (HttpServletRequest) pageContext.getRequest();
        StringBuffer webPath = new StringBuffer();
    	Preferences preferences = ApplicationContextHolder.getApplicationContext().getSystemPreferences().node("/");
        boolean bool = preferences.getBoolean("useRelativePath", false);
        if (!bool) {
            webPath.append(httpServletRequest.getScheme());
            webPath.append("://");
            webPath.append(httpServletRequest.getServerName());
            webPath.append(":");
            webPath.append(httpServletRequest.getServerPort());
        }
        webPath.append(httpServletRequest.getContextPath());
        webPath.append("/");
        return webPath.toString();
    }
	
	
}
