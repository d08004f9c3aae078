/*
 * Holds a cache's downloaded count, total and status as ints. toJson turns the whole object into
 * JSON through the shared Gson instance.
 */
package com.pririfen.seller.course.cache;

import com.pririfen.seller.util.json.GsonUtil;

/**
 * 课程缓存的进度：已下载数、总数与状态
 */
public class CourseCacheProgress {
    private int progress;
    private int max;
    /**
     * status is a plain int whose codes are not defined in this class.
     */
    private int status;

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 写入进度文件的 JSON，读回时同样用 Gson
     */
    public String toJson() {
        // No field is transient, so all three ints appear in the JSON.
        return GsonUtil.getGson().toJson(this);
    }
}
