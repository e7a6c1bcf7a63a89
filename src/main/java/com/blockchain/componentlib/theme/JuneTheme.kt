/*
 * Supplies a Theme whose dimensions, shapes and typography are read from the composition locals in
 * scope, while its light and dark palettes are fixed June colour sets made by copying the default
 * semantic palettes.
 */
package com.blockchain.componentlib.theme

import androidx.compose.runtime.Composable

object JuneTheme : Theme {
    /**
     * Read at each access inside composition, so it follows whatever LocalDimensions currently
     * provides.
     */
    override val dimensions
        @Composable
        get() = LocalDimensions.current

    override val shapes
        @Composable
        get() = LocalShapes.current

    override val typography
        @Composable
        get() = LocalTypography.current

    /**
     * Returns the shared top-level palette, and no composition local is consulted.
     */
    override val lightColors: SemanticColors
        @Composable
        get() = juneLightColors
    override val darkColors: SemanticColors
        @Composable
        get() = juneDarkColors
}

/**
 * Roles not listed keep their defLightColors values.
 */
val juneLightColors: SemanticColors = defLightColors.copy(
    title = JuneColors.Title,
    body = JuneColors.Body,
    subtitle = JuneColors.subtitle,
    muted = JuneColors.Muted,
    dark = JuneColors.Dark,
    medium = JuneColors.Medium,
    semidark = JuneColors.SemiDark,
    light = JuneColors.Light,
    background = JuneColors.Background,
    backgroundSecondary = JuneColors.BackgroundSecondary,
    primary = JuneColors.Primary,
    alertBackground = JuneColors.AlertBackground,
    gradientStart = JuneColors.GradientStart,
    gradientEnd = JuneColors.GradientEnd,
    isLight = true
)

/**
 * Gradient colours reuse the light palette's values, and no night variants are used.
 */
val juneDarkColors: SemanticColors = defDarkColors.copy(
    title = JuneColors.TitleNight,
    body = JuneColors.BodyNight,
    subtitle = JuneColors.subtitleNight,
    muted = JuneColors.MutedNight,
    dark = JuneColors.DarkNight,
    medium = JuneColors.MediumNight,
    semidark = JuneColors.SemiDarkNight,
    light = JuneColors.LightNight,
    background = JuneColors.BackgroundNight,
    backgroundSecondary = JuneColors.BackgroundSecondaryNight,
    primary = JuneColors.PrimaryNight,
    alertBackground = JuneColors.AlertBackgroundNight,
    gradientStart = JuneColors.GradientStart,
    gradientEnd = JuneColors.GradientEnd,
    isLight = false
)
