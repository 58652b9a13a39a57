/*
 * Gives the app's one xUtils database, opened from a single static config that sets its name and
 * version.
 */
package com.dallarel.gmsy.tools;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 应用唯一的数据库，保存GameInfo表（下载状态）
 */
public class DbUtils {

    /**
     * Static and final so that every caller passes the same config; the name and version decide
     * which database file xUtils opens.
     */
    private static final DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("gmsy.db")
            .setDbVersion(1);

    /**
     * xUtils keeps one DbManager per config, so every call returns the same database.
     * Returns null only when the database cannot be opened.
     */
    public static DbManager getDB() {
        try {
            return x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
