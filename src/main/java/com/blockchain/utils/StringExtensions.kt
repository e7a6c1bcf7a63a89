@file:JvmName("StringExtensionsKt")

package com.blockchain.utils

import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.util.Locale

/** The start and end of a long string, with an ellipsis between: "0x1234…cdef". */
fun String.abbreviate(startLength: Int, endLength: Int): String =
    if (length <= startLength + endLength) this else take(startLength) + "…" + takeLast(endLength)

fun CharSequence?.isNotNullNorEmpty(): Boolean = !isNullOrEmpty()

/** "007.5" gives "7.5" and "000" gives "0": one zero stays before the decimal separator. */
@JvmName("removeLeadingZerosOf")
fun removeLeadingZeros(input: String): String = input.removeLeadingZeros()

fun String.removeLeadingZeros(): String {
    val trimmed = trimStart('0')
    return if (trimmed.isEmpty() || !trimmed[0].isDigit()) "0$trimmed" else trimmed
}

/** A number the user typed in their locale, e.g. "1.234,5" in German, as 1234.5; blank gives zero. */
fun String.toBigDecimalFromLocalisedInput(): BigDecimal = toBigDecimalOrNullFromLocalisedInput() ?: BigDecimal.ZERO

fun String.toBigDecimalOrNullFromLocalisedInput(): BigDecimal? {
    val symbols = DecimalFormatSymbols.getInstance(Locale.getDefault())
    val normalised = replace(symbols.groupingSeparator.toString(), "")
        .replace(symbols.decimalSeparator, '.')
        .trim()
    return normalised.toBigDecimalOrNull()
}

/** 12.5 gives "12.5%", 3.0 gives "3%". */
fun Double.formatPercent(): String = formatPercent(this)

@JvmName("formatPercentOf")
fun formatPercent(value: Double): String =
    BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%"
