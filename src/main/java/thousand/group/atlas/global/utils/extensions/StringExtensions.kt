package thousand.group.atlas.global.utils.extensions

/**
 * "77011234567" (or "87011234567", "+7 701 123 45 67", "7011234567") becomes
 * "+7 (701) 123-45-67". Anything that is not a number of that length is returned unchanged.
 */
fun String.formPhoneNumberFormat(): String {
    val digits = filter { it.isDigit() }
    val local = when {
        digits.length == 11 && (digits[0] == '7' || digits[0] == '8') -> digits.substring(1)
        digits.length == 10 -> digits
        else -> return this
    }
    return "+7 (${local.substring(0, 3)}) ${local.substring(3, 6)}-${local.substring(6, 8)}-${local.substring(8, 10)}"
}
