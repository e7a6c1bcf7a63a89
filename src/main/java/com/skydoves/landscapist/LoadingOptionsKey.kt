/*
 * Key pairing a request size with a tag; data-class equality compares both fields.
 */
package com.skydoves.landscapist

import androidx.compose.ui.unit.IntSize

internal data class LoadingOptionsKey(
  val requestSize: IntSize,
  val tag: String,
)
