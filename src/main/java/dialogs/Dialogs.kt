/*
 * Builds and shows the app's modal dialogs as top-level functions, all but the permission dialog
 * written as extensions on Context. Each one inflates its view binding into a Dialog, sets the
 * window background and sizes the window to nine tenths of SCREEN_WIDTH, wires its buttons, then
 * calls show(); none returns the Dialog. Results go back to the caller in one of three ways: a
 * View.OnClickListener that receives the clicked button, AppPref writes made just before that
 * callback, or an IntTripleListener that carries day, month and year. The date picker keeps its
 * selection in local variables that its click lambdas capture, so that state lasts only as long as
 * the dialog.
 */
package dialogs

import ui.adapters.DayAdapter
import ui.adapters.MonthAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.NumberPicker
import androidx.core.content.ContextCompat
import com.privitra.mobilehotspot.R
import com.privitra.mobilehotspot.activities.MyHotspotActivity
import app.ui.binding.DayMonthYearDialogBinding
import app.ui.binding.HotspotLimitDialogBinding
import app.ui.binding.InfoDialogBinding
import app.ui.binding.LoadingDialogBinding
import app.ui.binding.PermissionDialogBinding
import app.ui.binding.RateDialogBinding
import com.privitra.mobilehotspot.datalayers.model.DayMonthModel
import com.common.module.storage.AppPref
import com.common.module.utils.SCREEN_WIDTH
import callbacks.IntTripleListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Both buttons close the dialog and then forward the tapped view to onClickListener, so the caller
 * has to tell "later" from "allow" by the view it receives. isEraseSuccessful picks between the
 * clear-all wording and animation and the permission wording and animation.
 */
fun showPermissionDialog(
    activity: Activity,
    onClickListener: View.OnClickListener,
    isEraseSuccessful: Boolean
) {
    // The dialog is built on the Activity, so its window belongs to that activity's window token.
    val dialog = Dialog(activity)
    val binding = PermissionDialogBinding.inflate(activity.layoutInflater)
    dialog.setContentView(binding.root)


    // Set the width and height of dialog
    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    if (window != null) {
        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.color.transparent))
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // This overrides the MATCH_PARENT width set two lines above with integer arithmetic, e.g.
        // SCREEN_WIDTH 1080 gives 1080 - 108 = 972 and 1085 gives 1085 - 108 = 977.
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        window.attributes = lp
    }

    // Only the clear-all branch replaces the "later" label; the permission branch leaves whatever
    // text the layout already holds.
    if (isEraseSuccessful) {
        binding.clearanimation.setAnimation("lottie_clear_all_alert.json")
        binding.tvPermissionTitle.text = activity.getString(R.string.app_name)
        binding.textViewYesPermission.text = activity.getString(R.string.clear_all_data)
        binding.laterPermission.text = activity.resources.getString(R.string.later_permission)
    } else {
        binding.clearanimation.setAnimation("lottie_permission.json")
        binding.tvPermissionTitle.text = activity.getString(R.string.permission_title)
        binding.textViewYesPermission.text = activity.getString(R.string.permissions_permission)
    }
    // Back can still close the dialog, and that path calls neither button handler, so the caller
    // gets no callback.
    dialog.setCancelable(true)

    dialog.setCanceledOnTouchOutside(false)


    // View click methods
    binding.laterPermission.setOnClickListener { v: View ->
        dialog.dismiss()
        // The dialog is dismissed before the callback runs, so a handler that opens another dialog
        // does not stack it on top of this one.
        onClickListener.onClick(v)
    }
    binding.allowPermission.setOnClickListener { v: View ->
        dialog.dismiss()
        onClickListener.onClick(v)
    }

    dialog.show()
}


/**
 * Offers to rate the app; "rate now" passes this Context to AppActions.rateApp before closing, and
 * "later" only closes.
 */
