/*
 * Holds one named chart series: its color, points, optional value text and live flag.
 */
package com.blockchain.predictions.presentation.eventview

import androidx.compose.ui.graphics.Color

internal data class ChartLine(
    val name: String,
    val value: String?,
    val color: Color,
    val points: List<ChartPoint>,
    val isLive: Boolean,
)
