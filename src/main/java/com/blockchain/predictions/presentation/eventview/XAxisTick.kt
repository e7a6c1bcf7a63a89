/*
 * Pairs a timestamp with the text label shown for it.
 */
package com.blockchain.predictions.presentation.eventview

internal data class XAxisTick(val timestamp: Long, val label: String)
