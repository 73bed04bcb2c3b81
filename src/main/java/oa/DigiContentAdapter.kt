/*
 * Lists digital content items and the label chips above them, with each row a padded TextView
 * built in code. Both adapters only report clicks; the caller chooses what to show and which chip
 * is selected.
 */
package oa

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.rba.storica.R
import n8.DigiContentLabel
import n8.DigiContentLabelItem
import uc.DigiContentItem
import kotlin.properties.Delegates

/**
 * The padding is in pixels, so it looks smaller on denser screens.
 */
class TextViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) }) {
    val textView = itemView as TextView
}

class DigiContentAdapter(
    private var items: List<DigiContentItem>,
    private val onItemClick: (DigiContentItem) -> Unit
) : RecyclerView.Adapter<TextViewHolder>() {

    fun setData(items: List<DigiContentItem>, labelItems: List<DigiContentLabelItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextViewHolder(parent)

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.title
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}

class DigiContentChipAdapter(
    labels: List<DigiContentLabel>,
    private val onLabelClick: (DigiContentLabel) -> Unit
) : RecyclerView.Adapter<TextViewHolder>() {

    /**
     * Assigning either property redraws every chip, even when the new value equals the old one.
     */
    var labels by Delegates.observable(labels) { _, _, _ -> notifyDataSetChanged() }

    /**
     * A value of -1 means no chip is highlighted; for example, with labels Video and Podcast, 1
     * gives Podcast the chip_selected color.
     */
    var selectedIndex by Delegates.observable(-1) { _, _, _ -> notifyDataSetChanged() }

    override fun getItemCount() = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextViewHolder(parent)

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val label = labels[position]
        holder.textView.text = label.name
        // Every row sets its background explicitly, so a recycled row loses any earlier highlight.
        holder.textView.setBackgroundResource(if (position == selectedIndex) R.color.chip_selected else R.color.chip)
        holder.itemView.setOnClickListener { onLabelClick(label) }
    }
}
