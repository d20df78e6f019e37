/*
 * Seeds the Room usage table with known rows, opens HotspotDataUsageStatistic, and checks the rows
 * and footer label shown for today, a chosen year, month or day. The tests also cover deleting all
 * rows and the day and month adapters' single selection. shown() reads each on-screen row as date,
 * start time and W and/or M for the visible icons, and polls until that matches. choose() opens
 * the footer's date dialog, runs steps on it and confirms. The assertions show type 0 as W, 1 as M
 * and 2 as both.
 */
package com.privitra.mobilehotspot

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemUsageHistoryBinding
import com.privitra.mobilehotspot.activities.HotspotDataUsageStatistic
import com.privitra.mobilehotspot.datalayers.model.DayMonthModel
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.AppDatabase
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.Userdatausagemodel
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.adapters.DayAdapter
import ui.adapters.MonthAdapter

@RunWith(RobolectricTestRunner::class)
class DataUsageHistoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao get() = AppDatabase.getInstance(app).getUserDao()
    /**
     * The current year comes from the real clock; the year picker's range and the rows placed on
     * today depend on it.
     */
    private val year = Calendar.getInstance()[Calendar.YEAR]

    /**
     * clear() zeroes milliseconds and other fields first. Each row is 2048 bytes, lasts 60 000 ms
     * and has the given type.
     */
    private fun row(y: Int, m: Int, d: Int, h: Int, min: Int, s: Int = 0, type: Int = 0) {
        val start = Calendar.getInstance().apply { clear(); set(y, m, d, h, min, s) }.timeInMillis
        dao.insert(Userdatausagemodel(0, 2048L, start, start + 60_000, type))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /**
     * Polls for up to 5 seconds of real time, idling the looper 200 ms per round. It returns
     * quietly on timeout so that the caller's assertion reports the mismatch.
     */
    private fun until(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) { idle(); Thread.sleep(5) }
    }

    /**
     * Waits until animationView is GONE before the test reads the list.
     */
    private fun open() = Robolectric.buildActivity(HotspotDataUsageStatistic::class.java).setup().get()
        .also { a -> until { a.binding.animationView.visibility == View.GONE } }

    private fun shown(a: HotspotDataUsageStatistic, label: String, vararg rows: String) {
        val rv = a.binding.recyclerView
        // Reads only attached children, so rows scrolled out of view are not compared.
        fun now() = if (rv.adapter!!.itemCount == 0) emptyList() else (0 until rv.childCount).map {
            ItemUsageHistoryBinding.bind(rv.getChildAt(it)).run {
                "${tvDate.text} ${tvStartTime.text} " + (if (ivWifi.visibility == View.VISIBLE) "W" else "") +
                    (if (ivMobileData.visibility == View.VISIBLE) "M" else "")
            }
        }
        until { now() == rows.toList() }
        assertEquals(rows.toList(), now())
        assertEquals(label, a.binding.footerInclude.tvDate.text.toString())
    }

    private fun choose(a: HotspotDataUsageStatistic, steps: Dialog.() -> Unit) {
        a.binding.footerInclude.tvDate.performClick()
        idle()
        ShadowDialog.getLatestDialog().apply(steps).tap(R.id.buttonConfirm)
    }

    private fun Dialog.tap(id: Int) { requireViewById<View>(id).performClick(); idle() }
    private fun Dialog.list(id: Int) = requireViewById<RecyclerView>(id)
    private fun Dialog.item(id: Int, pos: Int) {
        // Clicks the item's tvMonth view when it has one, otherwise the whole item.
        list(id).findViewHolderForAdapterPosition(pos)!!.itemView.let { it.findViewById<View>(R.id.tvMonth) ?: it }.performClick()
        idle()
    }
    /**
     * month(m) picks position m in yearRecyclerView, and day(d) picks position d in
     * monthRecyclerView. Position 0 of the day list selects the whole month; days start at 1.
     */
    private fun Dialog.month(m: Int) { tap(R.id.monthSelector); item(R.id.yearRecyclerView, m) }
    private fun Dialog.day(d: Int) { tap(R.id.daysSelector); item(R.id.monthRecyclerView, d) }
    private fun Dialog.year(y: Int) {
        tap(R.id.yearSelector)
        val picker = requireViewById<NumberPicker>(R.id.yearPicker)
        // The picker lists 2023 through the current year, so the index is y - 2023: for example,
        // 2024 gives 1.
        assertEquals((2023..year).map { "$it" }, picker.displayedValues.toList())
        picker.value = y - 2023
        // Setting value in code does not fire the listener, so the test calls it directly.
        shadowOf(picker).onValueChangeListener.onValueChange(picker, 0, picker.value)
        idle()
    }

    /**
     * All type 0 (W). The rows cover the last seconds of 2023, the 2024 leap day, and the last
     * days of March and April 2024.
     */
    private fun rows() {
        row(2023, Calendar.DECEMBER, 31, 23, 59, 30)
        row(2024, Calendar.FEBRUARY, 29, 12, 0)
        row(2024, Calendar.MARCH, 31, 23, 30)
        row(2024, Calendar.APRIL, 30, 10, 0)
    }

    @Test
    fun historyOpensOnTodayNewestFirstThenListsAChosenYear() {
        rows()
        val today = Calendar.getInstance()
        // Rows at 00:01 (M) and 00:02 (both) today are listed newest first, under a "dd MMM yyyy"
        // label.
        row(year, today[Calendar.MONTH], today[Calendar.DAY_OF_MONTH], 0, 1, type = 1)
        row(year, today[Calendar.MONTH], today[Calendar.DAY_OF_MONTH], 0, 2, type = 2)
        val a = open()
        val date = SimpleDateFormat("dd-MM-yyyy").format(today.time)
        shown(a, SimpleDateFormat("dd MMM yyyy").format(today.time), "$date 12:02 AM WM", "$date 12:01 AM M")
        assertEquals(View.VISIBLE, a.binding.footerInclude.ivDelete.visibility)
        // After choosing 2023, the label is just the year and only the 31 Dec 2023 row is listed.
        choose(a) { tap(R.id.yearMonth); year(2023) }
        shown(a, "2023", "31-12-2023 11:59 PM W")
    }

    @Test
    fun deleteAllEmptiesTheHistoryAndHidesTheIcon() {
        row(2023, Calendar.MAY, 1, 9, 0)
        val a = open()
        // A May 2023 row is not on today's list, so the empty view shows. The delete icon stays
        // visible because the table is not empty.
        shown(a, SimpleDateFormat("dd MMM yyyy").format(Calendar.getInstance().time))
        assertEquals(View.VISIBLE, a.binding.emptyView.llEmptyViewMain.visibility)
        assertEquals(app.getString(R.string.emptyHistoryMessage), a.binding.emptyView.tvEmptyMessage.text.toString())
        assertEquals(View.VISIBLE, a.binding.footerInclude.ivDelete.visibility)
        a.binding.footerInclude.ivDelete.performClick()
        // btnAllowPermission confirms the delete dialog; then the icon hides and the table is
        // empty.
        ShadowDialog.getLatestDialog().tap(R.id.btnAllowPermission)
        until { a.binding.footerInclude.ivDelete.visibility == View.GONE }
        assertEquals(View.GONE, a.binding.footerInclude.ivDelete.visibility)
        assertEquals(0, dao.getAllUsage().size)
    }

    @Test
    fun dialogRangesKeepMonthEndsAndLeapFebruary() {
        rows()
        val a = open()
        choose(a) {
            // Feb 2024's day list has 30 items (the month entry plus 29 days). Day 31, chosen
            // under March, becomes 29, so the label is "29 Feb 2024".
            year(2024); month(Calendar.MARCH); day(31); month(Calendar.FEBRUARY); tap(R.id.daysSelector)
            assertEquals(30, list(R.id.monthRecyclerView).adapter!!.itemCount)
        }
        shown(a, "29 Feb 2024", "29-02-2024 12:00 PM W")
        // March 31 followed by April gives 30 Apr.
        choose(a) { month(Calendar.MARCH); day(31); month(Calendar.APRIL) }
        shown(a, "30 Apr 2024", "30-04-2024 10:00 AM W")
        choose(a) {
            // The dialog reopens on April: 31 items, the month entry plus 30 days.
            assertEquals(31, list(R.id.monthRecyclerView).adapter!!.itemCount)
            // day(0) selects all of March, so the label has no day.
            month(Calendar.MARCH); day(0)
        }
        shown(a, "Mar 2024", "31-03-2024 11:30 PM W")
    }

    @Test
    fun dayAndMonthAdaptersSelectOneItemAndReportIt() {
        val got = mutableListOf<String>()
        val days = listOf(DayMonthModel("", true), DayMonthModel("1", false), DayMonthModel("2", false))
        val months = listOf(DayMonthModel("Jan", false), DayMonthModel("Feb", true))
        val parent = FrameLayout(app)
        // Binding position 2 and clicking it reports "2" and moves the selection from "" to "2".
        // The month click reports "Jan" and moves it from "Feb".
        DayAdapter(app, days) { got += it }.run {
            val holder = onCreateViewHolder(parent, 0)
            onBindViewHolder(holder, 2)
            holder.binding.dayContainer.performClick()
        }
        MonthAdapter(app, months) { got += it }.run {
            val holder = onCreateViewHolder(parent, 0)
            onBindViewHolder(holder, 0)
            holder.binding.tvMonth.performClick()
        }
        assertEquals(listOf("2", "Jan"), got)
        assertEquals(listOf(false, false, true, true, false), (days + months).map { it.isSelected })
    }
}
