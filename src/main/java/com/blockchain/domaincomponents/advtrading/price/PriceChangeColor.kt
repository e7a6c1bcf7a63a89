package com.blockchain.domaincomponents.advtrading.price

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.theme.AppTheme
import java.math.BigDecimal
import kotlinx.coroutines.delay

private const val PRICE_CHANGE_HIGHLIGHT_MS = 1_000L

/**
 * The colour to draw a live price in: for a moment after the price changes, the success colour
 * when it rose or the error colour when it fell; otherwise [defaultColor].
 */
@Composable
fun rememberPriceChangeColor(defaultColor: Color, price: BigDecimal): State<Color> {
    val color = remember { mutableStateOf(defaultColor) }
    val previous = remember { mutableStateOf<BigDecimal?>(null) }
    val rise = AppTheme.colors.success
    val fall = AppTheme.colors.error
    LaunchedEffect(price) {
        val last = previous.value
        previous.value = price
        if (last != null && last.compareTo(price) != 0) {
            color.value = if (price > last) rise else fall
            delay(PRICE_CHANGE_HIGHLIGHT_MS)
        }
        color.value = defaultColor
    }
    return color
}
