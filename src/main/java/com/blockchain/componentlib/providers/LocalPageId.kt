package com.blockchain.componentlib.providers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** The analytics id of the page being shown, set by the page's tracker; empty outside of one. */
val LocalPageId: ProvidableCompositionLocal<String> = compositionLocalOf { "" }

/** [LocalPageId] under the name some callers use. */
@JvmField
val localPageId: ProvidableCompositionLocal<String> = LocalPageId
