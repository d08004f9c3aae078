/*
 * Checked exception whose message reports an unsupported share platform.
 */
package pririfen.share.exception;

public class DVDShareUnSupportPlatformException extends Exception {
    public DVDShareUnSupportPlatformException(String msg) {
        super(msg);
    }
}
