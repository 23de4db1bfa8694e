/*
 * Shows a list of floors and puts a tick next to the one whose floorNumber matches the selected
 * number. Tapping a row stores that row's floor number, reports the floor to the listener, and
 * redraws every row so the tick moves to the new floor.
 */
package com.melmenia.whereyouatandroid.data.floor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmenia.whereyouatandroid.R
import io.prinedex.proximiiolibrary.ProximiioFloor

class FloorTableAdapter(
    private val floorTable: List<ProximiioFloor>,
    defaultFloor: Int,
    private val listener: IListener
) :
    RecyclerView.Adapter<FloorTableAdapter.FloorTableViewHolder>() {
    /**
     * Holds a floor number, not a list position, so the tick follows floorNumber even if floors
     * are listed in a different order.
     */
    private var selectedFloor: Int? = defaultFloor


    interface IListener {
        fun selectedFloor(selectedFloor: ProximiioFloor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorTableViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.floor_item, parent, false)
        return FloorTableViewHolder(view)
    }

    override fun onBindViewHolder(holder: FloorTableViewHolder, position: Int) {
        val floor = floorTable[position]
        holder.floorNameTextView.text = floor.name
        // The first row has no line above it, so lines appear only between rows.
        holder.viewLine.visibility = if (position != 0) View.VISIBLE else View.GONE
        if (floor.floorNumber == selectedFloor) {
            holder.tickImageView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the tick's space, so unticked rows keep the same
            // layout as the ticked one.
            holder.tickImageView.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener {
            selectedFloor = floor.floorNumber
            listener.selectedFloor(floor)
            // Every row is redrawn because the previously ticked row also has to lose its tick.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return floorTable.size
    }

    inner class FloorTableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val floorNameTextView: TextView = itemView.findViewById(R.id.floor_name)
        val tickImageView: ImageView = itemView.findViewById(R.id.current_selected)
        val viewLine: View = itemView.findViewById(R.id.view_line)

    }
}
