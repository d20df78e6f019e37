package dao;

import com.symedor.findlostbtdevices.datalayers.RoomDatabase.Userdatausagemodel;

import java.util.List;

/**
 * Queries on the hotspot usage history; implemented by hand in {@link UsageDao_Impl}. The lists
 * returned are java.util.ArrayList instances.
 */
public interface UsageDao {
    /** Every session, oldest first (by id), so the last element is the newest row. */
    List<Userdatausagemodel> getAllUsage();

    /** Sessions that started within start..end (inclusive), oldest first (the screen reverses them). */
    List<Userdatausagemodel> getUsageBetween(long start, long end);

    /** Stores record under a new id (an id of 0 lets the database choose) and returns that id. */
    long insert(Userdatausagemodel record);

    /** Finishes the session id with its end time, data used and network type. */
    void updateEnd(long end, long usage, int type, int id);

    void deleteById(int id);

    void deleteAll();
}
