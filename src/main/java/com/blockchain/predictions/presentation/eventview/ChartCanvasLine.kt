package com.blockchain.predictions.presentation.eventview

import androidx.compose.ui.graphics.Color

/** Per-line draw inputs for [EventChart]'s canvas (one entry per series). */
internal data class ChartCanvasLine(
    val color: Color,
    val samples: List<Float>,
    val valueCount: Int,
    val isLive: Boolean,
)
