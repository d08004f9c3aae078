/*
 * Each line holds its own id, the k and v strings, and the contentId of the NotificationContent
 * row it belongs to; NotificationContent.getBodyList finds lines by that contentId.
 */
package com.pririfen.seller.db.bean;

/**
 * One key/value line of a stored notification content (table NOTIFICATION_BODY).
 */
public class NotificationBody {
    private Long id;
    private String k;
    private String v;
    /**
     * Boxed, so a line with no owner holds null.
     */
    private Long contentId;

    public NotificationBody() {
    }

    public NotificationBody(Long id, String k, String v, Long contentId) {
        this.id = id;
        this.k = k;
        this.v = v;
        this.contentId = contentId;
    }

    /**
     * Copies k and v from the push KeySet and leaves id null; a null keySet throws.
     */
    public NotificationBody(Long contentId, com.pririfen.service.push.bean.KeySet keySet) {
        this(null, keySet.k, keySet.v, contentId);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }
}
