package com.blockchain.componentlib.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val AppColors: SemanticColors
    @Composable
    get() = AppTheme.colors

object RebrandingColors {
    val Green900 = Color(0xFF0B3D2E)
    val purple700 = Color(0xFF5322E5)
    val introScreenBackground = Color(0xFF0C6CF2)
}

private val Grey000 = Color(0xFFF1F2F7)
private val Grey100 = Color(0xFFE8E9EE)
private val Grey400 = Color(0xFF98A1B2)
private val Grey600 = Color(0xFF677184)
private val Grey700 = Color(0xFF353F52)
private val Grey800 = Color(0xFF20242C)
private val Grey900 = Color(0xFF121D33)
private val Dark600 = Color(0xFF2C3038)
private val Dark800 = Color(0xFF0E121B)
private val Dark900 = Color(0xFF07080D)
private val Blue400 = Color(0xFF619FF7)
private val Blue600 = Color(0xFF0C6CF2)
private val Blue000 = Color(0xFFECF5FE)
private val Green400 = Color(0xFF4FCF9A)
private val Green600 = Color(0xFF00B083)
private val Orange400 = Color(0xFFFFA133)
private val Orange100 = Color(0xFFFFECD6)
private val Red400 = Color(0xFFFF6C6C)
private val Red600 = Color(0xFFDE0082)
private val Gold = Color(0xFFF5C84C)
private val Silver = Color(0xFFC3C9D4)
private val Bronze = Color(0xFFCD8C5A)

val defLightColors = SemanticColors(
    title = Grey900,
    body = Grey600,
    subtitle = Grey700,
    muted = Grey400,
    dark = Grey400,
    medium = Grey100,
    semidark = Grey400,
    light = Grey000,
    background = Grey000,
    backgroundSecondary = Color.White,
    backgroundMuted = Grey100,
    primary = Blue600,
    primaryLight = Blue400,
    primaryMuted = Blue000,
    success = Green600,
    warning = Orange400,
    warningMuted = Orange100,
    error = Red600,
    negative = Red600,
    alertBackground = Blue000,
    scrim = Color(0x99000000),
    purple700 = RebrandingColors.purple700,
    gradientStart = Blue400,
    gradientEnd = Blue600,
    toastTitle = Color.White,
    toastSubtitle = Grey100,
    toastBackground = Grey900,
    toastLoadingBackground = Grey700,
    toastSuccessBackground = Green600,
    toastErrorBackground = Red600,
    wealthAccent = Gold,
    wealthDividerColor = Grey100,
    questLeaderboardTextColor = Grey900,
    questLeaderboardSurfaceColor = Color.White,
    questLeaderboardBadgeTextColor = Grey900,
    questLeaderboardBadgeGoldColor = Gold,
    questLeaderboardBadgeSilverColor = Silver,
    questLeaderboardBadgeBronzeColor = Bronze,
    isLight = true
)

val defDarkColors = SemanticColors(
    title = Color.White,
    body = Grey400,
    subtitle = Grey100,
    muted = Grey600,
    dark = Dark600,
    medium = Grey700,
    semidark = Grey600,
    light = Grey800,
    background = Dark900,
    backgroundSecondary = Dark800,
    backgroundMuted = Grey800,
    primary = Blue400,
    primaryLight = Blue600,
    primaryMuted = Grey800,
    success = Green400,
    warning = Orange400,
    warningMuted = Grey800,
    error = Red400,
    negative = Red400,
    alertBackground = Grey800,
    scrim = Color(0x99000000),
    purple700 = RebrandingColors.purple700,
    gradientStart = Blue400,
    gradientEnd = Blue600,
    toastTitle = Grey900,
    toastSubtitle = Grey700,
    toastBackground = Color.White,
    toastLoadingBackground = Grey100,
    toastSuccessBackground = Green400,
    toastErrorBackground = Red400,
    wealthAccent = Gold,
    wealthDividerColor = Grey700,
    questLeaderboardTextColor = Color.White,
    questLeaderboardSurfaceColor = Dark800,
    questLeaderboardBadgeTextColor = Grey900,
    questLeaderboardBadgeGoldColor = Gold,
    questLeaderboardBadgeSilverColor = Silver,
    questLeaderboardBadgeBronzeColor = Bronze,
    isLight = false,
    limitOrderUpsellTitle = Green400
)
