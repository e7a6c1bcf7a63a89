package com.blockchain.componentlib.utils

import androidx.compose.foundation.background
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp

/** A background that fades from [color] at the top into [background] at the bottom. */
fun Modifier.backgroundWithGradient(color: Color, background: Color): Modifier =
    background(background).background(Brush.verticalGradient(listOf(color, background)))

/** A dotted line under each line of the text whose layout [layoutResult] holds; nothing before the first layout. */
fun Modifier.dottedUnderline(layoutResult: State<TextLayoutResult?>, color: Color): Modifier = drawBehind {
    val layout = layoutResult.value ?: return@drawBehind
    val stroke = 1.dp.toPx()
    val dots = PathEffect.dashPathEffect(floatArrayOf(2.dp.toPx(), 2.dp.toPx()), 0f)
    for (line in 0 until layout.lineCount) {
        val y = layout.getLineBottom(line) - stroke
        drawLine(
            color = color,
            start = Offset(layout.getLineLeft(line), y),
            end = Offset(layout.getLineRight(line), y),
            strokeWidth = stroke,
            pathEffect = dots
        )
    }
}
