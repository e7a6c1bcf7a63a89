@file:JvmName("FiatActionsNavigationKt")

package com.blockchain.chrome.navigation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * This is a static local with no usable default. Reading it without an enclosing provider throws,
 * so a value must be provided higher in the composition.
 */
val LocalFiatActionsNavigationProvider: ProvidableCompositionLocal<FiatActionsNavigation> =
    staticCompositionLocalOf { throw IllegalStateException("not provided") }

/**
 * The same, under the name some screens use.
 */
val localFiatActionsNavigationProvider: ProvidableCompositionLocal<FiatActionsNavigation>
    @JvmName("localFiatActionsNavigationProvider")
    get() = LocalFiatActionsNavigationProvider
