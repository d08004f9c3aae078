/*
 * An exception for cache storage space problems that can carry a path plus total and usable space
 * figures. Callers fill these in through the setters, and every printStackTrace overload writes
 * them as "key:value" lines before the normal trace.
 */
package com.pririfen.seller.course.cache;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

public class CacheSpaceException extends Exception {

    private String path;
    private long totalSpace;
    private long usableSpace;

    public CacheSpaceException() {
        super();
    }

    public CacheSpaceException(String message) {
        super(message);
    }

    public CacheSpaceException(Throwable cause) {
        super(cause);
    }

    /**
     * Writes the three details one per line; an unset path prints as "null" and unset counts as 0.
     * An IOException from the target is swallowed so the stack trace below still prints.
     */
    private void writeDetails(Appendable appendable) {
        try {
            appendable.append("path:").append(path).append("\n");
            appendable.append("totalSpace:").append(String.valueOf(totalSpace)).append("\n");
            appendable.append("usableSpace:").append(String.valueOf(usableSpace)).append("\n");
        } catch (IOException e) {
            //ignore io exceptions
        }
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public long getUsableSpace() {
        return usableSpace;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTotalSpace(long totalSpace) {
        this.totalSpace = totalSpace;
    }

    public void setUsableSpace(long usableSpace) {
        this.usableSpace = usableSpace;
    }

    @Override
    public void printStackTrace(PrintStream err) {
        writeDetails(err);
        super.printStackTrace(err);
    }

    @Override
    public void printStackTrace(PrintWriter err) {
        writeDetails(err);
        super.printStackTrace(err);
    }

    @Override
    public void printStackTrace() {
        this.printStackTrace(System.err);
    }
}
