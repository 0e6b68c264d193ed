// Stand-in for LitePal's entry class (org.litepal:core, not served on Maven Central): holds the
// context that the small ORM in org.litepal.crud.DataSupport opens its SQLite database with.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
    /**
     * Fixed name; LitePal takes the database name from assets/litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";

    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context appContext) {
        if (database != null) {
            database.close();
            database = null;
        }
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
