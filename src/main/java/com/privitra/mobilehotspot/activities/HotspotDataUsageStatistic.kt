/*
 * Shows the stored data-usage records for one day, month or year, starting with today. init sets
 * rangeStart and rangeEnd to today's bounds and then loadUsageData reads the matching rows and all
 * rows on the IO dispatcher before updating the views on the main thread. Picking a date in the
 * dialog calls onUpdate, which rebuilds both bounds and reloads. The delete icon opens a
 * confirmation, and a btnAllowPermission click empties the table and reloads. The shared calendar
 * and the selected day, month and year fields carry the current selection between these calls.
 */
package com.privitra.mobilehotspot.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.privitra.mobilehotspot.R
import callbacks.CompletionListener
import callbacks.IntTripleListener
import app.ui.binding.RecyclerEmptyBinding as ActivityDataUsageHotspotBinding
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.AppDatabase
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.Userdatausagemodel
import dialogs.ActivityHelper
import dialogs.TrafficReporter
import dialogs.showDayMonthYearDialog
import dialogs.showPermissionDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ui.adapters.UsageHistoryAdapter

class HotspotDataUsageStatistic : BaseActivity<ActivityDataUsageHotspotBinding>(
    ActivityDataUsageHotspotBinding::inflate
), CompletionListener, View.OnClickListener, IntTripleListener {

    /**
     * Shared by init and the month or year branch of onUpdate; the single-day branch uses its own
     * instance instead.
     */
    private val calendar = Calendar.getInstance()
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0
    /**
     * rangeStart and rangeEnd are the inclusive millisecond bounds passed to getUsageBetween, and
     * the public getters expose them.
     */
    private var rangeStart: Long = 0
    private var rangeEnd: Long = 0
    private lateinit var usageHistoryAdapter: UsageHistoryAdapter
    /**
     * Stays 0 until the first load finishes, so a dialog opened before then receives 0.
     */
    private var earliestYear=0
    /**
     * Reassigned to each query result, which is why the adapter gets it again through setItems.
     */
    private var usageList = ArrayList<Userdatausagemodel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        setWindowFullScreen(getBinding().footerInclude.tbCustomeMain)
        setStatusBarLight(false)
        displayCutOut()
    }

    private fun init() {
        selectedYear = calendar.get(Calendar.YEAR)
        selectedMonth = calendar.get(Calendar.MONTH)
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH)


        // This six-argument set leaves MILLISECOND untouched, so both bounds keep the milliseconds
        // the calendar held when it was created.
        calendar[selectedYear, selectedMonth, selectedDay, 0, 0] = 0
        rangeStart = calendar.timeInMillis
        calendar[selectedYear, selectedMonth, selectedDay, 23, 59] = 59
        rangeEnd = calendar.timeInMillis

        // Uses the current time, matching the today range set just above.
        getBinding().footerInclude.tvDate.text = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(System.currentTimeMillis())
        getBinding().footerInclude.tvTitle.text=getString(R.string.dataUsageTitle)
        getBinding().footerInclude.tvDate.visibility=View.VISIBLE
        ActivityHelper.loadBanner(this, getBinding().contentInclude.bannerContainer )
        ActivityHelper.refresh(this)
        setUpClickListeners()
        setUpRecyclerView()
        loadUsageData()

    }

    private fun setUpClickListeners() {
        getBinding().footerInclude.ivBack.setOnClickListener(this)
        getBinding().footerInclude.tvDate.setOnClickListener(this)
        getBinding().footerInclude.ivDelete.setOnClickListener(this)
    }
    private fun setUpRecyclerView() {
        getBinding().animationView.visibility=View.VISIBLE
        // The adapter starts with the still-empty list, and rows arrive later through setItems.
        usageHistoryAdapter = UsageHistoryAdapter(this, this, usageList,TrafficReporter.recordedRxBytes())
        getBinding().recyclerView.setEmptyView(getBinding().emptyView.llEmptyViewMain)
        getBinding().recyclerView.setEmptyData(getString(R.string.emptyHistoryMessage), R.drawable.empty_history, false)
        getBinding().recyclerView.setAdapter(usageHistoryAdapter)
    }

    private fun loadUsageData() {
        usageList.clear()
        CoroutineScope(Dispatchers.IO).launch {
            val listDataUsage = AppDatabase.getInstance(this@HotspotDataUsageStatistic)
                ?.getUserDao()?.getUsageBetween(rangeStart, rangeEnd) as ArrayList<Userdatausagemodel>
            usageList = listDataUsage
            // All rows are read, whatever the range, to decide whether the delete icon shows and
            // which year the dialog starts from.
            val allUsage = AppDatabase.getInstance(this@HotspotDataUsageStatistic)
                ?.getUserDao()?.getAllUsage() as ArrayList<Userdatausagemodel>
            withContext(Dispatchers.Main) {
                // The icon stays visible whenever any row exists, even if the selected range is
                // empty.
                if(allUsage.size==0){
                    getBinding().footerInclude.ivDelete.visibility=View.GONE
                }else{
                    getBinding().footerInclude.ivDelete.visibility=View.VISIBLE
                }
                // The earliest year of any record is where the date dialog's years start.
                earliestYear=findEarliestYear(allUsage)
                // Reverses whatever order the DAO returned before display.
                usageList.reverse()
                usageHistoryAdapter.setItems(usageList)
                // Hides the loading animation that setUpRecyclerView made visible.
                getBinding().animationView.visibility=View.GONE
            }
        }
    }

    private fun clearUsageData() {
        CoroutineScope(Dispatchers.IO).launch {
            // Removes every row, not just those in the current range.
            AppDatabase.getInstance(this@HotspotDataUsageStatistic)?.getUserDao()?.deleteAll()
            withContext(Dispatchers.Main) {
                // The reload runs with an empty table, so it hides the delete icon and resets
                // earliestYear to the current year.
                loadUsageData()
            }
        }
    }

    /**
     * Does a linear scan for the smallest startTime and returns its year in the default time zone.
     * For example, start times in years 2019 and 2021 give 2019, and an empty list gives the
     * current year.
     */
    private fun findEarliestYear(usageList: ArrayList<Userdatausagemodel>): Int {
        return if (usageList.size > 0) {
            var earliest = usageList[0].startTime
            for (record in usageList) {
                if (record.startTime < earliest) {
                    earliest = record.startTime
                }
            }
            SimpleDateFormat("yyyy", Locale.getDefault()).format(earliest).toInt()
        } else {
            SimpleDateFormat("yyyy", Locale.getDefault()).format(System.currentTimeMillis()).toInt()
        }
    }

    fun getRangeStart(): Long {
        return rangeStart
    }

    fun getRangeEnd(): Long {
        return rangeEnd
    }

    override fun onBackPressed() {
        ActivityHelper.onBack(this)
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.tvDate -> {
                // Disabling the label for 1000 ms ignores repeated taps that would open several
                // dialogs.
                getBinding().footerInclude.tvDate.isEnabled=false

                Handler(Looper.getMainLooper()).postDelayed({
                    run {
                        getBinding().footerInclude.tvDate.isEnabled=true
                    }
                }, 1000)

                // Passes the current selection so the dialog opens on it, and the chosen values
                // come back through onUpdate.
                showDayMonthYearDialog(
                    this,
                    this,
                    earliestYear,
                    selectedDay,
                    selectedMonth,
                    selectedYear
                )
            }

            R.id.ivDelete -> {
                showPermissionDialog(this, this, true)
            }

            // The table is cleared only when a click with this id reaches onClick.
            R.id.btnAllowPermission -> {
                clearUsageData()
            }
        }
    }

    override fun onComplete() {
        ActivityHelper.refresh(this)
    }

    /**
     * Stores the selection first so the next dialog opens on it, then rebuilds both bounds and
     * reloads.
     */
    override fun onUpdate(day: Int, month: Int, year: Int) {
        selectedDay = day
        selectedMonth = month
        selectedYear = year

        // A day of 0 selects a whole month, a month of -1 a whole year
        if (day == 0 || month == -1) {
            calendar[Calendar.YEAR] = year
            if (month == -1) {
                calendar[Calendar.MONTH] = Calendar.JANUARY
            } else {
                calendar[Calendar.MONTH] = month
            }
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.HOUR_OF_DAY] = 0 // Start of the day
            calendar[Calendar.MINUTE] = 0
            // As in init, MILLISECOND is not reset, so the start keeps the calendar's leftover
            // milliseconds.
            calendar[Calendar.SECOND] = 0
            rangeStart = calendar.timeInMillis // Start of the selected month or year

            if (month == -1) {
                getBinding().footerInclude.tvDate.text =
                    SimpleDateFormat("yyyy", Locale.getDefault()).format(rangeStart)
                // For a whole year the end moves to the last day of the year, so month -1 spans
                // the first to the last day of that year.
                calendar[Calendar.MONTH] = Calendar.DECEMBER
                calendar[Calendar.DAY_OF_MONTH] = 31
            } else {
                getBinding().footerInclude.tvDate.text =
                    SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(rangeStart)
                // The calendar already points at the selected month. Month 1 (February) gives 29
                // in a leap year and 28 otherwise, and month 3 (April) gives 30.
                val lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                calendar[Calendar.DAY_OF_MONTH] = lastDayOfMonth
            }

            calendar[Calendar.HOUR_OF_DAY] = 23 // End of the day
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 59
            rangeEnd = calendar.timeInMillis // End of the last day of the selected month or year
        } else {
            // A fresh instance leaves the shared calendar as it was, and its milliseconds come
            // from the current time.
            val selectedCalendar = Calendar.getInstance()
            selectedCalendar[Calendar.YEAR] = year
            selectedCalendar[Calendar.MONTH] = month
            selectedCalendar[Calendar.DAY_OF_MONTH] = day
            selectedCalendar[Calendar.HOUR_OF_DAY] = 0 // Start of the day
            selectedCalendar[Calendar.MINUTE] = 0
            selectedCalendar[Calendar.SECOND] = 0
            rangeStart = selectedCalendar.timeInMillis // Start of the selected day

            selectedCalendar[Calendar.HOUR_OF_DAY] = 23 // End of the day
            selectedCalendar[Calendar.MINUTE] = 59
            selectedCalendar[Calendar.SECOND] = 59
            rangeEnd = selectedCalendar.timeInMillis // End of the selected day

            getBinding().footerInclude.tvDate.text =
                SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(rangeStart)
        }
        // The reload runs only after both bounds are updated, so the query uses the new range.
        loadUsageData()

    }

    /**
     * Returns this activity, whose onComplete calls ActivityHelper.refresh.
     */
    override fun getCompletionListener(): CompletionListener? {
        return this
    }

}
