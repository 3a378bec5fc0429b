/*
 * Holds one ORMLite open helper for the whole process, created on first request and shared until
 * release. A custom factory can be set with setFactory before the first getHelper call. Otherwise
 * getHelper uses the ORMLite factory that resolves the helper class by name.
 */
package com.cyvotia.app195143.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseManager {
	private static final DatabaseManager instance = new DatabaseManager();
	/**
	 * Replacing this after the helper exists has no effect until release() clears the helper.
	 */
	private SqliteOpenHelperFactory factory;
	private volatile OrmLiteSqliteOpenHelper helper = null;
	
	private DatabaseManager() {
	};
	
	public static final DatabaseManager getInstance() {
		return instance;
	}
	
    public final void setFactory(SqliteOpenHelperFactory factory) {
    	this.factory = factory;
    }

	/**
	 * Double-checked creation; the helper field is volatile, so the unlocked read sees only a fully
	 * built helper.
	 */
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					if (factory == null) {
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					this.helper = factory.getHelper(context);
				}
			}
		}
		return helper;
	}

	public final void release() {
		synchronized (this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException npe) {
					// ignore
				}
				// Clearing the field makes the next getHelper call build a new helper.
				helper = null;
			}
		}
	}
}
