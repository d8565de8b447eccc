/*
 * Groups an Int's digits per default locale, e.g. 1234567 → "1,234,567" (US).
 */
package thousand.group.azimutgas.global.extentions

import java.text.NumberFormat

val Int.numberFormat: NumberFormat
    get() {
        return NumberFormat.getInstance()
    }

fun Int.formatThousands(): String {

    return this.numberFormat.format(this)

}
