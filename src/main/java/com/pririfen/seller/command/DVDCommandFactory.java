/*
 * Turns a custom-scheme URL into a configured DVDCommand. Web URLs, app web schemes and empty or
 * "null" strings are rejected. The second dot-separated part of the host picks the
 * DVD<name>Command class, and the action, params, callback and minv query values fill its fields.
 * Static helpers load classes, find declared methods and create instances by reflection, each
 * logging and returning null on failure; DVDCommand.executeCommand uses loadClass and
 * getDeclaredMethod.
 */
package com.pririfen.seller.command;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.web.util.WebUrlUtil;

import java.lang.reflect.Method;

/**
 * DVDCrop操作命令的工厂类
 */
public class DVDCommandFactory {

    /**
     * 创建一个command
     *
     * @param url 原生scheme
     */
    public static DVDCommand createCommand(Context context, String url) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("DVDCommandFactory", "createCommand: " + url);
        }
        // Returns null for input that is not a native command URL, so the caller can treat it as
        // an ordinary page load.
        if (url == null
                || url.length() == 0
                || url.equals("null")
                || URLUtil.isHttpsUrl(url)
                || URLUtil.isHttpUrl(url)
                || WebUrlUtil.isDvdScheme(url)
                || WebUrlUtil.isNengScheme(url)
                ) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String action = uri.getQueryParameter("action");
            String params = uri.getQueryParameter("params");
            String callback = uri.getQueryParameter("callback");
            String minv = uri.getQueryParameter("minv");
            // Example: host "app.BookStore.x" splits into three parts and gives "BookStore"; a
            // host without a dot gives null.
            String commandName = extractCommandName(host);
            if (TextUtils.isEmpty(commandName)) {
                return null;
            }
            String className = "com.pririfen.seller.command.DVD" + commandName + "Command";
            // Class.forName throws for an unknown name, and the catch below turns that into null.
            // The class must be a DVDCommand with a public no-argument constructor.
            Class command = Class.forName(className);
            if (command == null) {
                return null;
            }
            DVDCommand commandObject = (DVDCommand) command.newInstance();
            if (commandObject == null) {
                return null;
            }
            commandObject.action = action;
            commandObject.scheme = scheme;
            commandObject.host = host;
            commandObject.params = params;
            commandObject.callback = callback;
            commandObject.minVersion = minv;
            // A non-Activity context is replaced by the current top activity, so commands start
            // screens from an activity where one is tracked.
            commandObject.context = context instanceof Activity ? context : ActivityTracker.getInstance().getTopActivity();
            commandObject.commandName = commandName;
            commandObject.url = url;
            return commandObject;
        } catch (Exception e) {
            Log.e("DVDCommandManage", "from method HandlerUrl", e);
        }
        return null;
    }


    public static Method getDeclaredMethod(Class commandClass, String methodName) {
        Method method = null;
        try {
            // Finds only methods declared directly on the class with no parameters; a missing one
            // is logged and gives null.
            method = commandClass.getDeclaredMethod(methodName);
        } catch (NoSuchMethodException e) {
            Log.e("DVDCommandFactory", "createMethod: ", e);
        }
        return method;
    }

    public static Object newInstanceOf(Class commandClass) {
        Object object = null;
        try {
            object = commandClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e("DVDCommandFactory", "createObjectName: ", e);
        }
        return object;
    }

    public static Class loadClass(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e("DVDCommandFactory", "getClass: ", e);
        }
        return clazz;
    }

    /**
     * 提取命令的具体名称
     *
     * @param host 命令目标
     * @return 命令名称
     */
    private static String extractCommandName(String host) {
        // Needs at least two dot-separated parts with a non-empty second part; otherwise null is
        // returned and no command is built.
        if (!TextUtils.isEmpty(host)) {
            String[] split = host.split("\\.");
            if (split.length >= 2) {
                String commandName = split[1];
                if (!TextUtils.isEmpty(commandName)) {
                    return commandName;
                }
            }
        }
        return null;
    }
}
