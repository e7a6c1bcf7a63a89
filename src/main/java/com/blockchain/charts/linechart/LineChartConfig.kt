package com.blockchain.charts.linechart

/**
 * How a [LineChart] draws its line: whether it grows in, its width in dp, and the room left above
 * the highest and below the lowest point, in dp.
 */
data class LineChartConfig(
    val isAnimated: Boolean = true,
    val lineWidth: Float = 2f,
    val topPadding: Float = 16f,
    val bottomPadding: Float = 16f,
)
