/*
 * Despite its name, this refers to HistoryFragment's adapter property, not to a list, and behaves
 * the same as HistoryFragmentSetAdapterRef. get and set cast the bound receiver and access adapter
 * directly. name, owner and signature report that property to Kotlin reflection.
 */
package thousand.group.azimutgascourier.views.main.presenters.history

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import thousand.group.azimutgascourier.global.adapters.HistoryAdapter

internal class HistoryFragmentSetListRef(fragment: HistoryFragment) :
    MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as HistoryFragment).adapter
    }

    /**
     * A null or wrongly typed value fails the cast here.
     */
    override fun set(value: Any?) {
        (receiver as HistoryFragment).adapter = value as HistoryAdapter
    }

    override val name: String get() {
        return "adapter"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(HistoryFragment::class.java)
    }

    override fun getSignature(): String {
        return "getAdapter()Lthousand/group/azimutgascourier/global/adapters/HistoryAdapter;"
    }
}
