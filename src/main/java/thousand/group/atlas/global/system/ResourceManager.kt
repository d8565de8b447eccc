package thousand.group.atlas.global.system

import android.content.Context

import androidx.core.content.ContextCompat

/**
 * Reads resources through the given context, so strings follow that context's locale.
 */
class ResourceManager(private val context: Context) {

    fun getString(id: Int): String = context.getString(id)

    fun getDimension(id: Int): Float = context.resources.getDimension(id)

    fun getColor(id: Int): Int = ContextCompat.getColor(context, id)
}
