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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.common.ButtonIconColor
import com.blockchain.componentlib.theme.AppTheme

/** A style's colours: its background, its text (and icon), and the border the minimal styles draw. */
private class ButtonLook(val background: Color, val text: Color, val border: Color? = null)

/** The minimal styles: [text] on the secondary background inside a thin border. */
@Composable
private fun minimalLook(text: Color) = ButtonLook(AppTheme.colors.backgroundSecondary, text, AppTheme.colors.medium)

private val smallPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)

/**
 * The one button all the styles draw with. It fires [onClick] only when [state] is Enabled: a
 * disabled button is dimmed, a loading one shows a spinner in place of its text. A [small] one has
 * a smaller text, height and padding.
 */
@Composable
private fun BaseButton(
    text: String,
    onClick: () -> Unit,
    state: ButtonState,
    look: ButtonLook,
    modifier: Modifier,
    icon: ImageResource? = null,
    iconColor: ButtonIconColor = ButtonIconColor.Default,
    small: Boolean = false,
    testTag: String? = null,
    textDecoration: TextDecoration? = null
) {
    val enabled = state == ButtonState.Enabled
    val textColor = look.text
    Button(
        onClick = { if (state == ButtonState.Enabled) onClick() },
        enabled = enabled,
        modifier = modifier
            .heightIn(min = if (small) 32.dp else 56.dp)
            .then(testTag?.let { Modifier.testTag(it) } ?: Modifier)
            .alpha(if (state == ButtonState.Disabled) 0.5f else 1f),
        shape = AppTheme.shapes.extraLarge,
        colors = ButtonDefaults.buttonColors(
            containerColor = look.background,
            contentColor = textColor,
            disabledContainerColor = look.background,
            disabledContentColor = textColor
        ),
        border = look.border?.let { BorderStroke(1.dp, it) },
        contentPadding = if (small) smallPadding else PaddingValues(horizontal = 16.dp, vertical = 12.dp)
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
                    Text(
                        text = text,
                        style = if (small) AppTheme.typography.paragraph2 else AppTheme.typography.body2,
                        color = textColor,
                        textDecoration = textDecoration
                    )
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
    text, onClick, state, ButtonLook(AppTheme.colors.primary, Color.White), modifier, icon, testTag = testTag
)

@Composable
fun PrimaryBlackButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    testTag: String? = null
) = BaseButton(
    text, onClick, state, ButtonLook(AppTheme.colors.title, AppTheme.colors.backgroundSecondary), modifier,
    testTag = testTag
)

@Composable
fun ClearPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled
) = BaseButton(text, onClick, state, ButtonLook(Color.Transparent, AppTheme.colors.primary), modifier)

@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    icon: ImageResource? = null,
    testTag: String? = null
) = BaseButton(
    text, onClick, state, ButtonLook(AppTheme.colors.title, AppTheme.colors.background), modifier, icon,
    testTag = testTag
)

@Composable
fun AlertButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled
) = BaseButton(text, onClick, state, ButtonLook(AppTheme.colors.error, Color.White), modifier)

@Composable
fun MinimalPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    icon: ImageResource? = null
) = BaseButton(text, onClick, state, minimalLook(AppTheme.colors.primary), modifier, icon)

@Composable
fun MinimalSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    icon: ImageResource? = null,
    iconColor: ButtonIconColor = ButtonIconColor.Default,
    testTag: String? = null
) = BaseButton(text, onClick, state, minimalLook(AppTheme.colors.title), modifier, icon, iconColor, testTag = testTag)

@Composable
fun MinimalErrorButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    testTag: String? = null
) = BaseButton(text, onClick, state, minimalLook(AppTheme.colors.error), modifier, testTag = testTag)

/** A minimal button whose label is struck through, for an option that no longer applies. */
@Composable
fun MinimalSecondarySlashedButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageResource? = null,
    state: ButtonState = ButtonState.Enabled
) = BaseButton(
    label, onClick, state, minimalLook(AppTheme.colors.body), modifier, icon,
    textDecoration = TextDecoration.LineThrough
)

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
    text, onClick, state, ButtonLook(backgroundColor, textColor, borderColor), modifier, leadingIcon,
    small = true
)

@Composable
fun SecondarySmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    testTag: String? = null
) = BaseButton(
    text, onClick, state, ButtonLook(AppTheme.colors.title, AppTheme.colors.background), modifier,
    small = true, testTag = testTag
)

@Composable
fun MinimalPrimarySmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled
) = BaseButton(text, onClick, state, minimalLook(AppTheme.colors.primary), modifier, small = true)

@Composable
fun MinimalSecondarySmallButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    state: ButtonState = ButtonState.Enabled,
    testTag: String? = null
) = BaseButton(text, onClick, state, minimalLook(AppTheme.colors.title), modifier, small = true, testTag = testTag)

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
