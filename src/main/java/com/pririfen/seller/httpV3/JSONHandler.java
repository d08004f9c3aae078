/*
 * Fills a new instance of a given class from a JSON object string by calling its public
 * set-prefixed methods through reflection. Each setter's name, minus the prefix and passed through
 * IntrospectionUtils.formatVariable, becomes the JSON key. The setter's parameter type picks how
 * the value is read: numbers, booleans and strings through org.json's opt getters, lists element
 * by element, and any other type by recursing into parse with the nested object. Exceptions inside
 * each branch are caught and handed to log, so one bad field does not stop the others.
 */
package com.pririfen.seller.httpV3;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHandler {
    public static String TAG = "json";

    /**
     * Returns null for a null or empty string and for a null class. Malformed JSON is parsed
     * before the class is checked, so it throws even when claz is null. A class that cannot be
     * built with its no-argument constructor also throws out of the method.
     */
    public static <T> T parse(String json, Class<T> claz) throws Exception {
        if (json == null
                || "".equalsIgnoreCase(json)) {
            return null;
        }

        JSONObject jsonObject = new JSONObject(json);

        T response = null;
        if (null == claz) {
            log("Class instance is Null");
        } else {
            response = claz.newInstance();
            // getMethods lists public methods only, inherited ones included, so superclass setters
            // are filled too and non-public setters never are.
            Method[] methods = claz.getMethods();
            List<Method> setMethods = new ArrayList<Method>();
            for (Method m : methods) {
                String name = m.getName();
                if (name.startsWith("set") && name.length() > 3) {
                    setMethods.add(m);
                }
            }
            for (Method method : setMethods) {
                String key = method.getName();
                key = IntrospectionUtils.formatVariable(key.substring(3));

                // Only the first parameter is read, so every set-prefixed method whose name is
                // longer than three characters must take at least one parameter.
                Class<?> ptype = method.getParameterTypes()[0];
                // A setter taking the superclass's type variable (ApiResponse<T>.setData) is read as
                // the type argument the class gives it.
                if (method.getGenericParameterTypes()[0] instanceof TypeVariable
                        && claz.getGenericSuperclass() instanceof ParameterizedType
                        && ((ParameterizedType) claz.getGenericSuperclass()).getActualTypeArguments()[0] instanceof Class) {
                    ptype = (Class<?>) ((ParameterizedType) claz.getGenericSuperclass()).getActualTypeArguments()[0];
                }

                // The opt getters return a default instead of throwing when the key is absent, so
                // primitive and boxed setters are always called: a missing int or long becomes 0,
                // a double NaN and a boolean false. org.json also coerces values, so {"age":"7"}
                // with setAge(int) passes 7.
                if (int.class.equals(ptype)
                        || Integer.class.equals(ptype)) {
                    try {
                        method.invoke(response, jsonObject.optInt(key));
                    } catch (Exception e) {
                        log("Error: " + e.toString());
                    }
                    continue;
                }

                if (long.class.equals(ptype)
                        || Long.class.equals(ptype)) {
                    try {
                        method.invoke(response, jsonObject.optLong(key));
                    } catch (Exception e) {
                        log("Error: " + e.toString());
                    }
                    continue;
                }

                if (double.class.equals(ptype)
                        || Double.class.equals(ptype)) {
                    try {
                        method.invoke(response, jsonObject.optDouble(key));
                    } catch (Exception e) {
                        log("Error: " + e.toString());
                    }
                    continue;
                }

                if (boolean.class.equals(ptype)
                        || Boolean.class.equals(ptype)) {
                    try {
                        method.invoke(response, jsonObject.optBoolean(key));
                    } catch (Exception e) {
                        log("Error: " + e.toString());
                    }
                    continue;
                }

                // isAssignableFrom matches String and also its supertypes such as Object and
                // CharSequence, so an Object setter receives a string; a missing key gives the
                // empty string.
                if (ptype.isAssignableFrom(String.class)) {
                    try {
                        method.invoke(response, jsonObject.optString(key));
                    } catch (Exception e) {
                        log("Error: " + e.toString());
                    }
                    continue;
                }

                // Matches List, Collection and Iterable parameters. The element class is read from
                // the generic argument. Float elements are filled with narrowed Double values.
                if (ptype.isAssignableFrom(List.class)) {
                    try {
                        // A raw List parameter is not a ParameterizedType, and a wildcard argument
                        // is not a Class; either cast throws, the outer catch logs it and the
                        // setter is skipped.
                        ParameterizedType pt = (ParameterizedType) method
                                .getGenericParameterTypes()[0];
                        Class<?> pclass = (Class<?>) pt.getActualTypeArguments()[0];
                        if (null != pclass) {
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = jsonObject.optJSONArray(key);
                            } catch (Exception e) {
                                log("Error: " + e.toString());
                            }
                            // An absent key or a non-array value leaves jsonArray null, and the
                            // setter is not called, keeping whatever value the constructor set.
                            if (jsonArray != null) {
                                List<Object> results = new ArrayList<Object>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    if (pclass.equals(String.class)) {
                                        results.add(jsonArray.optString(i));
                                    } else if (pclass.equals(Integer.class)) {
                                        results.add(jsonArray.optInt(i));
                                    } else if (pclass.equals(Long.class)) {
                                        results.add(jsonArray.optLong(i));
                                    } else if (pclass.equals(Boolean.class)) {
                                        results.add(jsonArray.optBoolean(i));
                                    } else if (pclass.equals(Double.class)) {
                                        results.add(jsonArray.optDouble(i));
                                    } else if (pclass.equals(Float.class)) {
                                        results.add((float) jsonArray.optDouble(i));
                                    } else {
                                        // Any other element class is parsed recursively from its
                                        // re-serialized object. A non-object element makes
                                        // optJSONObject return null, and the resulting exception
                                        // drops the whole list, not just that element.
                                        results.add(parse(jsonArray.optJSONObject(i).toString(), pclass));
                                    }
                                }
                                // The setter receives one new ArrayList whose elements are in
                                // array order.
                                method.invoke(response, results);
                            }
                        }
                    } catch (Exception e) {
                        log("Error: " + e.toString());
                    }
                    continue;
                }

                try {
                    // optJSONObject returns null for an absent key or a non-object value, and in
                    // that case the setter is not called.
                    JSONObject nestedObject = jsonObject.optJSONObject(key);
                    if (nestedObject != null) {
                        method.invoke(response,
                                parse(nestedObject.toString(), ptype));
                    }
                } catch (Exception e) {
                    log("Error: " + e.toString());
                }
            }

        }

        return response;
    }

    /**
     * Has an empty body, so every message passed in is dropped.
     */
    public static void log(String message) {
    }
}
