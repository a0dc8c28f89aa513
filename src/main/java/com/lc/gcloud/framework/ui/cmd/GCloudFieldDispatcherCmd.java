/*
 * Answers a request by turning the comma-separated class names in the "clazz" parameter into one
 * JSON object of field metadata. Each name is loaded, its field map is taken from FieldCacheUtil,
 * and all maps are merged into one. A field name found in more than one class keeps the entry from
 * the class listed last. Names that cannot be loaded are logged and skipped, and output goes
 * through writeToResponse, which sets the content type and no-cache headers before writing.
 */
package com.lc.gcloud.framework.ui.cmd;

import com.lc.gcloud.framework.ui.util.FieldCacheUtil;
import com.lc.gcloud.framework.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.loushang.next.model.Field;
import org.loushang.next.web.cmd.BaseDispatcherCommand;

/**
 * 用于生成JSON格式的field列表
 */
public class GCloudFieldDispatcherCmd extends BaseDispatcherCommand {
	
	private Log log = LogFactory.getLog(GCloudFieldDispatcherCmd.class);
	
	public void execute() {

		// 从request中读取参数
		String clazz = getParameter("clazz");
		Class<?> beanClass = null;
		// StringUtils.isEmpty treats both a missing parameter (null) and an empty value the same,
		// so either leads to the empty response below.
		if(!StringUtils.isEmpty(clazz)){
			Map<String, Field> fieldMap = new HashMap<String, Field>();
			String[] beanClasses = clazz.split(",");
			for (int i = 0; i < beanClasses.length; i++) {
				try {
					// Passing false loads the class without running its static initializers, which
					// is enough for reflection on its fields.
					beanClass = Class.forName(beanClasses[i], false, GCloudFieldDispatcherCmd.class.getClassLoader());
				} catch (ClassNotFoundException e) {
					log.error(e.getMessage());
					e.printStackTrace();
					// 找不到的类直接跳过
					continue;
				}
				Map<String, Field> beanMap= FieldCacheUtil.getFieldMap(beanClass);
				fieldMap.putAll(beanMap);
			}
	
			// 将Map型转成JSON格式
			String jsonData = DataConvertUtil.convertMapToJsonWithNulls(fieldMap);
			writeToResponseJson(jsonData);
		}else{
			log.debug("没有传递相应的bean");
			// With no classes requested the body is empty, yet it is still sent with the JSON
			// content type.
			writeToResponseJson("");
		}
	}
	
	
	/**
	 * 获得参数
	 * @param key
	 * @return
	 */
	protected String getParameter(String key) {
		return super.getRequest().getParameter(key);
	}
	
	/**
	 * 向Response输出text
	 * @param value
	 */
	protected void writeToResponsePlain(String value) {
		writeToResponse("text/plain;charset=UTF-8", value);
	}

	/**
	 * 向Response输出json
	 * @param value
	 */
	protected void writeToResponseJson(String value) {
		writeToResponse("application/json;charset=UTF-8", value);
	}
	
	/**
	 * 向Response输出
	 * @param contentType
	 * @param value
	 */
	protected void writeToResponse(String contentType, String value){

		// The content type is set before getWriter is called, so the UTF-8 charset applies to the
		// writer that writes the body.
		super.getResponse().setContentType(contentType);
		super.getResponse().setHeader("Pragma", "No-cache");
		super.getResponse().setHeader("Cache-Control", "no-cache");
		super.getResponse().setDateHeader("Expires", 0);
		
		try {
			super.getResponse().getWriter().write(value);
			super.getResponse().getWriter().flush();
		} catch (Exception e) {
			if(log.isErrorEnabled()){
				log.error(e.getMessage());
			}
		}
	}
}