fun Context.showRateDialog() {
    val dialog = Dialog(this)
    val binding = RateDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    // Set the width and height of dialog
    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    if (window != null) {

        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        window.attributes = lp
    }

    binding.rateNow.setOnClickListener { v: View? ->
        AppActions.rateApp(
            this
        )
        // cancel() rather than dismiss() also fires an OnCancelListener, but none is set on this
        // dialog.
        dialog.cancel()
    }

    binding.rateLater.setOnClickListener { v: View? ->
        dialog.cancel()
    }

    // Outside touches are ignored, while Back still cancels because setCancelable is left at its
    // default.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()

}


/**
 * A single-button dialog that closes itself; it reports nothing back to the caller.
 */
fun Context.showInfoDialog() {
    val dialog = Dialog(this)
    val binding = InfoDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    // Set the width and height of dialog
    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    if (window != null) {

        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        window.attributes = lp
    }
    binding.button.setOnClickListener { v ->
        dialog.dismiss()
    }

    dialog.show()

}

/**
 * type chooses the mode: 0 is the shutdown timer (three pickers), 1 is the data limit (one picker)
 * and 2 is the battery level (the hours and minutes pickers). For any other type, no picker is
 * configured and Set does nothing, because neither when block has an else branch. On a valid Set,
 * the choice is written to AppPref before onClickListener runs, so the caller can read the new
 * values in its callback.
 */
