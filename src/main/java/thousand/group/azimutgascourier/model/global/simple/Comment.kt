/*
 * Holds one rated text entry tied to a user and a courier, and lets it pass through an Android
 * Parcel; writeToParcel and CREATOR.createFromParcel must keep the same field order and types.
 */
package thousand.group.azimutgascourier.model.global.simple

import android.os.Parcel
import android.os.Parcelable

data class Comment(
    var first_name: String,
    var last_name: String,
    var avatar: String?,
    var id: Int,
    var user_id: Int,
    var courier_id: Int,
    var rating: Int,
    var text: String,
    var updated_at: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Comment> {
        /**
         * Reads fields in exactly the order writeToParcel writes them; only avatar may come back
         * null, and the other strings throw if a null was read.
         */
        override fun createFromParcel(parcel: Parcel): Comment = Comment(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(first_name)
        writeString(last_name)
        writeString(avatar)
        writeInt(id)
        writeInt(user_id)
        writeInt(courier_id)
        writeInt(rating)
        writeString(text)
        writeString(updated_at)
    }
}
