/*
 * Holds one basket line item and flattens it into a Parcel field by field. writeToParcel and
 * CREATOR must keep the same order. The nullable quantity is written as a presence flag, followed
 * by the value only when present, and is read back by checking that flag first.
 */
package thousand.group.azimutgascourier.model.global.simple

import android.os.Parcel
import android.os.Parcelable

data class Basket(
    var id: Int,
    var category_id: Int,
    var title: String,
    var short_description: String,
    var description: String?,
    var price: Int,
    var image: String?,
    var quantity: Int?,
    var total: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run { writeInt(id)
            writeInt(category_id)
            writeString(title)
            writeString(short_description)
            writeString(description)
            writeInt(price)
            writeString(image)
            // Presence flag first, then the value (0 when absent)
            val quantity = quantity
            if (quantity != null) {
                writeInt(1)
                writeInt(quantity)
            } else {
                writeInt(0)
            }
            writeInt(total)}
    }

    companion object CREATOR: Parcelable.Creator<Basket>{
        /**
         * Any nonzero flag counts as present. For example, quantity 3 writes 1 and then 3, while
         * null writes only 0, so the total read next stays aligned.
         */
        override fun createFromParcel(parcel: Parcel) = Basket(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<Basket?> =  arrayOfNulls(size)

    }
}
