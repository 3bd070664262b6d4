package com.ralreza.prototype.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. Its article_cache table keeps each article's read state and time by id.
 */
public class HLDatabase extends SQLiteOpenHelper {
    private final ArticleCacheDao articleCacheDao = new ArticleCacheDao(this);

    public HLDatabase(Context context) {
        super(context, "hl.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE article_cache (id INTEGER PRIMARY KEY, read INTEGER NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only version 1.
    }

    public ArticleCacheDao articleCacheDao() {
        return articleCacheDao;
    }
}
