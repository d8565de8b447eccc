/*
 * Stores a user profile and writes it to, or rebuilds it from, a Parcel. OrderDetail nests it
 * after its own presence flag. Fields are written and read in constructor order with no flags, so
 * the two methods must stay in step whenever a field changes.
 */
package thousand.group.azimutgascourier.model.global.simple

import android.os.Parcel
import android.os.Parcelable

data class User(
    var id: Int,
    var first_name: String,
    var middle_name: String,
    var last_name: String,
    var phone: String,
    var avatar: String?,
    var token: String,
    var email: String?,
    var lang: String,
    var push: Int,
    var sound: Int,
    var rating: Float,
    var city: String,
    var IIN: String,
    var reviews_count: Int

): Parcelable {
    /**
     * Zero marks the parcel as holding no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(first_name)
        parcel.writeString(middle_name)
        parcel.writeString(last_name)
        parcel.writeString(phone)
        parcel.writeString(avatar)
        parcel.writeString(token)
        parcel.writeString(email)
        parcel.writeString(lang)
        parcel.writeInt(push)
        parcel.writeInt(sound)
        // The float sits between ints and strings in the stream, so it must be read back with
        // readFloat at the same position.
        parcel.writeFloat(rating)
        parcel.writeString(city)
        parcel.writeString(IIN)
        parcel.writeInt(reviews_count)
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Only avatar and email are read as nullable; every other string is asserted non-null,
            // so a null written there throws on reading.
            return User(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
