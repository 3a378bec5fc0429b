/*
 * An ORMLite SQLite open helper that builds the app database from XML scripts read from the assets
 * folder. When the database is first created it runs the create script, and when the version rises
 * it runs the update script. A script failure is reported, not thrown, so opening the database
 * goes on.
 */
package com.cyvotia.app195143.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app195143.component.AnalyticsComponent;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.error.WrappedAppException;
import com.cyvotia.app195143.statements.SqliteScriptExecutor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private String databaseName;
	private Context context;
	
	public DatabaseHelper(Context context, String name, int version) {            
		// Passing null as the cursor factory makes SQLite use its default cursors.
		super(context, name, null, version);
		this.context = context;
		this.databaseName = name;
	}
	 
	@Override
	public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource) {
		AnalyticsComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + this.databaseName);
		final SqliteScriptExecutor executor = new SqliteScriptExecutor(database, "db_create.xml");
		try {
			executor.executeFromAssets(context);
		} catch (WrappedAppException wrappedAppException) {
			ErrorReporter.report(wrappedAppException);
		}
		
		onUpgrade(database, connectionSource, 1, 0);
	}
	
	@Override
	public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, int oldVersion, int newVersion) {
		AnalyticsComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
			
		// A downgrade or an unchanged version runs nothing; only a higher new version applies the
		// update script.
		if (newVersion > oldVersion)
		{
			final SqliteScriptExecutor executor = new SqliteScriptExecutor(database, "db_update.xml");
			try {
				executor.executeFromAssets(context);
			} catch (WrappedAppException wrappedAppException) {
				ErrorReporter.report(wrappedAppException);
			}
		}
	}
}
