/*
 * Library internals (Room's InvalidationTracker state), reached only from case 0 of ImageLoadTask,
 * which nothing in the program builds: the database with its close lock and open helper, the
 * statement that clears the invalidated flags, the pending-refresh flag and the observers. The
 * least that compiles; ensureInitialization reports whether a database is attached.
 */
package app.log;

import android.database.Cursor;

import androidx.emoji2.text.s_2;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class TrackerState {
    public final Database database = new Database();
    public SupportSQLiteStatement cleanupStatement;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean(false);
    public Iterable observerMap;

    public final boolean ensureInitialization() {
        return database.openHelper != null;
    }

    public static final class Database {
        public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
        public SupportSQLiteOpenHelper openHelper;

        public final SupportSQLiteOpenHelper getOpenHelper() {
            return openHelper;
        }

        public final Cursor query(s_2 query) {
            return openHelper.getWritableDatabase().query(query.sql);
        }
    }
}
