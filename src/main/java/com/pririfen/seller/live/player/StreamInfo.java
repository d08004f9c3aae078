/*
 * Immutable holder for a stream's url, or for its name, start time and duration.
 */
package com.pririfen.seller.live.player;

public class StreamInfo
{
    private String name;
    private String url;
    private long startTime;
    private long duration;

    /**
     * Only url is set; name stays null and both times stay zero.
     */
    public StreamInfo(String url)
    {
        this.url = url;
    }

    /**
     * url stays null for a stream built this way.
     */
    public StreamInfo(String name, long time, long startTime, long duration)
    {
        this.name = name;
        this.startTime = startTime;
        this.duration = duration;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public String getName()
    {
        return name;
    }

    public String getUrl()
    {
        return url;
    }

    public long getDuration()
    {
        return duration;
    }
}
