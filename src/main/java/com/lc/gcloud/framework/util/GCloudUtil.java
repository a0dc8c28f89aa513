/*
 * Groups helpers for ID generation, enum lookups, stack-trace text and calling a method on every
 * registered instance of a remote service. executeService asks the service registry for all
 * addresses published under a service name and can keep only one host and port. For each address
 * it builds a client reference, finds the method by reflection and calls it. The result is a JSON
 * object keyed by each address, whose value reports success, failure or that the address was
 * filtered out. Failures are logged rather than thrown, so an empty object comes back when the
 * lookup fails or finds nothing.
 */
package com.lc.gcloud.framework.util;

import com.inspur.hsf.service.common.URL;
import com.inspur.hsf.service.common.utils.ServiceConfigUtils;
import com.inspur.hsf.service.registry.RegistryAgent;
import com.inspur.hsf.service.registry.impl.RegistryImpl;
import com.inspur.hsf.service.rpc.bootstrap.ServiceConfig;
import com.inspur.hsf.service.rpc.bootstrap.ServiceReference;
import com.lc.gcloud.framework.uuid.UUIDGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONObject;
import org.loushang.next.commons.nenum.EnumService;
import org.loushang.sca.ScaComponentFactory;

public class GCloudUtil {

	private static GCloudUtil gCloudUtil = null;
	private static Log log = LogFactory.getLog(GCloudUtil.class);
	
	public static synchronized GCloudUtil getInstance(){
		if(gCloudUtil == null){
			gCloudUtil = new GCloudUtil();
		}
		return gCloudUtil;
	}
	
	/**
	 * 获取默认的UUID，主键的返回。
	 * @return
	 */
	public synchronized String getNextSeqId(int length){
		// A new generator is made on each call, and the method lock keeps calls from running at
		// the same time.
		UUIDGenerator uuid = new UUIDGenerator();
        return uuid.getNextSeqId(length);
	}
	
	
	/**
	 * 通过枚举的名字获取枚举的集合使用Map时候的实例。
	 * @param enumName
	 * @return
	 */
	public synchronized Map<String, String> getEnumDescByValue(String enumName) {
		// The enum service is looked up by its registered name on every call; an empty enum name
		// returns an empty map without querying it.
		EnumService enumService = (EnumService) ScaComponentFactory.getService(
				EnumService.class, "Enum.EnumService");
		if (StringUtils.isEmpty(enumName)) {
			return new HashMap<String, String>();
		}
		return enumService.getValueDescs(enumName);
	}

	
	/**
	 * 通过枚举的名字和枚举的值，获取枚举描述。
	 * @param enumName
	 * @param enumValue
	 * @return
	 */
	public  String getEnumDescByValue(String enumName,String enumValue) {
		EnumService enumService = (EnumService) ScaComponentFactory.getService(
				EnumService.class, "Enum.EnumService");
		// A null or empty value returns an empty description without querying the service.
		if (enumValue == null || "".equals(enumValue)) {
			return "";
		}
		return enumService.getDescByValue(enumName, enumValue);
	}

	public String getExceptionInfo(Throwable e){
		
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
      	PrintWriter pw = new PrintWriter(buf, true);
      	// The full stack trace, causes included, is printed into a memory buffer; closing a byte
      	// buffer has no effect, so its exception is ignored.
      	e.printStackTrace(pw);
      	String expMessage = buf.toString();
      	try {
      		buf.close();
      	} catch (IOException e1) {}
      	return expMessage;
	}
	

