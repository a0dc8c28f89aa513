/*
 * Stops web-application start-up unless the registration check passes, then runs the normal
 * context loading. It reads the expiration day and a semicolon-separated IP list from the
 * registration info. It refuses to start when this host's address is not in that list, or when
 * today is past the expiration day. Only after both checks does it hand off to the parent
 * listener's initialization.
 */
package com.lc.gcloud.framework.common;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.ServletContextEvent;

import org.loushang.license.RegInfoUtil;
import org.loushang.sca.ContextLoaderListener;

/**
 * 扩展的 ContextLoaderListener ，控制应用的有效期。
 *
 */
public class GCloudContextLoaderListener extends ContextLoaderListener {
	
	@Override
	public void contextInitialized(ServletContextEvent contextEvent) {
		HashMap map = RegInfoUtil.getRegInfo();
		String time = (String) map.get("ExpirationTime");
		// 多个IP字符串进行截取
		String ip = (String) map.get("IP");
		System.out.println("time="+time+";IP="+ip);
		// Each entry is compared by exact string equality, so spaces around a semicolon would keep
		// that entry from ever matching.
		String[] listIp = ip.split(";");
		// 获取本机IP
		String thisIp = "";
		try{
			InetAddress addr = InetAddress.getLocalHost();
			thisIp = addr.getHostAddress().toString();
		}catch(UnknownHostException e){
			e.printStackTrace();
		}
		// 遍历数组看是否有本机IP
		boolean boolIp = false;
		for (int i = 0; i < listIp.length; i++) {
			if(listIp[i].equals(thisIp)){
				boolIp = true;
				break;
			}
		}
		// 本机IP不在授权列表中则阻止启动
		if(!boolIp){
			throw new RuntimeException("本机IP不是授权的IP");
		}
		
		
		// 检查有效期
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	    String nowTime = format.format(new Date());
	    int expirationTime = Integer.parseInt(time);
	    int ntime = Integer.parseInt(nowTime);
	    // Both values are yyyyMMdd numbers, so integer order follows calendar order, and start-up
	    // is still allowed on the expiration day itself.
	    if(ntime > expirationTime) {
	    	throw new RuntimeException("此应用已于"+time+"过期");
	    }
	    super.contextInitialized(contextEvent);
	    
	}
}
