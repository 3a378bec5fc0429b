/*
 * Opens the app database at start and keeps its ORMLite helper. isRequired returns false here.
 * initialize sets the database name and version and registers a DbHelperFactory that reads them
 * back. It then asks DatabaseManager for the helper and starts a FeedCleanupTask when a helper
 * came back and the name is not random.
 */
package com.cyvotia.app195143.component;

import android.content.Context;

import com.cyvotia.app195143.ServiceManager;
import com.cyvotia.app195143.db.DatabaseManager;
import com.cyvotia.app195143.feed.FeedCleanupTask;
import com.cyvotia.app195143.error.ErrorReporter;
import com.cyvotia.app195143.util.Md5Utils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends ComponentBase {
    String databaseName;
    int databaseVersion;
    private FeedCleanupTask feedTask;
    private OrmLiteSqliteOpenHelper helper;
    private boolean randomName;

    public DatabaseComponent() {
        super();
        this.feedTask = null;
        this.randomName = false;
    }

    @Override
	public final boolean isRequired() {
        return false;
    }

    @Override
	protected final boolean initialize(Context context) {
        boolean success = true;
        this.databaseVersion = ServiceManager.getInstance().getConfigComponent().getSettings().getInt("db.version", 1);
        if(this.randomName) {
            this.databaseName = Md5Utils.md5Hex(String.valueOf(Math.random()));
        }
        else {
            this.databaseName = ServiceManager.getInstance().getConfigComponent().getSettings().getString("db.name", "cyvotia.db");
        }

        // The name and version must be set before this point, because the factory reads them from
        // this component whenever DatabaseManager builds a helper.
        DbHelperFactory factory = new DbHelperFactory(this);
        DatabaseManager.getInstance().setFactory(factory);
        this.helper = DatabaseManager.getInstance().getHelper(context);
        if(this.helper != null && !this.randomName) {
            if(this.feedTask != null) {
                // Cancels any task still held from an earlier initialize before replacing it.
                this.feedTask.cancel(true);
            }

            this.feedTask = new FeedCleanupTask();
            this.feedTask.execute(new Context[]{context});
        }

        if(this.helper == null) {
            // A false result leaves the component unstarted, so the next start tries again.
            success = false;
        }

        return success;
    }

    @Override
	protected final void cleanup(Context context) throws IOException {
        try {
            if(this.feedTask != null) {
                this.feedTask.cancel(true);
                this.feedTask = null;
            }

            DatabaseManager.getInstance().release();
        }
        catch(Exception e) {
            ErrorReporter.report(e);
        }
        finally {
            // Runs even when cancel or release throws, so ORMLite's cached DAOs are dropped along
            // with the released helper. Errors in the try block are reported, not thrown.
            DaoManager.clearCache();
        }

        super.cleanup(context);
    }

    public final OrmLiteSqliteOpenHelper getHelper() {
        return this.helper;
    }
}
