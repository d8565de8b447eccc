/*
 * Holds one order with its status, payment and delivery details, and lets it pass through an
 * Android Parcel. Nullable ids are written as a presence flag followed by the value, so
 * writeToParcel and CREATOR.createFromParcel must agree on field order and on this flag scheme.
 */
package thousand.group.azimutgascourier.model.global.simple

import android.os.Parcel
import android.os.Parcelable

data class Order(
    var id: Int,
    var status: Int,
    var user_id: Int?,
    var courier_id: Int,
    var address_id: Int?,
    var card_id: Int,
    var pay_type: String,
    var delivery_type: String,
    var total_price: Int,
    var bonus: Int,
    var status_name: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Order> {
        /**
         * Each nullable id reads a flag first; a nonzero flag means the next int is the id, and
         * zero means null with nothing more read.
         */
        override fun createFromParcel(parcel: Parcel): Order = parcel.run {
            Order(
                readInt(),
                readInt(),
                if (readInt() != 0) readInt() else null,
                readInt(),
                if (readInt() != 0) readInt() else null,
                readInt(),
                readString()!!,
                readString()!!,
                readInt(),
                readInt(),
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<Order?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(id)
        writeInt(status)
        // A user_id of 7 writes 1 then 7; null writes only 0.
        user_id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        writeInt(courier_id)
        address_id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        writeInt(card_id)
        writeString(pay_type)
        writeString(delivery_type)
        writeInt(total_price)
        writeInt(bonus)
        writeString(status_name)
    }
}
