/*
 * A composable colour provider that always returns fully transparent.
 */
package com.blockchain.settings.dashboard.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val TransparentColor: @Composable () -> Color = { Color.Transparent }
