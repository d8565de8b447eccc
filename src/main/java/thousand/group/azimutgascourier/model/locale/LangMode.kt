package thousand.group.azimutgascourier.model.locale

import android.os.Parcel
import android.os.Parcelable

/**
 * One language the app offers: its shown name, the code the server takes and the Android locale
 * code. It travels in a broadcast, hence Parcelable.
 */
data class LangMode(
    var langName: String,
    var langCodeServer: String,
    var langCodeLocale: String,
    var isSelected: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Written in constructor order; the flag goes as an int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(langName)
        parcel.writeString(langCodeServer)
        parcel.writeString(langCodeLocale)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LangMode> {
        override fun createFromParcel(parcel: Parcel): LangMode = LangMode(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<LangMode?> = arrayOfNulls(size)
    }
}
