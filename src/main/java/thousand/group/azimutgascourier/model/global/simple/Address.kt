/*
 * Holds one address record and flattens it into an Android Parcel so it can be passed between
 * components. writeToParcel writes the fields in declaration order, and the CREATOR companion
 * reads them back in that same order, so the two must always change together.
 */
package thousand.group.azimutgascourier.model.global.simple

import android.os.Parcel
import android.os.Parcelable

data class Address(
    var id: Int,
    var user_id: Int,
    var lat: String,
    var long: String,
    var street: String?,
    var porch: String?,
    var home: String?,
    var apartment: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeInt(id)
            writeInt(user_id)
            writeString(lat)
            writeString(long)
            writeString(street)
            writeString(porch)
            writeString(home)
            writeString(apartment)
        }
    }

    companion object CREATOR : Parcelable.Creator<Address  >{

        /**
         * Reads two ints, then six strings; lat and long are forced non-null, so a parcel carrying
         * null in either slot throws here.
         */
        override fun createFromParcel(parcel: Parcel) = Address(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Address?>  = arrayOfNulls(size)

    }

}
