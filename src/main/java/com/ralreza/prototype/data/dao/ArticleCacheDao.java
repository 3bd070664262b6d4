/*
 * Reads one article's cached read flag and time from the article_cache table by id, through the
 * HLDatabase that creates and owns this object.
 */
package com.ralreza.prototype.data.dao;

import android.database.Cursor;

import com.ralreza.prototype.entity.CacheEntry;

public class ArticleCacheDao {
    private final HLDatabase database;

    ArticleCacheDao(HLDatabase database) {
        this.database = database;
    }

    /**
     * Returns null when the id has no entry.
     */
    public CacheEntry findById(long id) {
        try (Cursor cursor = database.getReadableDatabase().query("article_cache", new String[]{"read", "time"},
                "id = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            // Columns are read by index in projection order, read then time; any nonzero read
            // value counts as read.
            return cursor.moveToFirst() ? new CacheEntry(cursor.getInt(0) != 0, cursor.getLong(1)) : null;
        }
    }
}
