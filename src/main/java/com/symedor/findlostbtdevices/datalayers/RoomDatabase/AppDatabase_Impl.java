/*
 * Implements the database for one table, Userdatausagemodel, on Room's runtime. It supplies the
 * schema-creation SQL, a schema check run against an existing database, and an invalidation
 * tracker watching that table. It also lazily builds the single UsageDao and declares no
 * auto-migrations. Room drives the open delegate: it creates tables on a fresh database and
 * validates the schema otherwise.
 */
package com.symedor.findlostbtdevices.datalayers.RoomDatabase;

import dao.UsageDao;
import dao.UsageDao_Impl;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so the double-checked locking in getUserDao never hands another thread a partly
  // built DAO.
  private volatile UsageDao userDao;

  @Override
  public void clearAllTables() {
    // Clears only the one table this database owns.
    super.performClear(false, "Userdatausagemodel");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks only Userdatausagemodel, with no shadow tables or views, so observers are notified
    // only of changes to that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Userdatausagemodel");
  }

  @Override
  public UsageDao getUserDao() {
    // The fast path reads the volatile field without locking once the DAO exists.
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        // Rechecking inside the lock stops two first callers from each building their own
        // UsageDao_Impl.
        if(userDao == null) {
          userDao = new UsageDao_Impl(this);
        }
        return userDao;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared, so the list is always empty.
    return new ArrayList<Migration> ();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
      ) {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes it needs, so Room can check that each one was
    // provided.
    _typeConvertersMap.put(UsageDao.class, UsageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1; the first hash is the one written into room_master_table on creation, and
    // Room compares it on open to detect a changed schema.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "b2f8658a583e9e6d25de5927b9a23831", "1b107a507f0888a7fdd1dbd8a47af1b3") {
      @Override
      public void createAllTables(@NonNull SQLiteConnection db) {
        // Five non-null INTEGER columns, with uid as the autoincrement key; IF NOT EXISTS makes a
        // repeated run harmless.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `Userdatausagemodel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_Data_Usage` INTEGER NOT NULL, `start_Date_Time` INTEGER NOT NULL, `end_Date_Time` INTEGER NOT NULL, `usage_Type` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on fixed id 42 keeps exactly one identity row, even if creation runs
        // again.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b2f8658a583e9e6d25de5927b9a23831')");
      }

      @Override
      public void dropAllTables(@NonNull SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `Userdatausagemodel`");
      }

      @Override
      public void onCreate(@NonNull SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull SQLiteConnection db) {
        // Starts change tracking on each opened connection, so the tracker can report table
        // writes.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull SQLiteConnection db) {
        // Drops FTS sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SQLiteConnection db) {
      }

      @Override
      public @NonNull RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull SQLiteConnection db) {
        // Expected schema: uid has primary-key position 1, and the other columns have 0, so they
        // are not part of the key.
        final Map<String, TableInfo.Column> _columnsUserdatausagemodel = new HashMap<String, TableInfo.Column>(5);
        _columnsUserdatausagemodel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserdatausagemodel.put("user_Data_Usage", new TableInfo.Column("user_Data_Usage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserdatausagemodel.put("start_Date_Time", new TableInfo.Column("start_Date_Time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserdatausagemodel.put("end_Date_Time", new TableInfo.Column("end_Date_Time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserdatausagemodel.put("usage_Type", new TableInfo.Column("usage_Type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUserdatausagemodel = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUserdatausagemodel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserdatausagemodel = new TableInfo("Userdatausagemodel", _columnsUserdatausagemodel, _foreignKeysUserdatausagemodel, _indicesUserdatausagemodel);
        final TableInfo _existingUserdatausagemodel = TableInfo.read(db, "Userdatausagemodel");
        // Compares the expected layout with the table read from disk; a table lacking usage_Type,
        // for example, fails with both layouts in the message.
        if (!_infoUserdatausagemodel.equals(_existingUserdatausagemodel)) {
          return new RoomOpenDelegate.ValidationResult(false, "Userdatausagemodel(com.symedor.findlostbtdevices.datalayers.RoomDatabase.Userdatausagemodel).\n"
                  + " Expected:\n" + _infoUserdatausagemodel + "\n"
                  + " Found:\n" + _existingUserdatausagemodel);
        }
        // The schema matches, so Room may use the existing database as is.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }
}
