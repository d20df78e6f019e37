/*
 * Runs the session table's SQL for UsageDao against one RoomDatabase. Each method hands a lambda
 * to DBUtil.performBlocking, which runs it on a database connection and blocks the calling thread
 * until it returns. Reads ask for a read-only connection without a transaction; writes ask for a
 * writable one inside a transaction. Within each lambda a statement is prepared, bound, stepped
 * and closed in a finally block. Both SELECTs share readAll to turn rows into entities, and insert
 * goes through an adapter built once in the constructor.
 */
package dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.symedor.findlostbtdevices.datalayers.RoomDatabase.Userdatausagemodel;

import java.lang.Class;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written by hand in the shape of Room 2.7's generated Java DAO code. Every value goes into the
 * SQL as a bound parameter.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class UsageDao_Impl implements UsageDao {
    private final RoomDatabase __db;
    // Built once and reused by every insert; it supplies the INSERT text and binds an entity's
    // five fields in column order.
    private final EntityInsertAdapter<Userdatausagemodel> __insertAdapterOfUserdatausagemodel;

    public UsageDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfUserdatausagemodel = new EntityInsertAdapter<Userdatausagemodel>() {
            @Override
            @NonNull
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next key; any
                // other id is stored as given. OR ABORT makes a duplicate uid fail the statement
                // with an exception.
                return "INSERT OR ABORT INTO `Userdatausagemodel` (`uid`,`user_Data_Usage`,`start_Date_Time`,`end_Date_Time`,`usage_Type`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Userdatausagemodel entity) {
                // Parameter indexes are 1-based and follow the column list in the INSERT above.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getUsage());
                statement.bindLong(3, entity.getStartTime());
                statement.bindLong(4, entity.getEndTime());
                statement.bindLong(5, entity.getType());
            }
        };
    }

    @Override
    public List<Userdatausagemodel> getAllUsage() {
        final String _sql = "SELECT * FROM Userdatausagemodel ORDER BY uid";
        // The flags request a read-only connection (true) and no transaction (false).
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                return readAll(_stmt);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public List<Userdatausagemodel> getUsageBetween(final long start, final long end) {
        // BETWEEN is inclusive at both ends: with start 1000 and end 2000, rows starting at
        // exactly 1000 or 2000 are returned. Rows with equal start times come back in no fixed
        // order.
        final String _sql = "SELECT * FROM Userdatausagemodel WHERE start_Date_Time BETWEEN ? AND ? ORDER BY start_Date_Time";
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindLong(1, start);
                _stmt.bindLong(2, end);
                return readAll(_stmt);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public long insert(final Userdatausagemodel record) {
        // Runs on a writable connection inside a transaction. insertAndReturnId yields the new
        // row's rowid, which for this integer key is the uid.
        return DBUtil.performBlocking(__db, false, true, (_connection) -> {
            return __insertAdapterOfUserdatausagemodel.insertAndReturnId(_connection, record);
        });
    }

    @Override
    public void updateEnd(final long end, final long usage, final int type, final int id) {
        final String _sql = "UPDATE Userdatausagemodel SET end_Date_Time = ?, user_Data_Usage = ?, usage_Type = ? WHERE uid = ?";
        // If no row has this uid, the UPDATE changes nothing and raises no error; the caller gets
        // no row count back.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindLong(1, end);
                _stmt.bindLong(2, usage);
                _stmt.bindLong(3, type);
                _stmt.bindLong(4, id);
                // For a write, step runs the statement once and returns false; that result is
                // ignored.
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void deleteById(final int id) {
        // A uid that matches no row is silently ignored.
        final String _sql = "DELETE FROM Userdatausagemodel WHERE uid = ?";
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindLong(1, id);
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public void deleteAll() {
        final String _sql = "DELETE FROM Userdatausagemodel";
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    /** Reads every row of a prepared SELECT * into a new ArrayList, in the query's order. */
    private static ArrayList<Userdatausagemodel> readAll(final SQLiteStatement _stmt) {
        // Column indexes are resolved once by name, before the row loop; getColumnIndexOrThrow
        // throws if the result lacks one of these columns.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _cursorIndexOfUsage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user_Data_Usage");
        final int _cursorIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_Date_Time");
        final int _cursorIndexOfEndTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_Date_Time");
        final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "usage_Type");
        final ArrayList<Userdatausagemodel> _result = new ArrayList<Userdatausagemodel>();
        // step returns true for each row and false after the last, so an empty result yields an
        // empty list, never null.
        while (_stmt.step()) {
            // uid and usage_Type come back as 64-bit integers and are narrowed to the entity's Int
            // fields.
            _result.add(new Userdatausagemodel(
                    (int) _stmt.getLong(_cursorIndexOfId),
                    _stmt.getLong(_cursorIndexOfUsage),
                    _stmt.getLong(_cursorIndexOfStartTime),
                    _stmt.getLong(_cursorIndexOfEndTime),
                    (int) _stmt.getLong(_cursorIndexOfType)));
        }
        return _result;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Every column is an Int or Long bound with bindLong, so no type converter is needed.
        return Collections.emptyList();
    }
}
