/*
 * Moves one order, with its user, address and basket list, between Android components through a
 * Parcel. writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads
 * them back in exactly that order, so adding, removing or moving a field means changing both
 * methods together. Nested User, Address and Basket objects write themselves in place inside the
 * same parcel.
 */
package thousand.group.azimutgascourier.model.global.simple

import android.os.Parcel
import android.os.Parcelable

data class OrderDetail(
    var id: Int,
    var status: Int,
    var status_name: String,
    var user: User?,
    var courier_id: Int,
    var address: Address?,
    var pay_type: String?,
    var pay_type_name: String,
    var delivery_type: String,
    var delivery_type_name: String?,
    var total_price: Int,
    var baskets: List<Basket>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(status)
        parcel.writeString(status_name)
        // Nullable values are preceded by a presence flag (1 = present, 0 = null)
        val user = user
        if (user != null) {
            parcel.writeInt(1)
            user.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(courier_id)
        val address = address
        if (address != null) {
            parcel.writeInt(1)
            address.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Nullable strings need no flag because writeString stores null itself; the reading side
        // decides which strings may be null.
        parcel.writeString(pay_type)
        parcel.writeString(pay_type_name)
        parcel.writeString(delivery_type)
        parcel.writeString(delivery_type_name)
        parcel.writeInt(total_price)
        val baskets = baskets
        if (baskets != null) {
            parcel.writeInt(1)
            // The count goes before the items so the reader knows how many Baskets to read; an
            // empty list writes 1 then 0 and comes back as an empty list, not null.
            parcel.writeInt(baskets.size)
            for (basket in baskets) {
                basket.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderDetail> {
        override fun createFromParcel(parcel: Parcel): OrderDetail {
            // Kotlin evaluates these arguments left to right, so each read lines up with the
            // matching write in writeToParcel.
            return OrderDetail(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() != 0) User.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt(),
                if (parcel.readInt() != 0) Address.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() != 0) {
                    // For example, a flag of 1 followed by a size of 3 reads exactly three
                    // Baskets.
                    val size = parcel.readInt()
                    val list = ArrayList<Basket>(size)
                    repeat(size) {
                        list.add(Basket.CREATOR.createFromParcel(parcel))
                    }
                    list
                } else {
                    null
                })
        }

        /**
         * newArray only allocates the array; each slot stays null until it is filled.
         */
        override fun newArray(size: Int): Array<OrderDetail?> {
            return arrayOfNulls(size)
        }
    }
}