	@SuppressWarnings("unchecked")
	public String executeService(Map<String, Object> paramMap) {
		// 服务名称
		String serviceName = (String)paramMap.get("serviceName");
		// Expected keys: serviceName, clazz (the class name to load), method, paramClazzes and
		// paramValues matched by position, plus optional ip and port.
		String clazz =  (String)paramMap.get("clazz");
		String method =  (String)paramMap.get("method"); 
		Class[] clazzes =  (Class[])paramMap.get("paramClazzes");
		Object[] values =  (Object[])paramMap.get("paramValues");
		String serverIp =  (String)paramMap.get("ip");
		String serverPort =  (String)paramMap.get("port");
		
		JSONObject jsonObject = new JSONObject();
		List<URL> list = null;
		try {
			// A failed lookup is only logged; list stays null and the method returns {}.
			list = queryServiceByName(serviceName);
		} catch (Exception e) {
			if(log.isErrorEnabled()){
				log.error("查询服务" + serverIp + ":" + serverPort + serviceName + "异常;" + e.getMessage(), e);
			}
		}
		if (list != null && !list.isEmpty()) {
			for (URL url : list) {
				try{
					boolean flag = true;
					boolean isExacute = false;
					// When ip and port are both set, only the address whose host and port match as
					// strings is called, so port "8080" matches 8080; the rest are reported as
					// filtered. If either is empty, every address is called.
					if (StringUtils.isNotEmpty(serverIp) && StringUtils.isNotEmpty(serverPort)) { // 发布指定服务器
						String host = url.getHost();
						String port = String.valueOf(url.getPort());
						if ((serverIp.equals(host)) && (serverPort.equals(port))) {
							isExacute = true;
							flag = execute(url, clazz, method,clazzes,values);
						}
					} else {// 发布所有服务器
						isExacute = true;
						flag = execute(url, clazz, method,clazzes,values); // 实际执行
					}
					
					// flag starts true, so an address skipped by the filter lands in the filtered
					// branch rather than the failed one.
					if (flag) {
						if(isExacute){
							jsonObject.put(url.toString(), 
										   url.getHost() + ":" 
							 			 + url.getPort() 
							 			 + url.getServiceName() + "执行成功");
						}else{
							jsonObject.put(url.toString(), 
									   	   url.getHost() + ":" 
									 	 + url.getPort() 
									 	 + url.getServiceName() + "被过滤，未执行");
						
						}
					} else {
						jsonObject.put(url.toString(), 
									   url.getHost() + ":" 
							 		 + url.getPort() 
							 		 + url.getServiceName() + "执行失败");
					}
				}
				catch(Throwable t){
					// An unexpected error on one address is logged and leaves no entry for it, and
					// the loop moves on to the next address.
					log.error("执行服务出错；" + url.getHost() + ":" + url.getPort() 
								+ url.getServiceName(), t);
				}
			}
		}
		return jsonObject.toString();
	}

	/**
	 * 查询服务ip集合
	 */
	private List<URL> queryServiceByName(String serviceName) {
		
		// Registry host and port come from service configuration, and the protocol defaults to
		// netty; a missing or non-numeric port fails in Integer.valueOf, which executeService
		// catches.
		String host = ServiceConfigUtils.getString("registry.host");
		String port = ServiceConfigUtils.getString("registry.port");
		String protocol = ServiceConfigUtils.getString("registry.protocol", "netty");
		
        URL registryURL = new URL(protocol, host, Integer.valueOf(port), "SrrRegister");
        RegistryAgent registry = RegistryImpl.getRegistry(registryURL) ;
        // The search URL carries only the protocol and service name, with an empty host and port
        // 0.
        URL searchUrl = new URL(protocol, "", 0, serviceName);
        return registry.lookup(searchUrl);
	}

	/**
	 * 实际执行
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private  boolean execute(URL url,
							 String clazz,
							 String method,
							 Class[] clazzes,
							 Object[] values) {
		
		
		// The client always uses the netty protocol, whatever protocol the registry was queried
		// with.
		ServiceConfig address = new ServiceConfig();
		address.setProtocol("netty");
		address.setHost(url.getHost());
		address.setPort(url.getPort());
		address.setServiceName(url.getServiceName());
		
		ServiceReference reference = new ServiceReference(address);
		
		Class<?> c = null;
		Object o = null;
		try {
			c = Class.forName(clazz);
			// The object comes from the reference for the loaded class, and the method is then
			// looked up on that class, not on the object's runtime type.
			o = reference.get(c);
		} catch (ClassNotFoundException e) {
			log.error(e.getMessage(), e);
			return false;
		}

		Method meth = null;
		try {
			// Lookup needs exact parameter classes, so int.class and Integer.class do not match
			// each other.
			meth = c.getMethod(method,clazzes );
		} catch (SecurityException e) {
			log.error(e.getMessage(), e);
			return false;
		} catch (NoSuchMethodException e) {
			log.error(e.getMessage(), e);
			return false;
		}

		try {
			// Any reflection failure, including an exception thrown by the called method itself,
			// is logged and reported as false.
			meth.invoke(o, values);
			return true;
		} catch (IllegalArgumentException e) {
			log.error(e.getMessage(), e);
			return false;
		} catch (IllegalAccessException e) {
			log.error(e.getMessage(), e);
			return false;
		} catch (InvocationTargetException e) {
			log.error(e.getMessage(), e);
			return false;
		}
	}
}
