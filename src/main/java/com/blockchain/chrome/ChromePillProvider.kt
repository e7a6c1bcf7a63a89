package com.blockchain.chrome

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Where a screen shows its pill alerts: [ChromePill], unless a host provides another.
 */
val LocalChromePillProvider: ProvidableCompositionLocal<ChromePill> = staticCompositionLocalOf { ChromePill }

/**
 * The same, under the name some screens use.
 */
val localChromePillProvider: ProvidableCompositionLocal<ChromePill>
    @JvmName("localChromePillProvider")
    get() = LocalChromePillProvider