fun Context.showHotspotLimitDialog(activity: MyHotspotActivity, onClickListener: View.OnClickListener, type: Int) {
    val dialog = Dialog(this)
    val binding = HotspotLimitDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    // Set the width and height of dialog
    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    if (window != null) {
        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This is set inside the null check, so it applies only when the dialog has a window.
        dialog.setCanceledOnTouchOutside(false)

        when (type) {
            0 -> {
                binding.textView84.text = getString(R.string.timer_for_hotspot)
                binding.textViewTimeSub.text = getString(R.string.enter_hotspot_detail_timer)
                binding.numberPickerHours.visibility = View.VISIBLE
                binding.numberPickerMinutes.visibility = View.VISIBLE
                binding.numberPickerSeconds.visibility = View.VISIBLE
                binding.textViewH.visibility = View.VISIBLE
                binding.textViewS.visibility = View.VISIBLE

                // These read the same keys that Set writes below, so the pickers reopen on the
                // last saved choice; with nothing saved they open at 0 h, index 10 and 0 s.
                val hours: Int = AppPref.getInstance().sharedPreferences.getInt("TIMER_HOTSPOT_HOUR_VALUE", 0)
                val minute: Int = AppPref.getInstance().sharedPreferences.getInt("TIMER_HOTSPOT_MIN_VALUE", 10)
                val seconds: Int = AppPref.getInstance().sharedPreferences.getInt("TIMER_HOTSPOT_SEC_VALUE", 0)

                val hoursArray = this.resources.getStringArray(R.array.hours)
                binding.numberPickerHours.setMinValue(0)
                binding.numberPickerHours.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS) //to stop keyboard
                binding.numberPickerHours.setMaxValue(hoursArray.size - 1)
                binding.numberPickerHours.setDisplayedValues(hoursArray)
                // setValue runs after min, max and displayed values, because NumberPicker clamps
                // values against the range that is in force at the time.
                binding.numberPickerHours.setValue(hours)

                val minutesArray = this.resources.getStringArray(R.array.minutes)
                binding.numberPickerMinutes.setMinValue(0)
                binding.numberPickerMinutes.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS) //to stop keyboard
                binding.numberPickerMinutes.setMaxValue(minutesArray.size - 1)
                binding.numberPickerMinutes.setDisplayedValues(minutesArray)
                binding.numberPickerMinutes.setValue(minute)

                // The seconds picker reuses the minutes string array, so both pickers have the
                // same range.
                val secondsArray = this.resources.getStringArray(R.array.minutes)
                binding.numberPickerSeconds.setMinValue(0)
                binding.numberPickerSeconds.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS) //to stop keyboard
                binding.numberPickerSeconds.setMaxValue(secondsArray.size - 1)
                binding.numberPickerSeconds.setDisplayedValues(secondsArray)
                binding.numberPickerSeconds.setValue(seconds)


            }

            1 -> {
                binding.textView84.text = getString(R.string.data_limit_hotspot)
                binding.textViewTimeSub.text = getString(R.string.enter_hotspot_detail_data)
                binding.numberPickerHours.visibility = View.VISIBLE
                binding.numberPickerMinutes.visibility = View.GONE
                binding.numberPickerSeconds.visibility = View.GONE
                binding.textViewH.visibility = View.GONE
                binding.textViewS.visibility = View.GONE

                val dataLimits = this.resources.getStringArray(R.array.data_limit)
                binding.numberPickerHours.setMinValue(0)
                binding.numberPickerHours.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS) //to stop keyboard
                binding.numberPickerHours.setMaxValue(dataLimits.size - 1)
                binding.numberPickerHours.setDisplayedValues(dataLimits)

                // Defaults to index 2 of the data_limit array when no choice has been saved yet.
                binding.numberPickerHours.value =
                    AppPref.getInstance().sharedPreferences.getInt("DATA_USAGE_HOTSPOT_SHOW_VALUE", 2)
            }

            2 -> {
                binding.textView84.text = getString(R.string.battery_level_hotspot)
                binding.textViewTimeSub.text = getString(R.string.turn_off_hotspot_if_battery_reach_at)
                binding.numberPickerHours.visibility = View.VISIBLE
                binding.numberPickerMinutes.visibility = View.VISIBLE
                binding.numberPickerSeconds.visibility = View.GONE
                binding.textViewH.visibility = View.GONE
                binding.textViewS.visibility = View.GONE

                val optionsArray = this.resources.getStringArray(R.array.battery_level_options)
                binding.numberPickerHours.setMinValue(0)
                binding.numberPickerHours.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS) //to stop keyboard
                binding.numberPickerHours.setMaxValue(optionsArray.size - 1)
                binding.numberPickerHours.setDisplayedValues(optionsArray)

                val batteryLevelArray = this.resources.getStringArray(R.array.battery_level)
                binding.numberPickerMinutes.setMinValue(0)
                binding.numberPickerMinutes.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS) //to stop keyboard
                binding.numberPickerMinutes.setMaxValue(batteryLevelArray.size - 1)
                binding.numberPickerMinutes.setDisplayedValues(batteryLevelArray)
                // The saved value is an index into battery_level, defaulting to 29. Set turns that
                // index back into a percentage.
                binding.numberPickerMinutes.value =
                    AppPref.getInstance().sharedPreferences.getInt("BATTERY_LEVEL_HOTSPOT_SHOW_VALUE", 29)
            }
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        window.attributes = lp
    }
    // Cancel also forwards its view, so the caller runs the same listener for both buttons and has
    // to check which view it got.
    binding.textViewHotspotLimitCancel.setOnClickListener { view ->
        dialog.dismiss()
        onClickListener.onClick(view)
    }

    // Each branch validates and stores the picker selection for its mode; only a successful store
    // dismisses the dialog.
    binding.textViewHotspotLimitSet.setOnClickListener { view ->
        when (type) {
            0 -> {
                // All three pickers at index 0 means no duration; the warning is shown and the
                // dialog stays open so the user can correct it.
                if (binding.numberPickerHours.value == 0 && binding.numberPickerMinutes.value == 0 && binding.numberPickerSeconds.value == 0) {
                    val warningText = this.resources.getString(R.string.hotspot_turn_of_timer_warning)
                    activity.showMessage(warningText, true, 0, Gravity.BOTTOM)
                } else if (binding.numberPickerHours.value == 0 && binding.numberPickerMinutes.value == 0 && binding.numberPickerSeconds.value <= 14) {
                    val warningText = this.resources.getString(R.string.hotspot_turn_of_low_timer_warning)
                    activity.showMessage(warningText, true, 0, Gravity.BOTTOM)
                } else {
                    // Each picker index is taken directly as a count of its unit, e.g. 1, 2, 30
                    // gives 3,600,000 + 120,000 + 30,000 = 3,750,000 ms.
                    val mHour = TimeUnit.HOURS.toMillis(binding.numberPickerHours.value.toLong())
                    val mMin = TimeUnit.MINUTES.toMillis(binding.numberPickerMinutes.value.toLong())
                    val mSec = TimeUnit.SECONDS.toMillis(binding.numberPickerSeconds.value.toLong())
                    val totalValue = mSec.plus(mHour).plus(mMin)

                    // The millisecond total and the three raw indices are stored separately: the
                    // indices restore the pickers and the total is for the code that runs the
                    // timer.
                    AppPref.getInstance().setValue(
                        "TIMER_HOTSPOT_OFF_LONG_VALUE", totalValue
                    )
                    AppPref.getInstance().setValue(
                        "TIMER_HOTSPOT_HOUR_VALUE", binding.numberPickerHours.value
                    )
                    AppPref.getInstance().setValue(
                        "TIMER_HOTSPOT_MIN_VALUE", binding.numberPickerMinutes.value
                    )
                    AppPref.getInstance().setValue(
                        "TIMER_HOTSPOT_SEC_VALUE", binding.numberPickerSeconds.value
                    )

                    dialog.dismiss()
                    onClickListener.onClick(view)
                }
            }

            1 -> {
                // The picker index is mapped to a fixed Long stored under DATA_USAGE_HOTSPOT_DATA,
                // so the order of the data_limit array has to match these seven cases.
                when (binding.numberPickerHours.value) {
                    0 -> {
                        AppPref.getInstance().setValue("DATA_USAGE_HOTSPOT_DATA", 104857600L)
                    }

                    1 -> {
                        AppPref.getInstance().setValue("DATA_USAGE_HOTSPOT_DATA", 314572800L)
                    }

                    2 -> {
                        AppPref.getInstance().setValue("DATA_USAGE_HOTSPOT_DATA", 524288000L)
                    }

                    3 -> {
                        AppPref.getInstance().setValue("DATA_USAGE_HOTSPOT_DATA", 734003200L)
                    }

                    4 -> {
                        AppPref.getInstance().setValue("DATA_USAGE_HOTSPOT_DATA", 1073741824L)
                    }

                    5 -> {
                        AppPref.getInstance().setValue("DATA_USAGE_HOTSPOT_DATA", 2147483648L)
                    }

                    6 -> {
                        AppPref.getInstance().setValue("DATA_USAGE_HOTSPOT_DATA", 3221225472L)
                    }

                    else -> {
                        // Any index outside 0..6 stores 0L.
                        AppPref.getInstance().setValue("DATA_USAGE_HOTSPOT_DATA", 0L)
                    }
                }
                // The raw index is saved so that the picker reopens on this entry.
                AppPref.getInstance().setValue("DATA_USAGE_HOTSPOT_SHOW_VALUE", binding.numberPickerHours.value)
                dialog.dismiss()
                onClickListener.onClick(view)
            }

            2 -> {
                // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent
                // without subscribing to later updates; if there is none, the result is null.
                val batteryStatus: Intent? = this.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

                val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
                val batteryLevel: Int = level * 100
                // The percentage is level * 100 / scale, rounded, e.g. level 45 with scale 100
                // gives 4500 / 100 = 45.
                val batteryPercent =
                    Math.round(batteryLevel / (batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1).toFloat())
                val batteryLevels = this.resources.getStringArray(R.array.battery_level)
                // The bounds check keeps the index inside battery_level; if it fails, nothing is
                // stored, but the dialog still closes and the callback still runs.
                if (binding.numberPickerMinutes.value < batteryLevels.size) {
                    // Splitting on "%" and dropping the trailing empty piece leaves the number in
                    // front of the sign, e.g. "30%" gives ["30"]. Each entry must therefore start
                    // with a whole number, or toInt() throws.
                    val array = batteryLevels[binding.numberPickerMinutes.value].split("%".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // IS_BATTERY_VALUE_CHANGE is cleared only when the current charge equals the
                    // chosen threshold exactly; otherwise its stored value is left untouched.
                    if (batteryPercent == array[0].toInt()) {
                        AppPref.getInstance().setValue("IS_BATTERY_VALUE_CHANGE", false)
                    }
                    AppPref.getInstance().setValue(
                        "BATTERY_LEVEL_HOTSPOT_OFF", array[0].toInt()
                    )
                    AppPref.getInstance().setValue(
                        "BATTERY_LEVEL_HOTSPOT_SHOW_VALUE", binding.numberPickerMinutes.value
                    )
                }
                dialog.dismiss()
                onClickListener.onClick(view)
            }
        }
    }


    dialog.show()
}

