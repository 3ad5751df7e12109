/*
 * Shows each business as a padded TextView with its name, and reports a tap through onPick with
 * the business and its position.
 */
package com.alviria.ui.select_business

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alviria.data.model.SelectedBusiness

class SelectBusinessAdapter(
    private val context: Context,
    private var list: List<SelectedBusiness>,
    private val onPick: (SelectedBusiness, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This does not notify the RecyclerView, so the caller must trigger a refresh for the new list
     * to appear.
     */
    fun setSelectBusinessList(list: List<SelectedBusiness>) {
        this.list = list
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(context).apply { setPadding(48, 48, 48, 48) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = list[position].name
        // The list is read when the click happens, so after a replacement this picks whatever item
        // is now at that position.
        holder.itemView.setOnClickListener { onPick(list[position], position) }
    }
}
