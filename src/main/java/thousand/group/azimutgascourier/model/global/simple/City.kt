/*
 * Holds a city choice with a selection flag and flattens it into a Parcel as id, title, then the
 * flag stored as an int. createFromParcel reads the values back in the same order.
 */
package thousand.group.azimutgascourier.model.global.simple

import android.os.Parcel
import android.os.Parcelable

data class City(var id: Int, var title: String, var isSelected: Boolean = false) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(id)
            writeString(title)
            writeInt(if (isSelected) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<City> {
        override fun createFromParcel(parcel: Parcel): City {
            // Only 0 reads back as unselected, and the title is forced non-null.
            return City(parcel.readInt(), parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<City?> {
            return arrayOfNulls(size)
        }


    }

}
