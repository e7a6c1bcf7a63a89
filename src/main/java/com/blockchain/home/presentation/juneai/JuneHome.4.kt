package com.blockchain.home.presentation.juneai

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.icons.ArrowDown
import com.blockchain.componentlib.icons.ChatPrivacyMode
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

@Composable
private fun PrivacyModeBanner() {
    // Modifier order matters here: the bottom padding comes before background and border, so the
    // gap stays outside the filled, bordered banner, while the last padding insets the icon and
    // text inside the border.
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = AppTheme.dimensions.standardSpacing).background(
            color = AppTheme.colors.backgroundSecondary,
            shape = AppTheme.shapes.medium,
        ).border(
            width = AppTheme.dimensions.borderSmall,
            color = AppTheme.colors.dark,
            shape = AppTheme.shapes.medium,
        ).padding(
            horizontal = AppTheme.dimensions.smallSpacing,
            vertical = AppTheme.dimensions.verySmallSpacing,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            Icons.ChatPrivacyMode.withSize(
                AppTheme.dimensions.smallSpacing,
            ).withTint(AppTheme.colors.body),
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
        // The privacy_plus string is passed as the format argument of privacy_mode_on.
        Text(
            text = stringResource(R.string.privacy_mode_on, stringResource(R.string.privacy_plus)),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph2,
        )
    }
}

@Composable
private fun BoxScope.FloatingAction(showActions: Boolean = true, onClickScrollDown: () -> Unit = {}) {
    // The button grows from zero scale over 300 ms when shown, and exit shrinks it back to zero
    // over the same time.
    val enterTransition = scaleIn(animationSpec = tween(300), initialScale = 0f)
    val exitTransition = scaleOut(animationSpec = tween(300), targetScale = 0f)
    // Because of the BoxScope receiver, the button sits at the bottom center of the enclosing Box,
    // and it stays composed until the exit animation ends.
    AnimatedVisibility(
        modifier = Modifier.align(Alignment.BottomCenter),
        visible = showActions,
        enter = enterTransition,
        exit = exitTransition,
    ) {
        SmallFloatingActionButton(
            onClick = onClickScrollDown,
            shape = CircleShape,
            containerColor = AppColors.backgroundSecondary,
            content = { Image(Icons.ArrowDown) },
        )
    }
}
