package com.ralreza.prototype.entity;

/**
 * One cached article: whether it was read, and its time in milliseconds.
 */
public class CacheEntry {
    private final boolean read;
    private final long time;

    public CacheEntry(boolean read, long time) {
        this.read = read;
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public long getTime() {
        return time;
    }
}
