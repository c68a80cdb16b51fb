/*
 * Database helper whose upgrade step only calls the parent, which drops all four tables and
 * recreates them, so stored rows are lost.
 */
package com.cyroza.sec.model.db;

import android.content.Context;

import com.cyroza.sec.model.db.gen.DaoMaster;

public final class DbOpenHelper extends DaoMaster.DevOpenHelper {
    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public final void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
