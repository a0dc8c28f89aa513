/*
 * Small static string helpers for column-name conversion, line-break markers and LIKE patterns.
 */
package com.lc.gcloud.framework.util;

import org.apache.commons.lang.StringUtils;

public class StringFormatUtil {
	
	
	/**
     * 将所有_变成驼峰的格式的形式。比如 TEST_COL 变成 testCol
     * @param arg  表字段名称或者列名称
     * @return String 字段名称
     */
    public static String toTuoFeng(String arg){
		if(arg == null){
			return null;
		}
		StringBuffer resultBuffer = new StringBuffer();
		// Null passes through. Parts after the first get capitalized, e.g. USER__ID splits into
		// user, empty and id, which gives userId.
		String[] temp = StringUtils.lowerCase(arg).split("_");
        final int LEN = temp.length;
        for (int i = 0; i < LEN; i++) {
            if (i != 0) {
                resultBuffer.append(capFirst(temp[i]));
            } else {
                resultBuffer.append(temp[i]);
            }
        }
        return resultBuffer.toString();
    } 

    
	 /**
     * 首字母大写.
     * @param s
     * @return String
     */
    public static String capFirst(String s) {
        int i = 0;
        int ln = s.length();
        // Leading whitespace is skipped and the first other character is uppercased, so " ab"
        // becomes " Ab"; an empty or all-blank string comes back unchanged.
        while (i < ln && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        if (i < ln) {
            StringBuffer b = new StringBuffer(s);
            b.setCharAt(i, Character.toUpperCase(s.charAt(i)));
            s = b.toString();
        }
        return s;
    }
    
    public static String replaceBR(String srcStr){
    	if(srcStr==null||"".equals(srcStr)){
    		return "";
    	}
    	// Each [br] marker becomes a CRLF line break; null or empty input gives an empty string.
    	return srcStr.replace("[br]", "\r\n");
    }
    
    
    public static String getLikeSqlStr(String queryStr){
    	if(StringUtils.isEmpty(queryStr)){
    		return "";
    	}
    	// Each space becomes a wildcard and the whole string is wrapped, e.g. "ab cd" gives
    	// %ab%cd%.
    	queryStr = queryStr.replace(" ", "%");
    	return "%"+queryStr+"%";
    	
    }
}
