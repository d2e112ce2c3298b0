/*
 * A generic ListAdapter behind the three card lists: each subclass supplies a layout, an id
 * function and a function that yields three texts. DiffUtil uses the id to match items and equals
 * to spot changes, while onBindViewHolder writes the texts into three fixed TextViews and wires
 * the tap. Every layout passed in must contain tv_emoji, tv_title and tv_info.
 */
package com.lanmerio.shilancm.function.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norvovia.R

/**
 * One card per item: its emoji, its title and one more field, from [texts]; a tap calls [onClick].
 * Items are told apart by [id].
 */
abstract class ItemCardAdapter<T : Any>(
    private val layoutRes: Int,
    private val id: (T) -> String,
    private val texts: (T) -> Triple<String, String, String>,
    private val onClick: (T) -> Unit
) : ListAdapter<T, ItemCardAdapter.CardHolder>(object : DiffUtil.ItemCallback<T>() {
    /**
     * The same id means the same row, so an edited item is updated in place instead of being
     * removed and added again.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T) = id(oldItem) == id(newItem)
    /**
     * Uses equals, so with data class items any changed field triggers a rebind.
     */
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}) {

    // The views are looked up once, when the holder is created, not on every bind.
    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvEmoji: TextView = view.findViewById(R.id.tv_emoji)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvInfo: TextView = view.findViewById(R.id.tv_info)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val item = getItem(position)
        val (emoji, title, info) = texts(item)
        holder.tvEmoji.text = emoji
        holder.tvTitle.text = title
        holder.tvInfo.text = info
        // The listener captures the item bound at this position, and rebinding the holder replaces
        // it, so a tap reports the item currently shown.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
