package com.symedor.findlostbtdevices.datalayers.RoomDatabase

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One hotspot session: the data it used, when it started and ended (epoch milliseconds; end is 0
 * while it runs) and its network type (0 Wi-Fi, 1 mobile data, 2 both). An id of 0 lets the
 * database choose the next one on insert.
 */
@Entity(tableName = "Userdatausagemodel")
data class Userdatausagemodel(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "uid") val id: Int,
    @ColumnInfo(name = "user_Data_Usage") val usage: Long,
    @ColumnInfo(name = "start_Date_Time") val startTime: Long,
    @ColumnInfo(name = "end_Date_Time") val endTime: Long,
    @ColumnInfo(name = "usage_Type") val type: Int,
)
