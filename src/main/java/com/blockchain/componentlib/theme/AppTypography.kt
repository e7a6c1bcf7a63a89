package com.blockchain.componentlib.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

private fun style(size: Int, line: Int, weight: FontWeight, family: FontFamily = FontFamily.Default) = TextStyle(
    fontFamily = family,
    fontWeight = weight,
    fontSize = size.sp,
    lineHeight = line.sp
)

/** The text styles of the design system, from the largest (display) to the smallest (micro). */
data class AppTypography(
    val display1: TextStyle = style(48, 56, FontWeight.SemiBold),
    val display2: TextStyle = style(40, 48, FontWeight.SemiBold),
    val headline1: TextStyle = style(36, 44, FontWeight.SemiBold),
    val headline2: TextStyle = style(32, 40, FontWeight.SemiBold),
    val headline5: TextStyle = style(24, 32, FontWeight.SemiBold),
    val title0: TextStyle = style(40, 48, FontWeight.SemiBold),
    val title1: TextStyle = style(32, 40, FontWeight.SemiBold),
    val title2: TextStyle = style(24, 32, FontWeight.SemiBold),
    val title3: TextStyle = style(20, 30, FontWeight.SemiBold),
    val header1: TextStyle = style(28, 36, FontWeight.SemiBold),
    val header2: TextStyle = style(22, 28, FontWeight.SemiBold),
    val header4: TextStyle = style(18, 24, FontWeight.SemiBold),
    val subheading1: TextStyle = style(18, 24, FontWeight.Medium),
    val subheading3: TextStyle = style(16, 24, FontWeight.Medium),
    val subheading4: TextStyle = style(14, 20, FontWeight.Medium),
    val lead3: TextStyle = style(18, 28, FontWeight.Normal),
    val lead4: TextStyle = style(16, 24, FontWeight.Normal),
    val body1: TextStyle = style(16, 24, FontWeight.Medium),
    val body2: TextStyle = style(16, 24, FontWeight.SemiBold),
    val body3: TextStyle = style(14, 20, FontWeight.Medium),
    val body4: TextStyle = style(14, 20, FontWeight.SemiBold),
    val bodyMono2: TextStyle = style(16, 24, FontWeight.SemiBold, FontFamily.Monospace),
    val paragraph1: TextStyle = style(14, 20, FontWeight.Medium),
    val paragraph2: TextStyle = style(14, 20, FontWeight.SemiBold),
    val paragraph3: TextStyle = style(14, 20, FontWeight.Normal),
    val paragraph4: TextStyle = style(13, 18, FontWeight.Normal),
    val paragraphMono3: TextStyle = style(14, 20, FontWeight.Normal, FontFamily.Monospace),
    val caption1: TextStyle = style(12, 18, FontWeight.Medium),
    val caption2: TextStyle = style(12, 18, FontWeight.SemiBold),
    val caption3: TextStyle = style(12, 16, FontWeight.Normal),
    val caption4: TextStyle = style(11, 16, FontWeight.Normal),
    val mini: TextStyle = style(10, 14, FontWeight.Medium),
    val micro1: TextStyle = style(10, 14, FontWeight.SemiBold),
    val monoCode: TextStyle = style(13, 18, FontWeight.Normal, FontFamily.Monospace),
    val wealthTitle: TextStyle = style(28, 34, FontWeight.Light, FontFamily.Serif),
    val wealthTitle2: TextStyle = style(22, 28, FontWeight.Light, FontFamily.Serif),
    val wealthTitle3: TextStyle = style(18, 24, FontWeight.Normal, FontFamily.Serif),
    val wealthBody1: TextStyle = style(16, 24, FontWeight.Normal),
    val wealthBody1DefFeatureSettings: TextStyle = style(16, 24, FontWeight.Normal).copy(fontFeatureSettings = "tnum"),
    val wealthBody2: TextStyle = style(14, 20, FontWeight.Normal),
    val wealthBody2WhiteHigh: TextStyle = style(14, 20, FontWeight.Medium).copy(color = Color.White),
    val wealthBody3: TextStyle = style(12, 18, FontWeight.Normal),
    val wealthCaption3: TextStyle = style(12, 16, FontWeight.Normal).copy(letterSpacing = TextUnit.Unspecified),
    val wealthMini: TextStyle = style(10, 14, FontWeight.Normal)
)

val LocalTypography = staticCompositionLocalOf { AppTypography() }
