/*
 * Implements the SQLite corruption callback as an empty method, taking no recovery action of its
 * own.
 */
package app.alarm.ui2;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

public final class NoOpCorruptionHandler implements DatabaseErrorHandler {

    public NoOpCorruptionHandler() {
    }

    @Override
    public final void onCorruption(SQLiteDatabase dbObj) {
    }
}
