/*
 * Shows a list of Area items as tappable labels in a RecyclerView and tracks which ones are
 * chosen. Binding styles each label by whether its Area is in selectedItems, and a tap empties
 * that list, adds the tapped Area and redraws every row. Callers read the choice through
 * getSelectedArea or preselect by name with setSelectedArea.
 */
package com.privomex.sujataro.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.privomex.sujataro.R
import com.privomex.sujataro.model.Area

class TimeSlotAdapter(private val itemDtoList: List<Area>?) : RecyclerView.Adapter<TimeSlotAdapter.TimeSlotAdapterHolder>() {
    val selectedItems = mutableListOf<Area>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSlotAdapterHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.time_slot_item, parent, false)
        return TimeSlotAdapterHolder(view)
    }

    override fun onBindViewHolder(holder: TimeSlotAdapterHolder, position: Int) {
        // A null list gives getItemCount 0, so binding, and with it this !!, is only reached when
        // the list is present.
        holder.textItem.text = itemDtoList!![position].areaName

        if (!selectedItems.contains(itemDtoList!![position])) {
            holder.textItem.setBackgroundResource(R.drawable.search_round_new)
            holder.textItem.setTextColor(Color.parseColor("#808080"))
        } else {
            holder.textItem.setBackgroundResource(R.drawable.sel_search_round)
            holder.textItem.setTextColor(Color.parseColor("#ffffff"))
        }

        holder.textItem.setOnClickListener {
            // Single selection: the tapped slot replaces any previous choice
            selectedItems.clear()
            selectedItems.add(itemDtoList!![position])
            holder.textItem.setBackgroundResource(R.drawable.sel_search_round)
            holder.textItem.setTextColor(Color.parseColor("#ffffff"))

            // Rebinding every row is what turns the previously chosen label back to the grey
            // style; the lines above only restyle the tapped one.
            refreshAdapter()
        }
    }

    override fun getItemCount(): Int {
        return itemDtoList?.size ?: 0
    }

    fun getSelectedAreas(): List<Area> {
        return selectedItems
    }

    fun getSelectedArea(): Area? {
        // Returns the first chosen Area, or null when nothing is selected.
        if (selectedItems.size > 0) return selectedItems[0]
        return null
    }

    fun setSelectedArea(area: Area) {
        // Matches by areaName and adds every matching item without clearing, so earlier selections
        // stay in the list.
        itemDtoList!!.forEachIndexed { i, item ->
            if (item.areaName == area.areaName) {
                selectedItems.add(itemDtoList[i])
            }
        }
        refreshAdapter()
    }

    fun refreshAdapter() {
        notifyDataSetChanged()
    }

    class TimeSlotAdapterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textItem: TextView

        init {
            textItem = this.itemView.findViewById(R.id.tv_time)!!
        }
    }
}
