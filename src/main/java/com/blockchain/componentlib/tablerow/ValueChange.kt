package com.blockchain.componentlib.tablerow

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.theme.AppTheme
import java.text.DecimalFormat
import kotlin.math.absoluteValue

/** A change in percent (12.2 is 12.2%): up, down or none, with the arrow and colour that show it. */
sealed class ValueChange(val value: Double) {
    class Up(value: Double) : ValueChange(value)
    class Down(value: Double) : ValueChange(value)
    class None(value: Double) : ValueChange(value)

    val indicator: String
        get() = when (this) {
            is Up -> "↑"
            is Down -> "↓"
            is None -> "→"
        }

    /** The size of the change, without sign: "12.2%". */
    val shortPercentage: String
        get() = DecimalFormat("0.##").format(value.absoluteValue) + "%"

    /** "↑ 12.2%". */
    val formatPercentageWithIndicator: String
        get() = "$indicator $shortPercentage"

    val color: Color
        @Composable get() = when (this) {
            is Up -> AppTheme.colors.success
            is Down -> AppTheme.colors.error
            is None -> AppTheme.colors.body
        }

    override fun equals(other: Any?): Boolean =
        other is ValueChange && other::class == this::class && other.value == value

    override fun hashCode(): Int = 31 * this::class.hashCode() + value.hashCode()

    companion object {
        fun fromValue(value: Double): ValueChange = when {
            value > 0 -> Up(value)
            value < 0 -> Down(value)
            else -> None(value)
        }
    }
}
