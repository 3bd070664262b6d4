package com.ralreza.prototype.base;

import com.ralreza.prototype.data.dao.HLDatabase;

/**
 * Work that TaskRunner splits in two: loadFromDatabase off the main thread, then applyResult on it.
 */
public abstract class DatabaseTask {

    protected abstract void loadFromDatabase(HLDatabase database);

    protected abstract void applyResult();

    /**
     * The view the result is for. Of several tasks for one view, only the newest applies its result.
     */
    protected abstract Object getTargetView();
}
