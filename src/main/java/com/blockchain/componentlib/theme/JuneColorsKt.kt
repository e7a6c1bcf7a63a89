@file:JvmName("JuneColorsKt")

package com.blockchain.componentlib.theme

import androidx.compose.ui.graphics.Color

//Dynamic Light and Dark
val JuneAIPurple = Color(0xFF574DC4)
/**
 * Colors are ARGB longs; the leading FF means fully opaque.
 */
val SilverPhoenix = Color(0xFFEBEAF4)
val TealDarkness = Color(0xFF193639)

//Static Light
val Aztec: Color = Color(0xFF2B3233)
val Emulsion: Color = Color(0xFFD1EDF0)
val Digital: Color = Color(0xFF636363)
val PowderMill: Color = Color(0xFF9CB5B7)

//Static Dark
val OceanicClimate: Color = Color(0xFFBBC8C9)

//Gradient
val TurquoiseSeaLight: Color = Color(0xFF00FFBF)
val TurquoiseSeaDark: Color = Color(0xFF3A3DF1)

//Primary
val PrimaryJune: Color = Color(0xFF08474C)

//Greys (same light/dark)
val Artic: Color = Color(0xFF375A5F)

//Message States
val CalmWaters: Color = Color(0xFFE6F8FA)

//Background (light)
val DistantHorizon: Color = Color(0xFFF2FBFC)

//Backgrounds (dark)
val Bosphorus: Color = Color(0xFF048366)
val BlackStallion: Color = Color(0xFF0E191A)
val DarkMoon: Color = Color(0xFF070D0E)
val White: Color = Color(0xFFFFFFFF)
