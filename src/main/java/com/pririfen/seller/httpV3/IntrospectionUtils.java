/*
 * Turns a request bean into a map from parameter names to strings by calling its public getters
 * through reflection. getParamMap takes every public method whose name starts with get, except
 * getClass. It names each entry by stripping get and lowercasing the first letter, and skips null
 * results. getParamMapV2 then drops entries for fields of the runtime class marked @Ignore, plus
 * the fixed names urlSuffix and context.
 */
package com.pririfen.seller.httpV3;

import com.pririfen.seller.httpV3.model.Ignore;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 反射工具类
 *
 */
public class IntrospectionUtils {

    private static final String GET_METHOD_START = "get";
    private static final String GET_CLASS_METHOD_START = "getClass";
    
    /**
     * Getter-derived names that are always removed from the map.
     */
    private static final String[] WHITE_LIST = { "urlSuffix" , "context"};
    
    private static final String TAG = "IntrospectionUtils";
    private static final boolean DEBUG = false;

    /**
     * getMethods returns public methods, inherited ones included, in no set order, and the
     * LinkedHashMap keeps that order; for example, getSess_key() returning "abc" yields the entry
     * sess_key=abc.
     */
    private static Map<String,String> getParamMap(Object object) throws InvocationTargetException,IllegalAccessException {
        Map<String, String> map = new LinkedHashMap<>();
        Class<?> objectClass = object.getClass();
        Method[] methods = objectClass.getMethods();
        for (Method method : methods) {
            String methodName = method.getName();
            if (methodName.startsWith(GET_METHOD_START) && !GET_CLASS_METHOD_START.equalsIgnoreCase(methodName)) {
                String formatVariable = methodName.substring(GET_METHOD_START.length());
                String var = formatVariable(formatVariable);
                Object obj = method.invoke(object);
                if (obj != null) {
                	if ( obj instanceof String){
                		map.put(var, String.valueOf(obj));
                	} else {
                	    map.put(var, String.valueOf(obj));
                	}
                }
            }
        }
        return map;
    }

    //排除某些不需要参加签名的参数
    public static Map<String,String> getParamMapV2(Object object) throws InvocationTargetException,IllegalAccessException{
        Map<String, String> map = getParamMap(object);
        // getFields returns only the fields declared on the runtime class itself, not its
        // superclasses, so @Ignore is honoured only on those fields.
        List<Field> fields = getFields(object.getClass());
        for (Field field : fields) {
            String methodName = formatVariable(field.getName());
            if(field.isAnnotationPresent(Ignore.class)){
                map.remove(methodName);
            }
        }
        for (String white:WHITE_LIST) {
            if (map.containsKey(white)){
                map.remove(white);
            }
        }

        return map;
    }
    
    
    /**
     * 获取 传入字符串后，首字母为小写的字符串
     */
    public static String formatVariable(String methodName) {

        // Only the first character changes: Sess_key becomes sess_key and URL becomes uRL, while
        // an empty input returns an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = methodName.toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            if (i == 0) {
                stringBuilder.append(Character.toLowerCase(chars[i]));
            } else {
                stringBuilder.append(chars[i]);
            }
        }

        return stringBuilder.toString();
    }
    
    /**
     * 获取传入类中声明的所有属性，存入一个list中
     * @param clazz 准备获取属性的类
     * @return 属性列表
     */
    public static List<Field> getFields(Class clazz){
        // getDeclaredFields includes private fields, which is what lets the @Ignore check see
        // them.
        Field[] fields = clazz.getDeclaredFields();//获取特定类中的属性数组
        List<Field> li = new ArrayList<Field>();
        Collections.addAll(li,fields);
        return li;
    }
}
