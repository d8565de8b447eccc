/*
 * Lists past orders with their number and colored status, and passes taps to onItemClickListener.
 * As in CommentsAdapter, setData replaces all rows and reports whether the list is empty, and
 * binding a row near the end requests more.
 */
package thousand.group.azimutgascourier.global.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.global.simple.Order

class HistoryAdapter(val context: Context,
                     val onItemClickListener: (Int,Order) -> Unit,
                     val onBottomReachedListener: () -> Unit,
                     val onEmptyListener : (Boolean) -> Unit) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    private val dataList = mutableListOf<Order>()
    private val TAG = "HistoryAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_history,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Same threshold as in CommentsAdapter, row dataList.size - 5: with 12 orders it fires at
        // position 7, and with fewer than 5 orders it never fires.
        if (position == dataList.size - 5)
            onBottomReachedListener.invoke()

        holder.bind(position,getItem(position))
    }

    fun setData(dataList : List<Order>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
        // Called after the refresh; true when setData got an empty list.
        onEmptyListener(this.dataList.isEmpty())
    }

    fun getItem(position : Int) : Order {
        return dataList[position]
    }

    inner class ViewHolder(val view : View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int,model : Order) {
            itemView.findViewById<TextView>(R.id.order_title).apply {
                // The order id is put into the format_number string resource.
                text = String.format(itemView.context.getString(R.string.format_number),model.id)
            }

            itemView.findViewById<TextView>(R.id.order_status).apply {
                text = model.status_name

                // Status 0 or 2 is shown in TexasRose, 3 in MountainMeadow and any other value in
                // red; status_name supplies the text, and status only sets the color.
                val color = when(model.status) {
                    0,2 -> R.color.colorTexasRose
                    3 -> R.color.colorMountainMeadow
                    else -> R.color.colorRed
                }

                setTextColor(ContextCompat.getColor(itemView.context,color))
            }

            itemView.setOnClickListener {
                onItemClickListener.invoke(position,model)
            }
        }
    }
}
