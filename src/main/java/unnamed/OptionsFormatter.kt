package unnamed

import java.math.BigDecimal

/** Plain texts of the options screens' amounts. */
object OptionsFormatter {
    /** "first – second", the first alone when there is no second, null without a first. */
    fun formatAmountRange(first: BigDecimal?, second: BigDecimal?): String? {
        val from = first?.stripTrailingZeros()?.toPlainString() ?: return null
        val to = second?.stripTrailingZeros()?.toPlainString() ?: return from
        return "$from – $to"
    }

    /** "0.01" for two decimals, "1" for none. */
    fun formatDecimals(decimals: Int): String = BigDecimal.ONE.movePointLeft(decimals).toPlainString()
}

/** A time in milliseconds, in whole seconds. */
fun Long.toSeconds(): Long = this / 1000
