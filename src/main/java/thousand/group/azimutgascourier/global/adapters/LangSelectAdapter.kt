/*
 * Backs a selectable, searchable list of LangMode rows: the selected row gets a mark icon and
 * orange text, and the others get black text. setData fills both the full list and the shown list.
 * The filter rebuilds the shown list from the full list. Selection lives in each LangMode's
 * isSelected flag. posSel caches the marked row's index in the shown list; it is reset whenever
 * that list changes and restored when a selected row is bound. Clicks only go to onItemSelected,
 * so the caller must call selectItem to move the mark.
 */
package thousand.group.azimutgascourier.global.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.item_city_lang.view.*

import thousand.group.atlas.global.utils.extensions.visible
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.locale.LangMode

class LangSelectAdapter(val context: Context,
                        val onItemSelected: (position: Int, langMode: LangMode) -> Unit)
    : RecyclerView.Adapter<LangSelectAdapter.ViewHolder>(), Filterable {

    /**
     * Index in dataListFilter of the marked row, or null until one is bound after the shown list
     * changes.
     */
    private var posSel: Int? = null
    /**
     * Full, unfiltered list; filtering always starts from it, so hidden rows are never lost.
     */
    private val dataList = mutableListOf<LangMode>()
    /**
     * Rows actually shown; every position passed to getItem, bind and selectItem indexes this
     * list.
     */
    private val dataListFilter = mutableListOf<LangMode>()
    private val filter = ItemFilter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_city_lang, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = dataListFilter.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, getItem(position))
    }

    fun setData(list: List<LangMode>) {
        this.dataList.clear()
        this.dataListFilter.clear()
        this.dataList.addAll(list)
        this.dataListFilter.addAll(list)
        // An old index may now point at a different item or past the end, so it is dropped rather
        // than reused.
        posSel = null
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = dataListFilter[position]

    /**
     * Unmarks the previous row first, also one that the filter hides, so only one row stays marked.
     */
    fun selectItem(position: Int) {
        clearAllSelections(dataList)
        posSel?.apply {
            getItem(this).isSelected = false
            notifyItemChanged(this)
        }
        // position indexes the shown list, so after a filter it may differ from the item's place
        // in dataList.
        posSel = position
        getItem(position).isSelected = true
        notifyItemChanged(position)
    }

    override fun getFilter(): Filter = filter

    private fun clearAllSelections(list: MutableList<LangMode>) {
        list.forEach { it.isSelected = false }
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int, model: LangMode) = with(itemView) {

            text.text = model.langName

            if (model.isSelected) {
                // Recovers the marked row's index after setData or filtering has set posSel to
                // null, so the next selectItem can unmark that row.
                posSel = position
                mark_icon.visibility = View.VISIBLE
                text.setTextColor(ContextCompat.getColor(context, R.color.colorSunsetOrange))
            } else {
                mark_icon.visibility = View.INVISIBLE
                text.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
            }

            // The divider line is hidden under the last item
            frame_line_bottom.visible(position != dataListFilter.size - 1)

            // The position captured here is the index at bind time in the shown list.
            setOnClickListener { onItemSelected(position, model) }

        }
    }

    inner class ItemFilter : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // A null constraint leaves values null, which publishResults ignores, so the shown
            // list stays as it was.
            constraint?.let {
                val query = constraint.toString().toLowerCase()
                val list = mutableListOf<LangMode>()
                dataList.forEach {
                    // Only the query is trimmed, not the name; for example " EN " becomes "en",
                    // which matches "English" lowercased to "english".
                    if (it.langName.toLowerCase().contains(query.trim())) {
                        list.add(it)
                    }
                }
                results.values = list
                results.count = list.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The check guards the unchecked cast below against results from a null constraint.
            if (results != null && results.values != null && results.values is MutableList<*>) {
                dataListFilter.clear()
                dataListFilter.addAll(results.values as MutableList<LangMode>)
                // Shown positions have changed, so the cached index is no longer valid.
                posSel = null
                notifyDataSetChanged()
            }
        }
    }
}
