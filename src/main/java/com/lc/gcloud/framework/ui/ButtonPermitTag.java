/*
 * Declares a body tag with user id, role, parameter and expected-value attributes. The constructor
 * and every method throw java.lang.Error, so the tag can never be created, and a page that uses it
 * fails when the tag is instantiated.
 */
package com.lc.gcloud.framework.ui;

import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;

/**
 * 依赖的权限组件无法解析，所有成员调用时均抛出 Error
 *
 */
public class ButtonPermitTag extends BodyTagSupport{
	private static final long serialVersionUID = 1L;
    private Log logger;
    private String userId; //用户id  
    private String userRole;
    private String paramValue; //参数
    private String assertValue; //期望获得的值

    /**
     * Because this throws, no setter or tag callback below can be reached through a normal
     * instance.
     */
    public ButtonPermitTag(){
        throw new Error("Unresolved compilation problems: \n\tThe import org.loushang.bsp cannot be resolved\n\tThe import com.inspur.gcloud cannot be resolved\n\tRoleView cannot be resolved to a type\n\tBspUtil cannot be resolved\n\tRoleView cannot be resolved to a type\n");
    }
    public void setUserId(String userId) {
        throw new Error("Unresolved compilation problem: \n");
    }
    public void setUserRole(String userRole) {
        throw new Error("Unresolved compilation problem: \n");
    }
    public void setParamValue(String paramValue) {
        throw new Error("Unresolved compilation problem: \n");
    }
    public void setAssertValue(String assertValue) {
        throw new Error("Unresolved compilation problem: \n");
    }
    public int doStartTag() {
        throw new Error("Unresolved compilation problem: \n");
    }
    
    
    public int doAfterBody(){
        throw new Error("Unresolved compilation problem: \n");
    }
    
    public int doEndTag() {
        // Like the other callbacks, this throws and never returns a SKIP_ or EVAL_ constant to the
        // container.
        throw new Error("Unresolved compilation problems: \n\tRoleView cannot be resolved to a type\n\tBspUtil cannot be resolved\n\tRoleView cannot be resolved to a type\n");
    }
    
    
    
    /**
     * 参数完整性验证
     * @return true=验证通过
     */
    public boolean validateParam(){
        throw new Error("Unresolved compilation problem: \n");
    }
}
