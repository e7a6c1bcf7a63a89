package com.blockchain.componentlib.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The colours of a palette, by the role they play on screen. */
data class SemanticColors(
    val title: Color,
    val body: Color,
    val subtitle: Color,
    val muted: Color,
    val dark: Color,
    val medium: Color,
    val semidark: Color,
    val light: Color,
    val background: Color,
    val backgroundSecondary: Color,
    val backgroundMuted: Color,
    val primary: Color,
    val primaryLight: Color,
    val primaryMuted: Color,
    val success: Color,
    val warning: Color,
    val warningMuted: Color,
    val error: Color,
    val negative: Color,
    val alertBackground: Color,
    val scrim: Color,
    val purple700: Color,
    val gradientStart: Color,
    val gradientEnd: Color,
    val toastTitle: Color,
    val toastSubtitle: Color,
    val toastBackground: Color,
    val toastLoadingBackground: Color,
    val toastSuccessBackground: Color,
    val toastErrorBackground: Color,
    val wealthAccent: Color,
    val wealthDividerColor: Color,
    val questLeaderboardTextColor: Color,
    val questLeaderboardSurfaceColor: Color,
    val questLeaderboardBadgeTextColor: Color,
    val questLeaderboardBadgeGoldColor: Color,
    val questLeaderboardBadgeSilverColor: Color,
    val questLeaderboardBadgeBronzeColor: Color,
    val isLight: Boolean,
    val limitOrderUpsellTitle: Color = RebrandingColors.Green900
)

@Composable
fun getAppColors(): SemanticColors = AppTheme.colors
