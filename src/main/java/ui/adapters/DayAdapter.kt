/*
 * Renders a list of day labels and tracks which one is selected through each model's isSelected
 * flag. The adapter reads the flag in onBindViewHolder to pick a background. A tap runs
 * onDayClicked, which clears every flag, sets the tapped one, passes that label to the callback,
 * then redraws all rows. The first row shows tvFirstDay in place of tvDay. setDays swaps in a new
 * list.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemDayBinding
import com.privitra.mobilehotspot.R
import com.privitra.mobilehotspot.datalayers.model.DayMonthModel

/**
 * Clicks set isSelected directly on the model objects passed in, so any other holder of the same
 * objects sees the change.
 */
class DayAdapter(
    private val context: Context,
    private var dayList: List<DayMonthModel>,
    private var onItemClick: (String) -> Unit,
) :
    RecyclerView.Adapter<DayAdapter.DayViewHolder>() {
    class DayViewHolder(val binding: ItemDayBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
        val binding = ItemDayBinding.inflate(
            LayoutInflater.from(parent.context), parent, false,
        )
        return DayViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
        // Row 0 hides tvDay with INVISIBLE, so it still takes up its layout space. Other rows hide
        // tvFirstDay with GONE, so it takes up none.
        if (position == 0) {
            holder.binding.tvFirstDay.visibility = View.VISIBLE
            holder.binding.tvDay.visibility = View.INVISIBLE
        } else {
            holder.binding.tvFirstDay.visibility = View.GONE
            holder.binding.tvDay.visibility = View.VISIBLE
        }
        holder.binding.tvDay.text = dayList[position].label
        // Both text views get the same background, so whichever one is visible shows the selection
        // state.
        if (dayList[position].isSelected) {
            holder.binding.tvDay.background =
                ContextCompat.getDrawable(context, R.drawable.bg_selected_item)
            holder.binding.tvFirstDay.background =
                ContextCompat.getDrawable(context, R.drawable.bg_selected_item)
        } else {
            holder.binding.tvDay.background =
                ContextCompat.getDrawable(context, R.drawable.bg_unselected_item)
            holder.binding.tvFirstDay.background =
                ContextCompat.getDrawable(context, R.drawable.bg_unselected_item)
        }
        holder.binding.dayContainer.setOnClickListener { onDayClicked(position, it) }
    }

    override fun getItemCount(): Int = dayList.size
    /**
     * Stores the given list reference as the new source and rebinds every row, since no finer
     * change notice is sent.
     */
    fun setDays(days: ArrayList<DayMonthModel>) {
        this.dayList = days
        notifyDataSetChanged()
    }

    /**
     * For example, with [Mon selected, Tue] and a tap at position 1: Mon is cleared, Tue is set,
     * the callback receives "Tue", and both rows rebind with their backgrounds swapped.
     */
    private fun onDayClicked(position: Int, it: View) {
        for (day in dayList) {
            day.isSelected = false
        }
        dayList[position].isSelected = true
        onItemClick.invoke(dayList[position].label)
        notifyDataSetChanged()
    }
}
