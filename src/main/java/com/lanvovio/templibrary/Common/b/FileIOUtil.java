/*
 * Writes text as UTF-8 or raw bytes to a file, creating missing parent folders first, and reads a
 * whole file back into a byte array. Any IOException becomes a false or null result instead of
 * being thrown.
 */
package com.lanvovio.templibrary.Common.b;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes whole files; failures are reported as false or null.
 */
public class FileIOUtil {

    public static boolean write(File file, String text) {
        try {
            // Encodes the text, then reuses the byte writer, so both overloads share the folder
            // creation and error handling.
            return write(file, text.getBytes("UTF-8"));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean write(File file, byte[] data) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if the folder still doesn't exist, opening the
            // stream throws and write returns false.
            parent.mkdirs();
        }
        // FileOutputStream replaces any existing content rather than appending.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static byte[] read(File file) {
        if (!file.isFile()) {
            return null;
        }
        // The array is sized once from the file's length. If the file shrinks during the read, the
        // loop stops at end of stream and the tail stays zero; for example, a 10-byte file cut to
        // 6 bytes returns 6 data bytes followed by 4 zeros.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
