/*
 * Mutable holder for one image's upload. It stores the status, using ImageUploadPresenter's
 * constants, the remote URL once uploaded, and the last error. The class has no locking of its
 * own; the presenter writes to it under its monitor.
 */
package com.pririfen.seller.bookstore.record;

class UploadState {
    private String url;
    private Throwable error;
    private int status;

    public Throwable getError() {
        return error;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
