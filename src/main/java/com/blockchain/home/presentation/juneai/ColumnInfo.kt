/*
 * Pairs a column width with a flag saying whether that column's content wraps.
 */
package com.blockchain.home.presentation.juneai

import androidx.compose.ui.unit.Dp

internal data class ColumnInfo(val width: Dp, val wrap: Boolean)
