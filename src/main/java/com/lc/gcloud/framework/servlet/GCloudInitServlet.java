/*
 * Runs once when the servlet is initialized: it sets up the application context from the servlet
 * context, loads the framework configuration, then creates and starts each class listed under
 * framework.initClass, in listed order. A class that cannot be loaded or instantiated has its
 * stack trace printed and is skipped, so the later classes still run.
 */
package com.lc.gcloud.framework.servlet;

import com.lc.gcloud.framework.interf.GCloudInitInterface;
import com.lc.gcloud.framework.util.GCloudConfig;
import com.lc.gcloud.framework.web.ApplicationContext;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 应用启动初始化
 *
 */
public class GCloudInitServlet extends HttpServlet{
    private Log log=LogFactory.getLog(GCloudInitServlet.class);
    GCloudConfig gCloudConfig=GCloudConfig.getInstance();

    public void init(ServletConfig servletConfig) {
        log.debug("应用启动初始化");
        log.debug("配置文件加载启动");
        ApplicationContext applicationContext=new ApplicationContext();
        applicationContext.init(servletConfig.getServletContext());

        gCloudConfig.initConfigFile(servletConfig.getServletContext());//初始化配置文件信息
        log.debug("配置文件加载结束");
        String initClassString=gCloudConfig.getString("framework.initClass");
        // Entries are separated by ';', so "a.B;c.D" starts a.B and then c.D. Trailing empty
        // entries are dropped by split. An empty middle entry fails in Class.forName and is
        // skipped.
        String[] initClassArray=initClassString.split(";");
        //循环初始化所有需要初始化的类
        GCloudInitInterface gCloudInitInstance=null;
        for(String initClass:initClassArray){
            log.debug("初始化："+initClass);
            // Reset here so a failed load does not call init on the previous entry's instance a
            // second time.
            gCloudInitInstance=null;
            try {
                gCloudInitInstance=(GCloudInitInterface) Class.forName(initClass).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if(gCloudInitInstance!=null){
                gCloudInitInstance.init();
                log.debug("初始化成功："+initClass);
            }
        }
    }
}
