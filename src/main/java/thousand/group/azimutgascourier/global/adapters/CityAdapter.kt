/*
 * Shows a searchable list of cities and marks the chosen one, passing each tap to onItemSelected
 * with the row position and city. dataList holds the full set given to setData, and dataListFilter
 * holds the rows now shown. Both lists hold the same City objects, so an isSelected flag set
 * through one is seen in the other. ItemFilter rebuilds dataListFilter from dataList. posSel
 * tracks the shown-row index of the marked city and is reset whenever the shown rows are replaced.
 */
package thousand.group.azimutgascourier.global.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import thousand.group.atlas.global.utils.extensions.visible
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.global.simple.City

class CityAdapter(val context: Context,
                  val onItemSelected: (Int, City) -> Unit) :
    RecyclerView.Adapter<CityAdapter.ViewHolder>(), Filterable {

    /**
     * Full list from setData; the filter always searches this, never the shown subset.
     */
    private val dataList = mutableListOf<City>()
    private val dataListFilter = mutableListOf<City>()
    private val filter = ItemFilter()

    /**
     * Index in dataListFilter of the marked row, or null; set by selectItem and by bind when it
     * draws a selected city.
     */
    private var posSel : Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_city_lang,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = dataListFilter.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position,getItem(position))
    }

    fun setData(list : List<City>) {
        this.dataList.clear()
        dataListFilter.clear()
        this.dataList.addAll(list)
        dataListFilter.addAll(list)
        posSel = null
        notifyDataSetChanged()
    }

    fun getItem(position : Int) : City {
        return dataListFilter[position]
    }

    /**
     * Clears the mark on the previously selected row, also one that the filter hides, before
     * marking the new one, so at most one row shows as selected.
     */
    fun selectItem(position: Int) {
        clearAllSelections(dataList)
        // The flag is already cleared above, so this only rebinds the old row; for example, with
        // row 2 marked and row 5 tapped, rows 2 and 5 both get notifyItemChanged.
        posSel?.let {
            getItem(it).isSelected = false
            notifyItemChanged(it)
        }

        posSel = position
        getItem(position).isSelected = true
        notifyItemChanged(position)
    }

    override fun getFilter(): Filter {
        return filter
    }

    inner class ViewHolder(val view : View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int,model : City) {

            itemView.findViewById<TextView>(R.id.text).apply {
                text = model.title

                if (model.isSelected) {
                    // Binding a selected city also records its position, so a city flagged before
                    // setData or a filter change is found again once its row is drawn.
                    posSel = position
                    itemView.findViewById<ImageView>(R.id.mark_icon).visibility = View.VISIBLE
                    setTextColor(ContextCompat.getColor(itemView.context, R.color.colorSunsetOrange))
                } else {
                    itemView.findViewById<ImageView>(R.id.mark_icon).visibility = View.INVISIBLE
                    setTextColor(ContextCompat.getColor(itemView.context, R.color.colorBlack))
                }
            }

            // The divider is hidden under the last item
            itemView.findViewById<FrameLayout>(R.id.frame_line_bottom).apply {
                visible(position != dataListFilter.size - 1)
            }

            // The adapter does not mark the row on tap; marking happens only through selectItem.
            itemView.setOnClickListener {
                onItemSelected.invoke(position,model)
            }
        }
    }

    private fun clearAllSelections(list : List<City>) {
        list.map {
            it.isSelected = false
        }
    }

    inner class ItemFilter : Filter () {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()

            // A null constraint leaves values null, which publishResults ignores, so the shown
            // rows stay unchanged.
            constraint?.let {
                val query = constraint.toString().toLowerCase()
                val filteredList : MutableList<City> = arrayListOf()

                dataList.forEach {
                    val title = it.title.toLowerCase()
                    // Case-insensitive substring match with the query trimmed; a blank query
                    // matches every city, and " al" keeps a title like "Almaty".
                    if (title.contains(query.trim()))
                        filteredList.add(it)
                }

                filterResults.values = filteredList
                filterResults.count = filteredList.size
            }

            return filterResults
        }


        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            results?.let {
                if (results.values is MutableList<*>) {
                    dataListFilter.clear()
                    dataListFilter.addAll(results.values as MutableList<City>)
                    // Filtering changes row positions, so the old index is dropped; bind sets it
                    // again if the marked city is still shown.
                    posSel = null
                    notifyDataSetChanged()
                }
            }
        }

    }
}
