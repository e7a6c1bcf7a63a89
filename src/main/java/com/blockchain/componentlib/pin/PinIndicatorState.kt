package com.blockchain.componentlib.pin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Returns one PinIndicatorState per call site, and that same instance is kept across
 * recompositions.
 */
@Composable
fun rememberPinIndicatorState(): PinIndicatorState = remember { PinIndicatorState() }
