package com.symedor.findlostbtdevices.datalayers.RoomDatabase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.UsageDao;

/**
 * The hotspot usage history; Room.databaseBuilder finds {@code AppDatabase_Impl} by name.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "hotspot_usage.db";

    private static AppDatabase instance;
    private static Context boundContext;

    public abstract UsageDao getUserDao();

    /**
     * The one database of the running application. Main-thread queries are allowed because the
     * widget and the service's onDestroy read and write it there.
     */
    public static AppDatabase getInstance(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        synchronized (AppDatabase.class) {
            // A new application (as in each Robolectric test) gets its own database.
            if (instance == null || boundContext != appContext) {
                if (instance != null) instance.close();
                instance = Room.databaseBuilder(appContext, AppDatabase.class, DATABASE_NAME)
                        .allowMainThreadQueries()
                        .build();
                boundContext = appContext;
            }
            return instance;
        }
    }
}
