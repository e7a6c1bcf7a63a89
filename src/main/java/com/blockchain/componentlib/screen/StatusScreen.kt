package com.blockchain.componentlib.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.R
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.icons.Alert
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Pending
import com.blockchain.componentlib.theme.AppTheme

/** The outcome a status screen tells of; it sets the badge on the screen's icon. */
enum class StatusScreenState {
    Success, Error, Warning, Pending, Loading
}

enum class StatusScreenButtonStyle {
    Primary, Secondary, MinimalSecondary
}

/** A button at the foot of a [StatusScreen]; [id] tags it for tests. */
data class StatusScreenButton(
    val id: String? = null,
    val style: StatusScreenButtonStyle,
    val text: String,
    val onClick: () -> Unit
)

/** A full screen telling how something ended: the icon with its state badge, a title, a text and the buttons. */
@Composable
fun StatusScreen(
    state: StatusScreenState,
    icon: ImageResource,
    title: String,
    modifier: Modifier = Modifier,
    description: String? = null,
    buttons: List<StatusScreenButton> = emptyList()
) {
    Column(
        modifier = modifier
            .background(AppTheme.colors.background)
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            StatusIcon(state = state, icon = icon)
            Text(
                modifier = Modifier.padding(top = AppTheme.dimensions.standardSpacing),
                text = title,
                style = AppTheme.typography.title3,
                color = AppTheme.colors.title,
                textAlign = TextAlign.Center
            )
            description?.let {
                Text(
                    modifier = Modifier.padding(top = AppTheme.dimensions.tinySpacing),
                    text = it,
                    style = AppTheme.typography.body1,
                    color = AppTheme.colors.body,
                    textAlign = TextAlign.Center
                )
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)) {
            buttons.forEach { button ->
                val buttonModifier = Modifier
                    .fillMaxWidth()
                    .testTag(button.id ?: button.text)
                when (button.style) {
                    StatusScreenButtonStyle.Primary ->
                        PrimaryButton(modifier = buttonModifier, text = button.text, onClick = button.onClick)
                    StatusScreenButtonStyle.Secondary ->
                        SecondaryButton(modifier = buttonModifier, text = button.text, onClick = button.onClick)
                    StatusScreenButtonStyle.MinimalSecondary ->
                        MinimalSecondaryButton(modifier = buttonModifier, text = button.text, onClick = button.onClick)
                }
            }
        }
    }
}

@Composable
private fun StatusIcon(state: StatusScreenState, icon: ImageResource) {
    Box(modifier = Modifier.size(88.dp)) {
        Image(
            modifier = Modifier
                .size(72.dp)
                .align(Alignment.Center),
            imageResource = icon
        )
        val badgeModifier = Modifier
            .align(Alignment.BottomEnd)
            .offset(x = 4.dp, y = 4.dp)
            .size(32.dp)
            .background(AppTheme.colors.background, CircleShape)
            .padding(4.dp)
        val badge = when (state) {
            StatusScreenState.Success -> Icons.Filled.Check.withTint(AppTheme.colors.success)
            StatusScreenState.Error -> Icons.Filled.Alert.withTint(AppTheme.colors.error)
            StatusScreenState.Warning -> Icons.Filled.Alert.withTint(AppTheme.colors.warning)
            StatusScreenState.Pending -> Icons.Filled.Pending.withTint(AppTheme.colors.muted)
            StatusScreenState.Loading -> null
        }
        if (badge != null) {
            Image(modifier = badgeModifier, imageResource = badge)
        } else {
            CircularProgressIndicator(modifier = badgeModifier, color = AppTheme.colors.primary, strokeWidth = 2.dp)
        }
    }
}

/** The error screen of a flow that cannot go on: the flow's icon, a short error and a way back. */
@Composable
fun StatusScreenBasicError(
    icon: ImageResource,
    modifier: Modifier = Modifier,
    backNavigation: () -> Unit
) {
    StatusScreen(
        modifier = modifier.fillMaxSize(),
        state = StatusScreenState.Error,
        icon = icon,
        title = stringResource(R.string.common_error),
        description = stringResource(R.string.something_went_wrong_try_again),
        buttons = listOf(
            StatusScreenButton(
                style = StatusScreenButtonStyle.Primary,
                text = stringResource(R.string.common_ok),
                onClick = backNavigation
            )
        )
    )
}
