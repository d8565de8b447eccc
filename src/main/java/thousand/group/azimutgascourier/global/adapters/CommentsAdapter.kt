/*
 * Shows user comments with rating, avatar, name and date, and drives paging and the empty state
 * through two callbacks. setData replaces the whole list, so rows already shown are kept only if
 * they are passed in again. It then reports whether the list is empty. onBindViewHolder asks for
 * more rows when a row near the end is drawn.
 */
package thousand.group.azimutgascourier.global.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import thousand.group.atlas.global.utils.helpers.DateParser
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.global.simple.Comment

class CommentsAdapter(val context: Context,
                         val onBottomReachedListener: () -> Unit,
                         val onEmptyListener : (Boolean) -> Unit) : RecyclerView.Adapter<CommentsAdapter.ViewHolder>() {

    private val dataList = mutableListOf<Comment>()
    private val TAG = "CommentsAdapter"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_comment,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Fires when the row fifth from the end is bound, for example position 15 with 20
        // comments. With fewer than 5 rows no position matches, and rebinding the same row fires
        // it again.
        if (position == dataList.size - 5)
            onBottomReachedListener.invoke()

        holder.bind(position,getItem(position))
    }

    fun setData(dataList : List<Comment>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
        // Runs after the refresh and gets true when the new list has no rows.
        onEmptyListener(this.dataList.isEmpty())
    }

    fun getItem(position : Int) : Comment {
        return dataList[position]
    }

    inner class ViewHolder(val view : View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int,model : Comment) {

            itemView.findViewById<AppCompatRatingBar>(R.id.rating_bar_item).apply {
                // The bar gets a fifth of the rating, so 4 becomes 0.8, while rating_text shows
                // the raw 4.
                rating = model.rating.toFloat() / 5
            }

            itemView.findViewById<TextView>(R.id.rating_text).apply {
                text = model.rating.toString()
            }

            itemView.findViewById<TextView>(R.id.comments_text).apply {
                text = model.text
            }

            // The avatar is a path appended to the server_url setting. A failed load shows ic_error
            // instead.
            Picasso.get()
                .load("${context.getString(R.string.server_url)}${model.avatar}")
                .error(R.drawable.ic_error)
                .resizeDimen(R.dimen._30sdp,R.dimen._30sdp)
                .into(itemView.findViewById<CircleImageView>(R.id.avatar_ic))

            itemView.findViewById<TextView>(R.id.name_text).apply {
                text = "${model.first_name} ${model.last_name}"
            }

            itemView.findViewById<TextView>(R.id.comment_creation_date).apply {
                // The date shown comes from updated_at.
                text = DateParser.formatToFullMonthNameWithYearCreate(model.updated_at)
            }

        }
    }
}
