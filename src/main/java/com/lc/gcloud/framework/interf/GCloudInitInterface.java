package com.lc.gcloud.framework.interf;

/**
 * 系统参数配置接口
 * 
 */
public interface GCloudInitInterface {
	/**
	 * 初始化系统参数
	 */
	public void init();
}
