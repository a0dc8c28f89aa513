/*
 * Builds and caches, for each bean class, a map from field name to a Field descriptor holding a
 * type tag, validation rule, date format and column mapping. getFieldMap looks the class up in a
 * WeakHashMap while holding a lock on it, and on a miss runs analyzeFields. analyzeFields gathers
 * fields through getFields and scanFields up the superclass chain and fills each descriptor from
 * the field's type and annotations. The same cached map instance is handed to every caller, so
 * changes made to it by one caller are seen by later ones.
 */
package com.lc.gcloud.framework.ui.util;

import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

import org.loushang.next.dao.Column;
import org.loushang.next.dao.NameUtil;
import org.loushang.next.data.DateFormat;
import org.loushang.next.data.Rule;
import org.loushang.next.data.StatefulDatabean;
import org.loushang.next.model.Field;
import org.loushang.next.upload.UploadFile;

public class FieldCacheUtil {
	/**
	 * Keys are held weakly, so an entry can vanish once its class is otherwise unreachable; the
	 * map itself is not thread-safe, which is why every access goes through the synchronized
	 * block.
	 */
	private static WeakHashMap<Class<?>, Map<String, Field>> fieldCache = new WeakHashMap<Class<?>, Map<String, Field>>();

	/**
	 * 根据bean类得到该类对应的field map
	 * 
	 * @param clazz
	 * @return
	 */
	public static Map<String, Field> getFieldMap(Class<?> clazz) {
		Map<String, Field> map = null;
		// Lookup, analysis and insert happen under one lock, so while an entry stays cached a
		// class is analyzed at most once even with concurrent callers.
		synchronized (fieldCache) {
			map = fieldCache.get(clazz);
			if (map == null) {
				map = analyzeFields(clazz);
				fieldCache.put(clazz, map);
			}
		}
		return map;
	}

	/**
	 * 数据分析，记录当前bean类所对应的field信息
	 * 
	 * @param clazz
	 * @return
	 */
	private static Map<String, Field> analyzeFields(Class<?> clazz) {

		// 定义一个map，用于装填解析好的field信息
		Map<String, Field> map = new HashMap<String, Field>();
		// 解析field
		java.lang.reflect.Field[] fields = getFields(clazz);
		for (int i = 0; i < fields.length; i++) {
			Field field = new Field();
			field.setName(fields[i].getName());
			field.setType(getFieldType(fields[i]));
			field.setRule(getFieldRule(fields[i]));
			field.setDateFormat(getFieldDateFormat(fields[i]));
			field.setMapping(getFieldMapping(fields[i]));
			// Keys are the reflected field names; getFields has already dropped duplicate names,
			// so no put here overwrites an earlier one.
			map.put(fields[i].getName(), field);
		}
		return map;
	}

	/**
	 * 得到当前bean类申明的所有的field（包括再父类中申明的field）
	 * 
	 * @param clazz
	 * @return
	 */
	private static java.lang.reflect.Field[] getFields(Class<?> clazz) {
		HashSet<String> fieldNames = new HashSet<String>();
		HashSet<java.lang.reflect.Field> fieldClass = new HashSet<java.lang.reflect.Field>();
		scanFields(false, clazz, fieldNames, fieldClass);
		// HashSet iteration order is unspecified, so the array does not follow declaration order;
		// the map built from it does not depend on that order.
		Object[] objects = fieldClass.toArray();
		java.lang.reflect.Field[] fields = new java.lang.reflect.Field[objects.length];
		for (int i = 0; i < objects.length; i++) {
			fields[i] = (java.lang.reflect.Field) objects[i];
		}
		return fields;
	}

	/**
	 * 扫描当前bean类和其所有父类申明的field,不包括static类型和父类中的private类型，如果父子类出现了相同名称的field
	 * ，那么子类型定义的覆盖父类类型的
	 * 
	 * @param isSuperClass
	 * @param clazz
	 * @param fieldNames
	 * @param fieldClass
	 */
	private static void scanFields(boolean isSuperClass, Class<?> clazz, HashSet<String> fieldNames,
			HashSet<java.lang.reflect.Field> fieldClass) {
		java.lang.reflect.Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			int modifier = fields[i].getModifiers();
			// Private fields of the class itself are kept, private fields of superclasses are
			// skipped, and static fields are skipped at every level.
			if ((isSuperClass && Modifier.isPrivate(modifier)) || Modifier.isStatic(modifier)) {
				continue;
			}
			// The subclass is scanned before its parents, so when Child and Parent both declare
			// "name", only Child's field is kept.
			if (fieldNames.contains(fields[i].getName())) {
				continue;
			}
			fieldNames.add(fields[i].getName());
			fieldClass.add(fields[i]);
		}
		Class<?> superClazz = clazz.getSuperclass();
		// The climb stops before StatefulDatabean or Object, so fields declared there are never
		// included.
		if (superClazz == null || superClazz == StatefulDatabean.class || superClazz == Object.class) {
			return;
		}
		scanFields(true, superClazz, fieldNames, fieldClass);
	}

	/**
	 * 得到当前field申明的类型
	 * 
	 * @param field
	 * @return
	 */
	private static String getFieldType(java.lang.reflect.Field field) {
		Class<?> type = field.getType();
		DateFormat format = field.getAnnotation(DateFormat.class);
		// The DateFormat annotation decides the type on its own, so even a String field carrying
		// it is reported as "date".
		if (format != null) {
			return "date";
		}
		if (type == boolean.class || type == Boolean.class) {
			return "bool";
		} else if (type == int.class || type == long.class || type == short.class
				|| type == byte.class || type == Long.class || type == Integer.class
				|| type == BigInteger.class || type == Short.class || type == Byte.class) {
			return "int";
		} else if (type == double.class || type == float.class || type == BigDecimal.class
				|| type == Float.class || type == Double.class) {
			return "float";
		} else if (type == Date.class || type == java.sql.Date.class
				|| type == Timestamp.class || type == Time.class) {
			return "date";
		} else if (type == String.class) {
			return "string";
		} else if (type == UploadFile.class) {
			return "file";
		}

		// Any type not listed, such as char or a collection, leaves the type as null.
		return null;
	}

	/**
	 * 得到当前field申明的校验规则字符串
	 * 
	 * @param field
	 * @return
	 */
	private static String getFieldRule(java.lang.reflect.Field field) {
		Rule rule = field.getAnnotation(Rule.class);
		if (rule != null) {
			return rule.value();
		}
		return null;
	}

	/**
	 * 得到当前field申明的格式化字符串
	 * 
	 * @param field
	 * @return
	 */
	private static String getFieldDateFormat(java.lang.reflect.Field field) {
		DateFormat format = field.getAnnotation(DateFormat.class);
		if (format != null) {
			return format.value();
		}
		return null;
	}

	/**
	 * 得到当前field申明映射到数据库的名字
	 * 
	 * @param field
	 * @return
	 */
	private static String getFieldMapping(java.lang.reflect.Field field) {
		Column column = field.getAnnotation(Column.class);
		String mapping = null;
		if (column != null) {
			String colName = column.name();
			// A reference column gets no mapping even if it names a column, and an annotation with
			// an empty name also yields null; only fields without the annotation get a name
			// derived by NameUtil.
			if (column.reference()) {
				return null;
			} else if (colName != null && !"".equals(colName)) {
				mapping = column.name().toUpperCase();
			}
		} else {
			mapping = NameUtil.javaNameToDBName(field.getName());
		}
		return mapping;
	}
}
