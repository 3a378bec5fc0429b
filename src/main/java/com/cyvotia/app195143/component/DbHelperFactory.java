/*
 * Builds the helper that DatabaseManager asks for, reading the database name and version from the
 * DatabaseComponent on each call. It therefore uses whatever values that component's initialize
 * set just before registering this factory.
 */
package com.cyvotia.app195143.component;

import android.content.Context;

import com.cyvotia.app195143.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DbHelperFactory implements OpenHelperManager.SqliteOpenHelperFactory {
    private DatabaseComponent component;

    DbHelperFactory(DatabaseComponent component) {
        super();
        this.component = component;
    }

    @Override
    public final OrmLiteSqliteOpenHelper getHelper(Context context) {
        return new DatabaseHelper(context, this.component.databaseName, this.component.databaseVersion);
    }
}
