package com.blockchain.home.presentation.juneai

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.button.PrimarySmallButton
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.alertOff
import com.blockchain.componentlib.icons.refresh
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

// Falls back to a minimal rect when no bounds are stored.
private fun sentMessageRect(state: MutableState<Rect?>): Rect =
    state.value ?: Rect(0f, 0f, 1f, 1f)

/**
 * Anchors the toolbar's copy menu at the stored bounds. With no bounds it anchors at the 1x1 rect
 * at the origin. The copy action takes the text passed at this call, not any later value.
 */
private fun sentMessageShowMenu(
    toolbar: TextToolbar,
    state: MutableState<Rect?>,
    onCopy: (String) -> Unit,
    text: String
) = toolbar.showMenu(sentMessageRect(state),
    onCopyRequested = { onCopy(text) })

/**
 * stringResource is composable, so these defaults resolve in the caller's composition and only
 * when the caller leaves title or message out.
 */
@Composable
private fun ErrorCard(
    title: String = stringResource(R.string.june_error_title),
    message: String = stringResource(R.string.june_error_message),
    onRetry: () -> Unit,
) {
    val lShape = RoundedCornerShape(AppTheme.dimensions.tinySpacing)
    val lBorder = BorderStroke(
        AppTheme.dimensions.borderSmall,
        AppTheme.colors.error
    )
    // The container is the error color at 10% alpha, a faint wash behind the full-strength border
    // and text.
    val lCardColor = CardDefaults.cardColors(
        containerColor = AppTheme.colors.error.copy(alpha = 0.1f)
    )
    Card(
        shape = lShape,
        colors = lCardColor,
        border = lBorder
    ) {
        Column(
            modifier = Modifier
                .padding(AppTheme.dimensions.smallSpacing)
                .wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(
                    AppTheme.dimensions.tinySpacing
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon is sized to smallSpacing, matching the retry button's icon.
                Image(
                    Icons.alertOff.withTint(
                        AppColors.error
                    ).withSize(
                        AppTheme.dimensions.smallSpacing
                    )
                )
                Text(
                    text = title,
                    color = AppTheme.colors.error,
                    style = AppTheme.typography.paragraph4
                )
            }
            // The gap between the title row and the message is twice smallSpacing: this Spacer
            // plus the message's own top padding. Remove one to halve it.
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            Text(
                text = message,
                modifier = Modifier.padding(
                    top = AppTheme.dimensions.smallSpacing,
                    bottom = AppTheme.dimensions.tinySpacing
                ),
                color = AppTheme.colors.error,
                style = AppTheme.typography.caption2
            )
            PrimarySmallButton(
                text = stringResource(R.string.common_retry),
                leadingIcon = Icons.refresh.withTint(
                    AppColors.backgroundSecondary
                ).withSize(
                    AppTheme.dimensions.smallSpacing
                ),
                onClick = { onRetry() }
            )
        }
    }
}
