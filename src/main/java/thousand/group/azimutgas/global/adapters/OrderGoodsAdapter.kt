/*
 * Shows a list of Basket entries in a RecyclerView, one item_order_good row each. setData swaps
 * the whole backing list and redraws every row. Each ViewHolder fills its three text views from
 * the entry at its position.
 */
package thousand.group.azimutgas.global.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.global.simple.Basket

/**
 * The goods of one order: name, quantity and the line's total price.
 */
class OrderGoodsAdapter(val context: Context) : RecyclerView.Adapter<OrderGoodsAdapter.ViewHolder>() {

    /**
     * Owned by the adapter: setData copies the caller's entries in, so later changes to the
     * caller's list do not show until setData is called again.
     */
    private val dataList = mutableListOf<Basket>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_good, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList[position])
    }

    /**
     * Replaces the whole list.
     */
    fun setData(list: List<Basket>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(model: Basket) {
            // findViewById runs on every bind, because the holder keeps no references to its
            // views.
            itemView.findViewById<TextView>(R.id.good_name).text = model.title

            // A good sent without a quantity shows no count.
            itemView.findViewById<TextView>(R.id.good_count).text =
                model.quantity?.let { String.format(itemView.context.getString(R.string.format_goods_count), it) } ?: ""

            // The total goes through the format_tenge string, so how it appears depends on that
            // resource's placeholder.
            itemView.findViewById<TextView>(R.id.good_price).text =
                String.format(itemView.context.getString(R.string.format_tenge), model.total)
        }
    }
}
