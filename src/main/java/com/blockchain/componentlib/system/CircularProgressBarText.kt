/*
 * Bundles the text, style and color shown with a circular progress bar.
 */
package com.blockchain.componentlib.system

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

data class CircularProgressBarText(
    val text: String,
    val style: TextStyle,
    val color: Color
)
