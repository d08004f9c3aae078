/*
 * Writes and reads text files in the app's internal files directory. savaFile writes the whole
 * string followed by a line separator and returns whether the write succeeded. readFile joins
 * every line with no separators and returns null when the file is missing or cannot be read. The
 * SD card check only triggers a toast and does not change where the file is written.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * description : 存储解析的省市区json
 */
public class AddressFileUtils {
    /**
     * 保存json为文件
     * @param fileName 文件名称
     * @param content json字符串
     * @param context 上下文
     * @return 是否保存成功
     */
    public static boolean savaFile(String fileName, String content, @NonNull Context context) {
        //判断是否插入SD卡
        if (!SDCarExit()) {
            //请插入SD卡
            ToastUtils.showText(context, "请插入SD卡！");
        }
        // The write still goes ahead without external storage, because the target is
        // context.getFilesDir().
        try {
            //在应用内部目录创建文件
            File file = new File(context.getFilesDir(), fileName);
            // createNewFile just returns false when the file already exists; FileWriter then
            // truncates it, so any old content is replaced.
            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file);
            PrintWriter printWriter = new PrintWriter(fileWriter);
            printWriter.println(content);
            printWriter.flush();
            printWriter.close();
            fileWriter.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when the external storage state equals MEDIA_MOUNTED.
     */
    public static boolean SDCarExit() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 读取文件内容
     * @return 返回读取的json字符串
     */
    public static String readFile(@NonNull String fileName, @NonNull Context context) {
        String val = null;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            File file = new File(context.getFilesDir(), fileName);
            if (file.isFile() && file.exists()) {
                try {
                    FileReader fileReader = new FileReader(file);
                    BufferedReader br = new BufferedReader(fileReader);
                    // readLine drops line terminators, so the content "a\nb" comes back as "ab",
                    // and the newline that savaFile adds is lost.
                    while ((val = br.readLine()) != null) {
                        stringBuffer.append(val);
                    }
                    br.close();
                    return stringBuffer.toString();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                BLog.error("找不到指定的文件");
            }
        } catch (Exception e) {
            BLog.error("读取文件内容出错");
            e.printStackTrace();
        }
        // Reached when the path is missing or is not a file, and when reading fails.
        return null;
    }
}
