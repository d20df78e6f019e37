/*
 * Renders month labels and keeps the selection on the models' isSelected flags. Each bind picks
 * the selected or unselected background from that flag. A tap clears every flag, sets the tapped
 * one and sends its label to the callback. All rows are then redrawn, so only the tapped month
 * appears selected.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemMonthBinding
import com.privitra.mobilehotspot.R
import com.privitra.mobilehotspot.datalayers.model.DayMonthModel

/**
 * Selection lives on the DayMonthModel objects rather than in the adapter, so the caller's models
 * are changed by clicks.
 */
class MonthAdapter(
    private val context: Context,
    private var monthList: List<DayMonthModel>,
    private var onItemClick: (String) -> Unit,
) :
    RecyclerView.Adapter<MonthAdapter.MonthViewHolder>() {
    class MonthViewHolder(val binding: ItemMonthBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val binding = ItemMonthBinding.inflate(
            LayoutInflater.from(parent.context), parent, false,
        )
        return MonthViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        holder.binding.tvMonth.text = monthList[position].label
        if (monthList[position].isSelected) {
            holder.binding.tvMonth.background =
                ContextCompat.getDrawable(context, R.drawable.bg_selected_item)
        } else {
            holder.binding.tvMonth.background =
                ContextCompat.getDrawable(context, R.drawable.bg_unselected_item)
        }
        // The click target is the label itself, not a surrounding container.
        holder.binding.tvMonth.setOnClickListener { onMonthClicked(position, it) }
    }

    override fun getItemCount(): Int = monthList.size
    /**
     * Replaces the backing list without copying it and rebinds all rows.
     */
    fun setMonths(months: ArrayList<DayMonthModel>) {
        this.monthList = months
        notifyDataSetChanged()
    }

    /**
     * For example, [Jan selected, Feb, Mar] tapped at position 2 becomes [Jan, Feb, Mar selected],
     * and the callback gets "Mar".
     */
    private fun onMonthClicked(position: Int, it: View) {
        for (day in monthList) {
            day.isSelected = false
        }
        monthList[position].isSelected = true
        onItemClick.invoke(monthList[position].label)
        notifyDataSetChanged()
    }
}
