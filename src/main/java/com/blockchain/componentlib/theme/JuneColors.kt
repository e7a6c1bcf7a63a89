/*
 * Holds a module-internal palette of raw named colors and maps it onto public semantic roles in
 * JuneColors. Most roles are paired with a Night variant for dark mode. Several roles reuse one
 * raw color, so editing a raw value shifts every role that points at it.
 */
package com.blockchain.componentlib.theme

import androidx.compose.ui.graphics.Color

/**
 * Raw colors stay internal, so code outside the module reaches them only through the role names in
 * JuneColors.
 */
internal val JuneAIPurple = Color(0xFF574DC4)
internal val SilverPhoenix = Color(0XFFEBEAF4)
internal val TealDarkness = Color(0XFF193639)
internal val Aztec = Color(0XFF2B3233)
internal val Emulsion = Color(0XFFD1EDF0)
internal val Digital = Color(0XFF636363)
internal val PowderMill = Color(0XFF9CB5B7)
internal val OceanicClimate = Color(0XFFBBC8C9)
internal val TurquoiseSeaLight = Color(0XFF00FFBF)
internal val TurquoiseSeaDark = Color(0XFF3A3DF1)
internal val PrimaryJune = Color(0xFF08474C)
internal val ArcticNights = Color(0xFF375A5F)
internal val Nero = Color(0XFF262626)
internal val CalmWaters = Color(0XFFE6F8FA)
internal val DistantHorizon = Color(0XFFF2FBFC)
internal val BlackStallion = Color(0XFF0E191A)
internal val DarkMoon = Color(0XFF070D0E)
internal val White = Color(0XFFFFFFFF)
internal val HeavyBlackGreen = Color(0xFF3C514C)

@Suppress("Unused")
object JuneColors {
    // Primary, SemiDarkNight and aiButton all resolve to PrimaryJune, so they change together.
    val Primary: Color = PrimaryJune
    val PrimaryNight: Color = TurquoiseSeaLight
    val Muted: Color = PowderMill
    val MutedNight: Color = HeavyBlackGreen
    val Background: Color = DistantHorizon
    val BackgroundNight: Color = BlackStallion
    val BackgroundSecondary: Color = White
    val BackgroundSecondaryNight: Color = DarkMoon
    val Body: Color = Aztec
    val BodyNight: Color = White
    val Title: Color = Digital
    val TitleNight: Color = PowderMill
    val Dark: Color = OceanicClimate
    val DarkNight: Color = ArcticNights
    val Light: Color = SilverPhoenix
    val LightNight: Color = Nero
    // Medium and SemiDark share Emulsion, and PowderMill serves both Muted and TitleNight.
    val Medium: Color = Emulsion
    val MediumNight: Color = TealDarkness
    val SemiDark: Color = Emulsion
    val SemiDarkNight: Color = PrimaryJune
    val AlertBackground: Color = CalmWaters
    val AlertBackgroundNight: Color = TealDarkness
    val aiButton: Color = PrimaryJune
    val subtitle: Color = TealDarkness
    val subtitleNight: Color = White
    // GradientStart reuses TurquoiseSeaLight, which is the same color as PrimaryNight.
    val GradientStart: Color = TurquoiseSeaLight
    val GradientEnd: Color = TurquoiseSeaDark
    val JuneAI: Color = JuneAIPurple
}
