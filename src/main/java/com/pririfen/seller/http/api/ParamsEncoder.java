package com.pririfen.seller.http.api;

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
 * 通过反射把请求对象转换成参数键值对
 */
public class ParamsEncoder {

    private static final String[] IGNORED_KEYS = {"urlSuffix", "context"};

    /**
     * Lowercases only the first character, e.g. "DeviceToken" to "deviceToken". Empty input gives
     * "".
     */
    public static String decapitalize(String string) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = string.toCharArray();
        int index = 0;
        for (char c : charArray) {
            if (index == 0) {
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
            index++;
        }
        return sb.toString();
    }

    public static List<Field> getDeclaredFieldList(Class clazz) {
        Field[] declaredFields = clazz.getDeclaredFields();
        List<Field> list = new ArrayList<>();
        Collections.addAll(list, declaredFields);
        return list;
    }

    /**
     * 收集所有 getXxx 方法的非空返回值,键为去掉 get 后首字母小写的名字
     */
    private static Map<String, String> collectGetters(Object object) throws InvocationTargetException, IllegalAccessException {

        Class<?> aClass = object.getClass();
        // Public getters only, inherited ones included. Null results are left out, and every value
        // goes through String.valueOf.
        Method[] methods = aClass.getMethods();
        Map<String, String> params = new LinkedHashMap<>();
        for (Method method : methods) {
            if (method.getName().startsWith("get") && !"getClass".equalsIgnoreCase(method.getName())) {
                String parameterKey = decapitalize(method.getName().substring(3));
                Object result = method.invoke(object);
                if (result  != null) {
                    if (result instanceof String) {
                        params.put(parameterKey, String.valueOf(result));
                    } else {
                        params.put(parameterKey,String.valueOf(result));
                    }
                }
            }
        }
        return params;
    }

    /**
     * 注意:
     * 有@Ignore注解的字段不写入
     */
    public static Map<String, String> toParamMap(Object source) throws InvocationTargetException, IllegalAccessException {

        List<Field> fieldList;
        //1,反射获取get方法的值写入map
        Map<String, String> getterMap = collectGetters(source);
        //2,反射获取Field,检查是否有Ignore注解,如有则从map中移除该键值
        fieldList = getDeclaredFieldList(source.getClass());

        // Only fields declared on the class itself are checked, so @Ignore on a superclass field
        // has no effect.
        for (Field field : fieldList) {
            String fieldKey = decapitalize(field.getName());

            //检查是否有Ignore注解
            if (field.isAnnotationPresent(Ignore.class)) {
                // The key is the field name with its first letter lowercased, so it must match the
                // key derived from the getter.
                getterMap.remove(fieldKey);
            }
            field.getName();
        }
        //3,不需要的key,从Map中移除
        for (String ignoredKey : IGNORED_KEYS) {
            if (getterMap.containsKey(ignoredKey)) {
                getterMap.remove(ignoredKey);
            }
        }

        return getterMap;
    }
}
