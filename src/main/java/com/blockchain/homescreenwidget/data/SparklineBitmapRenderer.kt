package com.blockchain.homescreenwidget.data

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

/**
 * Draws a day's prices as a line filling the bitmap: the lowest price at the bottom, the highest at
 * the top, green when the day's change is positive and red otherwise.
 */
internal object SparklineBitmapRenderer {
    private const val POSITIVE = 0xFF00C087.toInt()
    private const val NEGATIVE = 0xFFE34040.toInt()

    fun render(prices: List<Float>, positiveChange: Boolean, widthPx: Int, heightPx: Int, density: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
        val stroke = 1.5f * density
        val min = prices.min()
        val range = (prices.max() - min).takeIf { it > 0f } ?: 1f
        val stepX = (widthPx - stroke) / (prices.size - 1)
        val usableHeight = heightPx - stroke
        val path = Path()
        prices.forEachIndexed { index, price ->
            val x = stroke / 2 + index * stepX
            val y = stroke / 2 + usableHeight * (1f - (price - min) / range)
            if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = stroke
            color = if (positiveChange) POSITIVE else NEGATIVE
        }
        bitmap.eraseColor(Color.TRANSPARENT)
        Canvas(bitmap).drawPath(path, paint)
        return bitmap
    }
}
