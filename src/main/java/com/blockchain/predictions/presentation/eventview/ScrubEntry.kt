/*
 * Groups a name, a colour and a float value into one entry.
 */
package com.blockchain.predictions.presentation.eventview

import androidx.compose.ui.graphics.Color

internal data class ScrubEntry(val name: String, val color: Color, val value: Float)
