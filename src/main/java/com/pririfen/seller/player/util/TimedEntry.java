/*
 * Pairs a value with a timestamp and orders entries by timestamp only, ascending; comparing
 * instead of subtracting avoids long overflow, and equal timestamps compare as 0.
 */
package com.pririfen.seller.player.util;

public class TimedEntry<T> implements Comparable<TimedEntry<T>>{
    private long timestamp;
    private T value;
    public TimedEntry(T value, long timestamp){
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(TimedEntry t) {
        if(this.timestamp < t.timestamp)
            return -1;
        return this.timestamp == t.timestamp ? 0 : 1;
    }

    public long getTimestamp(){
        return timestamp;
    }

    public T getValue(){
        return value;
    }
}
