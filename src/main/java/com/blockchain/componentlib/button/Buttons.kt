package com.blockchain.componentlib.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.common.ButtonIconColor
import com.blockchain.componentlib.theme.AppTheme

/**
 * The one button all the styles draw with. It fires [onClick] only when [state] is Enabled: a
 * disabled button is dimmed, a loading one shows a spinner in place of its text.
 */
@Composable
private fun BaseButton(
    text: String,
    onClick: () -> Unit,
    state: ButtonState,
    backgroundColor: Color,
    textColor: Color,
    modifier: Modifier,
    icon: ImageResource? = null,
    iconColor: ButtonIconColor = ButtonIconColor.Default,
    borderColor: Color? = null,
    textStyle: TextStyle = AppTheme.typography.body2,
    minHeight: Dp = 56.dp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    testTag: String? = null,
    textDecoration: TextDecoration? = null
) {
    val enabled = state == ButtonState.Enabled
    Button(
        onClick = { if (state == ButtonState.Enabled) onClick() },
        enabled = enabled,
        modifier = modifier
            .heightIn(min = minHeight)
            .then(testTag?.let { Modifier.testTag(it) } ?: Modifier)
            .alpha(if (state == ButtonState.Disabled) 0.5f else 1f),
        shape = AppTheme.shapes.extraLarge,
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor,
            contentColor = textColor,
            disabledContainerColor = backgroundColor,
            disabledContentColor = textColor
        ),
        border = borderColor?.let { BorderStroke(1.dp, it) },
        contentPadding = contentPadding
    ) {
        Box(contentAlignment = Alignment.Center) {
            Row(
                modifier = Modifier.alpha(if (state == ButtonState.Loading) 0f else 1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                if (icon != null && icon != ImageResource.None) {
                    Image(
                        imageResource = icon,
                        modifier = Modifier.size(icon.size ?: 16.dp),
                        colorFilter = ColorFilter.tint(
                            (iconColor as? ButtonIconColor.Custom)?.color ?: textColor
                        )
                    )
                    if (text.isNotEmpty()) Box(Modifier.padding(start = 8.dp))
                }
                if (text.isNotEmpty()) {
                    Text(text = text, style = textStyle, color = textColor, textDecoration = textDecoration)
                }
            }
            if (state == ButtonState.Loading) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = textColor, strokeWidth = 2.dp)
            }
        }
    }
}

@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    icon: ImageResource? = null,
    testTag: String? = null
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = AppTheme.colors.primary,
    textColor = Color.White,
    modifier = modifier,
    icon = icon,
    testTag = testTag
)

@Composable
fun PrimaryBlackButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    testTag: String? = null
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = AppTheme.colors.title,
    textColor = AppTheme.colors.backgroundSecondary,
    modifier = modifier,
    testTag = testTag
)

@Composable
fun ClearPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = Color.Transparent,
    textColor = AppTheme.colors.primary,
    modifier = modifier
)

@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    icon: ImageResource? = null,
    testTag: String? = null
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = AppTheme.colors.title,
    textColor = AppTheme.colors.background,
    modifier = modifier,
    icon = icon,
    testTag = testTag
)

@Composable
fun AlertButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = AppTheme.colors.error,
    textColor = Color.White,
    modifier = modifier
)

@Composable
fun MinimalPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    icon: ImageResource? = null
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = AppTheme.colors.backgroundSecondary,
    textColor = AppTheme.colors.primary,
    borderColor = AppTheme.colors.medium,
    modifier = modifier,
    icon = icon
)

@Composable
fun MinimalSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    icon: ImageResource? = null,
    iconColor: ButtonIconColor = ButtonIconColor.Default,
    testTag: String? = null
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = AppTheme.colors.backgroundSecondary,
    textColor = AppTheme.colors.title,
    borderColor = AppTheme.colors.medium,
    modifier = modifier,
    icon = icon,
    iconColor = iconColor,
    testTag = testTag
)

@Composable
fun MinimalErrorButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    testTag: String? = null
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = AppTheme.colors.backgroundSecondary,
    textColor = AppTheme.colors.error,
    borderColor = AppTheme.colors.medium,
    modifier = modifier,
    testTag = testTag
)

/** A minimal button whose label is struck through, for an option that no longer applies. */
@Composable
fun MinimalSecondarySlashedButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageResource? = null,
    state: ButtonState = ButtonState.Enabled
) = BaseButton(
    text = label,
    onClick = onClick,
    state = state,
    backgroundColor = AppTheme.colors.backgroundSecondary,
    textColor = AppTheme.colors.body,
    borderColor = AppTheme.colors.medium,
    modifier = modifier,
    icon = icon,
    textDecoration = TextDecoration.LineThrough
)

private val smallPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)

@Composable
fun PrimarySmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    backgroundColor: Color = AppTheme.colors.primary,
    borderColor: Color? = null,
    textColor: Color = Color.White,
    leadingIcon: ImageResource? = null
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = backgroundColor,
    textColor = textColor,
    borderColor = borderColor,
    modifier = modifier,
    icon = leadingIcon,
    textStyle = AppTheme.typography.paragraph2,
    minHeight = 32.dp,
    contentPadding = smallPadding
)

@Composable
fun SecondarySmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    testTag: String? = null
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = AppTheme.colors.title,
    textColor = AppTheme.colors.background,
    modifier = modifier,
    textStyle = AppTheme.typography.paragraph2,
    minHeight = 32.dp,
    contentPadding = smallPadding,
    testTag = testTag
)

@Composable
fun MinimalPrimarySmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = AppTheme.colors.backgroundSecondary,
    textColor = AppTheme.colors.primary,
    borderColor = AppTheme.colors.medium,
    modifier = modifier,
    textStyle = AppTheme.typography.paragraph2,
    minHeight = 32.dp,
    contentPadding = smallPadding
)

@Composable
fun MinimalSecondarySmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    testTag: String? = null
) = BaseButton(
    text = text,
    onClick = onClick,
    state = state,
    backgroundColor = AppTheme.colors.backgroundSecondary,
    textColor = AppTheme.colors.title,
    borderColor = AppTheme.colors.medium,
    modifier = modifier,
    textStyle = AppTheme.typography.paragraph2,
    minHeight = 32.dp,
    contentPadding = smallPadding,
    testTag = testTag
)

/** The row of actions at the foot of a screen, on the screen's background. */
@Composable
fun ScreenActionsContainer(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        content = content
    )
}
