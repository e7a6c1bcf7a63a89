/*
 * Defines the two sizes of a profile-initials avatar, each fixing the circle size, the icon size
 * and a theme text style.
 */
package com.blockchain.settings.dashboard.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.theme.AppTheme

sealed interface UserProfileInitialsStyle {
    /**
     * The getter is composable because the style is read from AppTheme, so textStyle can only be
     * read during composition.
     */
    @get:Composable
    val textStyle: TextStyle
    val size: Dp
    val iconSize: Dp

    data object Big : UserProfileInitialsStyle {
        override val textStyle
            @Composable
            get() = AppTheme.typography.headline1
        override val size: Dp = 120.dp
        override val iconSize: Dp = 67.dp
    }

    data object Small : UserProfileInitialsStyle {
        override val textStyle
            @Composable
            get() = AppTheme.typography.title1

        override val size: Dp = 56.dp
        override val iconSize: Dp = 40.dp
    }
}
