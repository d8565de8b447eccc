package thousand.group.atlas.global.utils.helpers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateParser {

    private const val SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss"
    private const val FULL_MONTH_NAME_WITH_YEAR = "d MMMM yyyy"

    /**
     * "2026-12-17 10:30:00" becomes "17 December 2026", with the month named in the current
     * locale. A date in another form is returned unchanged.
     */
    fun formatToFullMonthNameWithYearCreate(date: String): String =
        try {
            val parsed = SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(date)
            if (parsed == null) date
            else SimpleDateFormat(FULL_MONTH_NAME_WITH_YEAR, Locale.getDefault()).format(parsed)
        } catch (e: ParseException) {
            date
        }
}