/**
 * Shows a dialog that Back and outside touches cannot close; the only way to close it is a tap on
 * ivReset.
 */
fun Context.showLoadingDialog() {
    val dialog = Dialog(this)
    val binding = LoadingDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    // Set the width and height of dialog
    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    if (window != null) {

        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        window.attributes = lp
    }
    dialog.setCancelable(false)
    binding.ivReset.setOnClickListener { view ->
        dialog.dismiss()
    }

    dialog.show()

}

/**
 * Lets the user pick a day, month and year and sends them to
 * onDayMonthYearSelectionInterface.onUpdate when Confirm is pressed. month is a 0-based Calendar
 * month, with -1 meaning none chosen, and day is 1-based, with 0 meaning none chosen. Three
 * selector tabs swap which of three layouts is visible, and every lambda reads and writes the
 * shared local variables day, month, year and numberOfDaysOfMonth.
 */
fun Context.showDayMonthYearDialog(
    context: Context,
    onDayMonthYearSelectionInterface: IntTripleListener,
    startYear: Int,
    givenDay: Int,
    givenMonth: Int,
    givenYear: Int
) {
    var month = givenMonth
    var numberOfDaysOfMonth = 31
    var day = givenDay
    var year = givenYear
    // Index 0 holds a blank "no day" entry, so in this list the index equals the day number.
    val dayListModel = ArrayList<DayMonthModel>()
    val monthNames = this.resources.getStringArray(R.array.months)
    val monthListModel = ArrayList<DayMonthModel>()


    // Define instance for dialog
    val dialog = Dialog(this)
    val binding = DayMonthYearDialogBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    // Set the width and height of dialog
    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    if (window != null) {

        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        dialog.setCanceledOnTouchOutside(false)

        binding.buttonConfirm.text = this.resources.getString(R.string.select_time)

        // Month 1 is February; its length is worked out from year % 4 rather than from Calendar.
        if (month == 1) { //Handling Leap Year Here
            if (year % 4 != 0) {
                numberOfDaysOfMonth = 28 //Feb have 28 day.
            } else {
                numberOfDaysOfMonth = 29 //Feb have 29 day.
            }
        } else {
            // When no month is chosen, the calendar keeps today's month, so the list gets the
            // current month's length, e.g. 30 for April.
            numberOfDaysOfMonth = Calendar.getInstance().apply { if (month != -1) set(year, month, 1) }.getActualMaximum(Calendar.DATE)
        }
        var i = 0
        // The loop runs from 0 to numberOfDaysOfMonth inclusive, e.g. 31 entries ("", "1".."30")
        // for a 30-day month, with the entry equal to day marked as selected.
        while (i <= numberOfDaysOfMonth) {
            if (i == 0) {
                dayListModel.add(DayMonthModel("", false))
            } else {
                dayListModel.add(DayMonthModel("$i", false))
                if (day == i) {
                    dayListModel[i] = DayMonthModel("$i", true)
                }
            }
            ++i
        }

        // With no month, the day and month labels are hidden and the blank day entry is marked, so
        // the dialog opens with only the year shown.
        if (month == -1) {
            binding.tvAddedYear.visibility = View.GONE
            binding.tvAddedYearImage.visibility = View.GONE
            binding.tvAddedMonth.visibility = View.GONE
            binding.tvAddedMonthImage.visibility = View.GONE
            dayListModel[0] = DayMonthModel("", true)
            binding.yearMonth.background = ContextCompat.getDrawable(context, R.drawable.spinner_curved_background)
            binding.yearText.text = year.toString()
        } else if (day == 0) {
            binding.tvAddedYear.visibility = View.GONE
            binding.tvAddedYearImage.visibility = View.GONE
            dayListModel[0] = DayMonthModel("", true)
            // The month is formatted from a Calendar set to day 1 of that month, so the current
            // day cannot roll the date into the next month.
            binding.tvAddedMonth.text = SimpleDateFormat("MMM", Locale.getDefault())
                .format(Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); set(Calendar.MONTH, month) }.time)
                .toString()
            binding.yearText.text = year.toString()
        } else {
            binding.tvAddedYear.text = day.toString()
            binding.tvAddedMonth.text = SimpleDateFormat("MMM", Locale.getDefault())
                .format(Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); set(Calendar.MONTH, month) }.time)
                .toString()
            binding.yearText.text = year.toString()
        }
        // Day Adapter
        val dayAdapter =
            DayAdapter(context, dayListModel) { selectedDay: String ->
                binding.tvAddedYear.text = selectedDay
                // A blank selection resets day to 0 so that Confirm reports no day.
                if (selectedDay == "") {
                    day = 0
                } else {
                    day = selectedDay.toInt()
                    // Choosing a day while no month is set takes the current month: its short name
                    // is shown, and month becomes that name's index in the months array, or -1 if
                    // the array has no such entry.
                    if (month == -1) {
                        binding.tvAddedMonth.text =
                            SimpleDateFormat("MMM", Locale.getDefault()).format(System.currentTimeMillis()).toString()
                        month = monthNames.indexOf(
                            SimpleDateFormat("MMM", Locale.getDefault()).format(System.currentTimeMillis())
                        )
                    }
                }
                if (selectedDay.equals("", ignoreCase = true)) {
                    binding.tvAddedYear.visibility = View.GONE
                    binding.tvAddedYearImage.visibility = View.GONE
                } else {
                    binding.tvAddedYear.visibility = View.VISIBLE
                    binding.tvAddedYearImage.visibility = View.VISIBLE
                    binding.tvAddedMonth.visibility = View.VISIBLE
                    binding.tvAddedMonthImage.visibility = View.VISIBLE
                }
            }

        // The day list goes into monthRecyclerView and the month list into yearRecyclerView; the
        // selector handlers below show and hide these layouts by those names.
        binding.monthRecyclerView.adapter = dayAdapter

        // Month adapter
        for (monthIndex in monthNames.indices) {
            monthListModel.add(
                DayMonthModel(
                    monthNames[monthIndex],
                    false
                )
            )
            // Only the month equal to the incoming month is marked, and with month -1 none is.
            if (month == monthIndex) {
                monthListModel[monthIndex] = DayMonthModel(
                    monthNames[monthIndex],
                    true
                )
            }
        }
        val monthAdapter =
            MonthAdapter(context, monthListModel) { selectedMonth: String ->
                binding.tvAddedMonth.visibility = View.VISIBLE
                binding.tvAddedMonthImage.visibility = View.VISIBLE
                month = monthNames.indexOf(selectedMonth)
                // Switching month clamps an already chosen day to the month's length (28 or 29 for
                // February); the day list is rebuilt when the days tab is opened.
                if (month == 1) {
                    if (year % 4 != 0) {
                        if (day > 28) {
                            day = 28
                        }
                    } else if (day > 29) {
                        day = 29
                    }
                } else {
                    val calendar = Calendar.getInstance()
                    calendar.set(year, month, 1)
                    numberOfDaysOfMonth = calendar.getActualMaximum(Calendar.DATE)
                    if (day > numberOfDaysOfMonth) day = numberOfDaysOfMonth
                }
                // The label shows the day after clamping; if no day is set, it shows 0.
                binding.tvAddedYear.text = day.toString()
                binding.tvAddedMonth.text = selectedMonth
                binding.yearMonth.background = ContextCompat.getDrawable(context, R.drawable.spinner_curved_background_active)
            }

        binding.yearRecyclerView.adapter = monthAdapter

        // Dynamic Year add
        val yearArrayList = ArrayList<String>()
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        var yearToAdd = startYear
        // Years run from startYear up to the current year inclusive, e.g. a startYear three before
        // the current year gives four entries; a startYear after the current year leaves the list
        // empty.
        if (yearToAdd <= currentYear) {
            while (true) {
                yearArrayList.add(yearToAdd.toString())
                if (yearToAdd == currentYear) break
                yearToAdd++
            }
        }

        // Convert ArrayList to array
        val years = yearArrayList.toTypedArray<String>()
        // This is the position of the current year, and the picker opens there; it is -1 when the
        // current year is not in the list.
        val index: Int = years.indexOf(Calendar.getInstance().get(Calendar.YEAR).toString())

        // Click Listeners
        binding.monthSelector.setOnClickListener { v: View? ->
            // Months
            if (month != -1) {
                // The month chip is highlighted only when a month is set; month -1 keeps the plain
                // background.
                binding.yearMonth.background = ContextCompat.getDrawable(context, R.drawable.spinner_curved_background_active)
            }
            // This marks the current month but clears no other entry; only the yearMonth handler
            // resets all the flags.
            for (monthIndex in monthNames.indices) {
                if (month == monthIndex) {
                    monthListModel[monthIndex] = DayMonthModel(monthNames[monthIndex], true)
                }
            }
            monthAdapter.setMonths(monthListModel)
            // The months tab: the list layout named yearRecyclerLayout is shown and the other two
            // are hidden.
            binding.monthRecyclerLayout.visibility = View.INVISIBLE
            binding.yearRecyclerLayout.visibility = View.VISIBLE
            binding.yearPickerLayout.visibility = View.INVISIBLE
            binding.daysSelector.setBackgroundResource(R.drawable.spinner_rectangular_background)
            binding.monthSelector.setBackgroundResource(R.drawable.spinner_rectangular_background_active)
            binding.yearSelector.setBackgroundResource(R.drawable.spinner_rectangular_background)
            binding.tvAddedYear.setBackgroundColor(this.resources.getColor(R.color.transparent, null))
            binding.tvAddedMonth.setBackgroundResource(R.drawable.spinner_curved_background_active)
            binding.yearText.setBackgroundColor(this.resources.getColor(R.color.transparent, null))
        }
        // The day list is rebuilt here from the current month and year, so a month or year change
        // made on another tab shows up when this tab opens.
        binding.daysSelector.setOnClickListener { v: View? ->
            // Days
            val calendarInside = Calendar.getInstance()
            // With month -1, set() rolls the date to the last month of the previous year, so a
            // non-February month length comes from that month.
            calendarInside.set(year, month, 1)
            if (month == 1) {
                if (year % 4 != 0) {
                    numberOfDaysOfMonth = 28 //Feb have 28 day.
                } else {
                    numberOfDaysOfMonth = 29 //Feb have 29 day.
                }
            } else {
                numberOfDaysOfMonth = calendarInside.getActualMaximum(Calendar.DATE)
            }
            dayListModel.clear()
            for (dayIndex in 0..numberOfDaysOfMonth) {
                if (dayIndex == 0) {
                    // The blank entry is marked when no day is chosen, which keeps the adapter
                    // showing exactly one selection.
                    if (day == dayIndex) {
                        dayListModel.add(DayMonthModel("", true))
                    } else {
                        dayListModel.add(DayMonthModel("", false))
                    }
                } else {
                    dayListModel.add(DayMonthModel("$dayIndex", false))
                    if (day == dayIndex) {
                        dayListModel[dayIndex] = DayMonthModel("$dayIndex", true)
                    }
                }
            }
            // setDays receives the same list object the adapter was built with, after it has been
            // cleared and refilled in place.
            dayAdapter.setDays(dayListModel)
            binding.monthRecyclerLayout.visibility = View.VISIBLE
            binding.yearRecyclerLayout.visibility = View.INVISIBLE
            binding.yearPickerLayout.visibility = View.INVISIBLE
            binding.daysSelector.setBackgroundResource(R.drawable.spinner_rectangular_background_active)
            binding.monthSelector.setBackgroundResource(R.drawable.spinner_rectangular_background)
            binding.yearSelector.setBackgroundResource(R.drawable.spinner_rectangular_background)
            binding.tvAddedYear.setBackgroundResource(R.drawable.spinner_curved_background_active)
            binding.tvAddedMonth.setBackgroundColor(this.resources.getColor(R.color.transparent, null))
            binding.yearText.setBackgroundColor(this.resources.getColor(R.color.transparent, null))
        }
        // Tapping the year/month chip drops back to year only: month and day are cleared, their
        // labels hidden, and every month flag set to false.
        binding.yearMonth.setOnClickListener { v ->
            // Clear the selected day and month
            month = -1
            day = 0
            binding.tvAddedYear.visibility = View.GONE
            binding.tvAddedYearImage.visibility = View.GONE
            binding.tvAddedMonth.visibility = View.GONE
            binding.tvAddedMonthImage.visibility = View.GONE
            binding.yearMonth.background = ContextCompat.getDrawable(context, R.drawable.spinner_curved_background)
            for (monthIndex in monthNames.indices) {
                monthListModel[monthIndex] = DayMonthModel(monthNames[monthIndex], false)
            }
            monthAdapter.setMonths(monthListModel)
        }
        binding.yearSelector.setOnClickListener { v: View? ->
            // Custom Year

            binding.monthRecyclerLayout.visibility = View.INVISIBLE
            binding.yearRecyclerLayout.visibility = View.INVISIBLE
            binding.yearPickerLayout.visibility = View.VISIBLE
            binding.daysSelector.setBackgroundResource(R.drawable.spinner_rectangular_background)
            binding.monthSelector.setBackgroundResource(R.drawable.spinner_rectangular_background)
            binding.yearSelector.setBackgroundResource(R.drawable.spinner_rectangular_background_active)
            binding.tvAddedYear.setBackgroundColor(this.resources.getColor(R.color.transparent, null))
            binding.tvAddedMonth.setBackgroundColor(this.resources.getColor(R.color.transparent, null))
            binding.yearText.setBackgroundResource(R.drawable.spinner_curved_background_active)
            // The range and displayed values are set again on every opening; value is set last so
            // that it falls inside the range.
            binding.yearPicker.minValue = 0
            binding.yearPicker.maxValue = years.size - 1
            binding.yearPicker.displayedValues = years
            binding.yearPicker.value = index
            binding.yearPicker.wrapSelectorWheel = true
        }
        // newVal is an index into years; yearArrayList holds the same strings in the same order,
        // so it can be read at that index.
        binding.yearPicker.setOnValueChangedListener { picker, oldVal, newVal ->

            // Delay the execution of the following code by 100 milliseconds
            Handler(Looper.getMainLooper()).postDelayed({
                // Only apply the value once the picker has settled on it
                if (newVal == binding.yearPicker.value) {
                    // year is updated here along with yearText, and day lists and month lengths
                    // built afterwards use the new year.
                    binding.yearText.text = yearArrayList[newVal]
                    year = yearArrayList[newVal].toInt()
                }
            }, 100)
        }

        // The window is sized only after its content is set up; the buttons below are wired even
        // when there is no window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        window.attributes = lp

    }
    // Cancel closes without a callback, so the caller keeps its previous date.
    binding.buttonCancel.setOnClickListener { v: View ->
        // Cancel
        dialog.dismiss()
    }
    // The year comes from the yearText label, not from the year variable; every setup branch
    // writes yearText, so toInt() gets digits. With nothing but a year chosen, the call is
    // onUpdate(0, -1, year).
    binding.buttonConfirm.setOnClickListener { v: View? ->
        // Save
        onDayMonthYearSelectionInterface.onUpdate(day, month, binding.yearText.text.toString().toInt())
        dialog.dismiss()
    }
    dialog.show()

}
