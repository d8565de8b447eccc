/*
 * Acts as a mutable property reference to one HistoryFragment's adapter property. get and set cast
 * the bound receiver to HistoryFragment and then read or write adapter directly. name, owner and
 * the JVM getter signature describe that property for Kotlin reflection.
 */
package thousand.group.azimutgascourier.views.main.presenters.history

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import thousand.group.azimutgascourier.global.adapters.HistoryAdapter

internal class HistoryFragmentSetAdapterRef(fragment: HistoryFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (this.receiver as HistoryFragment).adapter
    }

    /**
     * A value that is not a HistoryAdapter fails the cast with ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as HistoryFragment).adapter = value as HistoryAdapter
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
