/*
 * Shows stored usage records, one row each. A row shows the amount of data formatted by
 * AppActions.formatDataUsage, the date of the start time, the start and end clock times, and icons
 * for the network type. setItems replaces the records and rebinds every row.
 */
package ui.adapters

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemUsageHistoryBinding
import com.symedor.findlostbtdevices.datalayers.RoomDatabase.Userdatausagemodel as UsageRecord
import dialogs.AppActions
import java.text.SimpleDateFormat
import java.util.Locale

class UsageHistoryAdapter(
    private val activity: Activity,
    private val context: Context,
    private var items: ArrayList<UsageRecord>,
    private val startTime: Long,
) :
    RecyclerView.Adapter<UsageHistoryAdapter.HistoryViewHolder>() {
    /**
     * Both formats use the device locale taken at construction. "hh" with "aa" gives 12-hour time,
     * such as 03:05 PM in an English locale.
     */
    private var dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
    private var timeFormat = SimpleDateFormat("hh:mm aa", Locale.getDefault())

    class HistoryViewHolder(val binding: ItemUsageHistoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = ItemUsageHistoryBinding.inflate(
            LayoutInflater.from(parent.context), parent, false,
        )
        return HistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val record = items[position]
        val usage = record.usage
        holder.binding.tvUsage.text = AppActions.formatDataUsage(context, usage)
        // The date comes only from startTime, so a record that crosses midnight still shows its
        // start day.
        holder.binding.tvDate.text =
            dateFormat.format(record.startTime)
        holder.binding.tvStartTime.text =
            timeFormat.format(record.startTime)
        holder.binding.tvEndTime.text =
            timeFormat.format(record.endTime)
        // Both icons are reset before the type check because recycled holders may still show icons
        // from an earlier row. A type outside 0 to 2 leaves both hidden.
        holder.binding.ivMobileData.visibility = View.GONE
        holder.binding.ivWifi.visibility = View.GONE
        // Type 0 shows the Wi-Fi icon, type 1 shows the mobile data icon, and type 2 shows both.
        when (record.type) {
            0 -> {
                holder.binding.ivWifi.visibility = View.VISIBLE
            }

            1 -> {
                holder.binding.ivMobileData.visibility = View.VISIBLE
            }

            2 -> {
                holder.binding.ivMobileData.visibility = View.VISIBLE
                holder.binding.ivWifi.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int = items.size
    /**
     * Stores the given list as is and redraws everything with notifyDataSetChanged.
     */
    fun setItems(records: ArrayList<UsageRecord>) {
        this.items = records
        notifyDataSetChanged()
    }
}
