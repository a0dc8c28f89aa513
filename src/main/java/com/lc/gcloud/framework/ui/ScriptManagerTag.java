/*
 * Writes a page's head section: meta tags, the G3 library bundle, IE8 fallbacks, optional table,
 * tree and chart plugins chosen by tag attributes, script lines that set G3 paths, and the
 * extension CSS and JS found in the web application's global extension folders. Debug mode picks
 * the unminified files. Library and plugin URLs are built on the static resource base, while
 * extension files and the command path use the request's web path. The extension markup is read
 * from disk once and cached in a static field shared by every tag instance.
 */
package com.lc.gcloud.framework.ui;

import com.lc.gcloud.framework.prefs.Preferences;
import com.lc.gcloud.framework.util.GCloudConfig;
import com.lc.gcloud.framework.web.ApplicationContextHolder;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class ScriptManagerTag extends TagSupport {
	private static final long serialVersionUID = 1L;
	
	private Log logger = LogFactory.getLog(this.getClass());
	//是否为调试模式
	private boolean debug=false;
	//是否需要使用list、tree和chart
	private boolean hasList=false;
	private boolean hasTree=false;
	private boolean hasChart=false;
	/**
	 * These locations have no leading slash and are appended to a base that ends with '/'.
	 */
	private static String LOCATION_ALL="skins/common/all/";
	private static String LOCATION_PLUGIN="skins/common/plugin/";
	private static String G3_GLOBAL_CSS_EXT="skins/common/ext/global/css/";
	private static String G3_GLOBAL_JS_EXT="skins/common/ext/global/js/";
	/**
	 * Null until the first render. It then keeps the generated extension tags for the life of the
	 * class, so files added later are not reflected; each render puts its own web path in place of
	 * UI_EXT_WEB_PATH.
	 */
	private static volatile String G3_GLOBAL_UI_EXT=null;
	private static final String UI_EXT_WEB_PATH="${webPath}";

    /**
     * The JSP container calls these setters from tag attributes; any attribute left unset keeps
     * its false default.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setHasList(boolean hasList) {
        this.hasList = hasList;
    }

    public void setHasTree(boolean hasTree) {
        this.hasTree = hasTree;
    }

    public void setHasChart(boolean hasChart) {
        this.hasChart = hasChart;
    }

    /**
     * EVAL_PAGE lets the rest of the page render after the tag.
     */
    @Override
	public int doEndTag() throws JspException {
		/**
		 * 标签结束时调用
		 */
		return EVAL_PAGE;
	}

    /**
     * 判断是否为调试模式
     * @return
     */
    public boolean isDebugMode(){
        return debug;
    }

    @Override
	public int doStartTag() throws JspException {
		// Both bases are computed once per render and reused for every tag written below.
		String webPath = getWebPath();
		String staticResPath=getStaticResPath();
		boolean isDebug=isDebugMode();
		try {
		    //应用ie8的brower mode
            pageContext.getOut().println("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">");
	          //响应式设计需要
			pageContext.getOut().println("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">");
			if(isDebug){//调试模式,输出所有js和css
				pageContext.getOut().println(loadAllCSS("css/G3-all.css"));//输出所有css
				pageContext.getOut().println(loadAllJS("js/G3-all.js"));//输出debug库
				// The adapter script comes from the global JS extension folder under the static
				// base. It is loaded unless the root preference l5Adapter is set to false.
				if(isLoadL5Adapter()){//l5的适配器
				    pageContext.getOut().println(loadCommonExtJS("ls-adapter.js"));
                }
			}else{
				pageContext.getOut().println(loadAllCSS("css/G3-all.min.css"));//输出所有css.min
				pageContext.getOut().println(loadAllJS("js/G3-all.min.js"));//输出min库
                if(isLoadL5Adapter()){//l5的适配器
                    pageContext.getOut().println(loadCommonExtJS("ls-adapter.min.js"));
                }
			}
			//添加IE8所使用的相关属性样式等
			pageContext.getOut().println("<!--[if lt IE 9]>  <link rel=\"stylesheet\" href=\""+staticResPath+"skins/common/IE8/respond.min.css\">"+" <![endif]-->");
			pageContext.getOut().println("<!--[if lt IE 9]>  <script type=\"text/javascript\" src=\""+staticResPath+
			        "skins/common/plugin/placeholder/placeholder.min.js\""+
			        "></script>"+" <![endif]-->");
			pageContext.getOut().println("<!--[if lt IE 9]>  <script type=\"text/javascript\" src=\""+staticResPath+
			        "skins/common/IE8/html5shiv.min.js\""+
			        "></script>"+" <![endif]-->");
			pageContext.getOut().println("<!--[if lt IE 9]>  <script type=\"text/javascript\" src=\""+staticResPath+
			        "skins/common/IE8/respond.min.js\""+
			        "></script>"+" <![endif]-->");
			
			if(hasList){
				if(isDebug){
					pageContext.getOut().println(loadPluginJS("datatables/js/jquery.dataTables.js"));
					pageContext.getOut().println(loadPluginCSS("datatables/ext/dataTables_ext.css"));
					pageContext.getOut().println(loadPluginJS("datatables/ext/dataTables_ext.js"));
				}else{
					pageContext.getOut().println(loadPluginJS("datatables/js/jquery.dataTables.min.js"));
					pageContext.getOut().println(loadPluginCSS("datatables/ext/dataTables_ext.min.css"));
					pageContext.getOut().println(loadPluginJS("datatables/ext/dataTables_ext.min.js"));
				}
			}
			if(hasTree){
				if(isDebug){
					pageContext.getOut().println(loadPluginCSS("ztree/css/ztree.css"));
					pageContext.getOut().println(loadPluginJS("ztree/js/ztree.js"));
				}else{
					pageContext.getOut().println(loadPluginCSS("ztree/css/ztree.min.css"));
					pageContext.getOut().println(loadPluginJS("ztree/js/ztree.min.js"));
				}
			}
			if(hasChart){
				if(isDebug){
					pageContext.getOut().println(loadPluginJS("highcharts/js/highcharts.src.js"));
				}else{
					pageContext.getOut().println(loadPluginJS("highcharts/js/highcharts.min.js"));
				}
			}
			//web路径
			pageContext.getOut().println("<script type=\"text/javascript\" >G3.webPath = \""+webPath+"\";</script>");
			//static路径
			pageContext.getOut().println("<script type=\"text/javascript\" >G3.staticResPath = \""+staticResPath+"\";</script>");
			// 反向代理配置
			pageContext.getOut().println("<script type=\"text/javascript\" >G3.frontStatic = "+this.getWebAppsReverseProxyUrl()+";</script>");
			//获取UIExt，只需要获取一次即可
			if(G3_GLOBAL_UI_EXT==null){
				// Concurrent first renders may each rebuild the cache. Each build assigns a
				// complete string, and the volatile field makes that string visible to other
				// threads.
				this.getUIExt();
			}
			// The cached markup holds the ${webPath} placeholder, so each request gets its own
			// absolute or relative path; for example, ${webPath}skins/... becomes /app/skins/...
			pageContext.getOut().println(G3_GLOBAL_UI_EXT.replace(UI_EXT_WEB_PATH, webPath));//生成自有的扩展
			// G3.cmdPath is written only when the adapter is off, and it points at webPath plus
			// command/.
			if (!isLoadL5Adapter()) {
	            pageContext.getOut().println("<script type=\"text/javascript\" >G3.cmdPath = \""+webPath+"command/"+"\";</script>");
			}
			
		} catch (IOException e) {
			// An IOException stops writing at that point. Whatever was already printed stays in
			// the page, and the body is still skipped.
			logger.error(e);
		}
        
		//跳过相应的body
		return SKIP_BODY;
	}
	
	
	//获取static服务器地址
    private String getStaticResPath(){
        String staticResUrl=GCloudConfig.getInstance().getString("staticResUrl");
        if(StringUtils.isEmpty(staticResUrl)){
            return this.getStaticPath();
        }else{
            return staticResUrl;
        }
    }
	
    //获取静态资源的反向代理设置
    private String getWebAppsReverseProxyUrl() {
        JSONObject jsonObj = new JSONObject();
        String frontStatic=GCloudConfig.getInstance().getString("frontStatic");
        if (!StringUtils.isEmpty(frontStatic)) {
            String[] frontStatics=frontStatic.split(";");
            for (int i=0; i<frontStatics.length; i++) {
                String[] frontStaticObj = frontStatics[i].split("@");
                try {
                    jsonObj.put(frontStaticObj[0], frontStaticObj[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The JSON text is inserted without quotes, so the page receives it as an object literal;
        // with no setting it is {}.
        return jsonObj.toString();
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
    
    private boolean isLoadL5Adapter(){
    	Preferences preferences = ApplicationContextHolder.getApplicationContext().getSystemPreferences().node("/");
        // Defaults to true when the preference is not set.
        return preferences.getBoolean("l5Adapter", true);
    }
	
	
	private String getStaticPath() {
        HttpServletRequest httpServletRequest = (HttpServletRequest) pageContext.getRequest();
        StringBuffer staticPath = new StringBuffer();
        staticPath.append(httpServletRequest.getScheme());
        staticPath.append("://");
        staticPath.append(httpServletRequest.getServerName());
        staticPath.append("/");
        return staticPath.toString();
	}
	
	//获取全局扩展
	private void getUIExt(){

		 // Files are matched by extension only, and subfolders are not searched. File.list gives
		 // no guaranteed order, so the order in which extension files load is not fixed.
		 StringBuffer sb = new StringBuffer();

		 //css
		 File publicCSSFile = new File(pageContext.getServletContext().getRealPath(G3_GLOBAL_CSS_EXT));
		 // A missing folder adds nothing. With neither folder present the cache is an empty
		 // string, and the render prints only a blank line for it.
		 if(publicCSSFile.exists()){
			String[] publicCSSFiles = publicCSSFile.list();
			for(String cssFile : publicCSSFiles){
				if(cssFile.endsWith(".css")){
					sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\""+UI_EXT_WEB_PATH+G3_GLOBAL_CSS_EXT+cssFile+"\"/>");
				}
			}	 
		 }

		 //js
		 File publicJSFile = new File(pageContext.getServletContext().getRealPath(G3_GLOBAL_JS_EXT));
		 if(publicJSFile.exists()){
			String[] publicJSFiles = publicJSFile.list();
			for(String jsFile : publicJSFiles){
				if(jsFile.endsWith(".js")){
					sb.append("<script type=\"text/javascript\" src=\""+UI_EXT_WEB_PATH+G3_GLOBAL_JS_EXT+jsFile+"\"></script>");
				}
			}
		 }

		 // Assigned only after both folders are scanned, so readers see either null or the
		 // complete string.
		 G3_GLOBAL_UI_EXT = sb.toString();
	}	
	
	private String loadAllJS(String jsUrl){
		// Every URL helper calls getStaticResPath again, so the configuration is read once for
		// each tag written.
		return "<script type=\"text/javascript\" src=\""+getStaticResPath()+LOCATION_ALL+jsUrl+"\"></script>";
	}
	private String loadAllCSS(String cssUrl){
		return "<link rel=\"stylesheet\" type=\"text/css\" href=\""+getStaticResPath()+LOCATION_ALL+cssUrl+"\"/>";
	}
	private String loadPluginJS(String jsUrl){
		return "<script type=\"text/javascript\" src=\""+getStaticResPath()+LOCATION_PLUGIN+jsUrl+"\"></script>";
	}
	
	private String loadPluginCSS(String cssUrl){
		return "<link rel=\"stylesheet\" type=\"text/css\" href=\""+getStaticResPath()+LOCATION_PLUGIN+cssUrl+"\"/>";
	}
	private String loadCommonExtJS(String jsUrl){
		return "<script type=\"text/javascript\" src=\""+getStaticResPath()+G3_GLOBAL_JS_EXT+jsUrl+"\"></script>";
	}
	
	private String loadCommonExtCSS(String cssUrl){
		return "<link rel=\"stylesheet\" type=\"text/css\" href=\""+getStaticResPath()+G3_GLOBAL_JS_EXT+cssUrl+"\"/>";
	}
	
	
}
