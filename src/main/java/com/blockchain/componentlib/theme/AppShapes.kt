/*
 * Defines the app's corner-rounding scale and exposes it to Compose through a composition local.
 * Also adds a helper that squares off a shape's bottom corners.
 */
package com.blockchain.componentlib.theme

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/**
 * Corner sizes grow from small to veryLarge; extraLarge uses 100 percent, which gives fully
 * rounded pill or circle ends.
 */
data class AppShapes(

    val small: RoundedCornerShape = RoundedCornerShape(4.dp),
    val medium: RoundedCornerShape = RoundedCornerShape(8.dp),
    val large: RoundedCornerShape = RoundedCornerShape(16.dp),
    val veryLarge: RoundedCornerShape = RoundedCornerShape(24.dp),
    val extraLarge: RoundedCornerShape = RoundedCornerShape(percent = 100)
)

/**
 * Because this is a static local, changing the provided value recomposes the whole subtree;
 * without a provider, reads get the AppShapes() defaults.
 */
val LocalShapes = staticCompositionLocalOf { AppShapes() }

/** The shape with its bottom corners square. */
fun RoundedCornerShape.topOnly(): RoundedCornerShape = copy(bottomStart = CornerSize(0), bottomEnd = CornerSize(0))

/**
 * Non-extension form of topOnly; the JVM name avoids a signature clash with the extension above,
 * which compiles to the same parameter list.
 */
@JvmName("topOnlyOf")
fun topOnly(shape: RoundedCornerShape): RoundedCornerShape = shape.topOnly()
