package com.blockchain.chrome

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavHostController

/**
 * The NavHostController of the nav host around a screen; the host provides it.
 */
val LocalNavControllerProvider: ProvidableCompositionLocal<NavHostController> =
    staticCompositionLocalOf { error("No NavHostController provided") }

/**
 * The same, under the name some screens use.
 */
val localNavControllerProvider: ProvidableCompositionLocal<NavHostController>
    @JvmName("localNavControllerProvider")
    get() = LocalNavControllerProvider
