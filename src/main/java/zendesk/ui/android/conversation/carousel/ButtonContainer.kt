/*
 * Draws a full-width vertical stack of action buttons, one for each CarouselButtonState in the
 * list, in list order. The four colors are shared by every button, while each state supplies its
 * own text, click handler, enabled flag and loading flag. Spacing comes from dimension resources,
 * so the padding and gaps follow the resource values. The private functions below call
 * ButtonContainer inside the theme and a Surface with fixed colors and different lists: one, two
 * or three buttons, a loading button, and no list at all.
 */
package zendesk.ui.android.conversation.carousel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import zendesk.ui.android.R
import zendesk.ui.android.common.button.ActionButton
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme

/**
 * Every button gets the same background, content, border and disabled colors, so buttons cannot be
 * styled one by one here. The list defaults to empty. In that case the Column has no children, but
 * it still takes the full width and the top and bottom padding.
 */
@Composable
fun ButtonContainer(
    backgroundColor: Color,
    contentColor: Color,
    borderColor: Color,
    disabledColor: Color,
    modifier: Modifier = Modifier,
    list: ImmutableList<CarouselButtonState> = persistentListOf()
) {
    // The horizontal padding is medium, the top is large and the bottom is small. spacedBy puts
    // the xsmall gap only between buttons, so three buttons get two gaps and a single button gets
    // none. Alignment.Start places any button narrower than the column at its left edge in
    // left-to-right layouts.
    Column(
        modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(R.dimen.zuia_horizontal_spacing_medium),
                top = dimensionResource(R.dimen.zuia_spacing_large),
                end = dimensionResource(R.dimen.zuia_horizontal_spacing_medium),
                bottom = dimensionResource(R.dimen.zuia_spacing_small)
            ),
        verticalArrangement = Arrangement.spacedBy(
            dimensionResource(R.dimen.zuia_spacing_xsmall)
        ),
        horizontalAlignment = Alignment.Start
    ) {
        // Buttons are emitted in list order with no key, so Compose matches each button to its
        // earlier state by position. Inserting an item before others shifts the identity of every
        // button after it.
        list.forEach {
            // The shared disabledColor is passed as the disabled content color. Enabled and
            // loading are passed as two separate flags, so a button can be enabled and loading at
            // the same time, as in the loading example below.
            ActionButton(
                text = it.text,
                backgroundColor = backgroundColor,
                contentColor = contentColor,
                borderColor = borderColor,
                overriddenDisabledContentColor = disabledColor,
                onClick = it.onClick,
                enabled = it.isEnabled,
                loading = it.isLoading,
            )
        }
    }
}

/**
 * Three enabled buttons with the same text.
 */
@Composable
private fun ButtonContainerPreview() {
    UiComposeAndroidTheme {
        Surface {
            ButtonContainer(
                backgroundColor = Color.Magenta,
                contentColor = Color.DarkGray,
                borderColor = Color.Red,
                disabledColor = Color.LightGray,
                list = persistentListOf(
                    CarouselButtonState(
                        text = "Button Text",
                        isEnabled = true,
                        onClick = {}
                    ),
                    CarouselButtonState(
                        text = "Button Text",
                        isEnabled = true,
                        onClick = {}
                    ),
                    CarouselButtonState(
                        text = "Button Text",
                        isEnabled = true,
                        onClick = {}
                    )
                )
            )
        }
    }
}

/**
 * Exactly one button, which shows the case with no spacing gap.
 */
@Composable
private fun ButtonContainerSingleButtonPreview() {
    UiComposeAndroidTheme {
        Surface {
            ButtonContainer(
                backgroundColor = Color.Magenta,
                contentColor = Color.DarkGray,
                borderColor = Color.Red,
                disabledColor = Color.LightGray,
                list = persistentListOf(
                    CarouselButtonState(
                        text = "Button Text",
                        isEnabled = true,
                        onClick = {}
                    )
                )
            )
        }
    }
}

/**
 * Three enabled buttons with the same text, so two xsmall gaps.
 */
@Composable
private fun ButtonContainerThreeButtonsPreview() {
    UiComposeAndroidTheme {
        Surface {
            ButtonContainer(
                backgroundColor = Color.Magenta,
                contentColor = Color.DarkGray,
                borderColor = Color.Red,
                disabledColor = Color.LightGray,
                list = persistentListOf(
                    CarouselButtonState(
                        text = "Button Text",
                        isEnabled = true,
                        onClick = {}
                    ),
                    CarouselButtonState(
                        text = "Button Text",
                        isEnabled = true,
                        onClick = {}
                    ),
                    CarouselButtonState(
                        text = "Button Text",
                        isEnabled = true,
                        onClick = {}
                    )
                )
            )
        }
    }
}

/**
 * The first button is loading and the second is not, both enabled.
 */
@Composable
private fun ButtonContainerLoadingButtonPreview() {
    UiComposeAndroidTheme {
        Surface {
            ButtonContainer(
                backgroundColor = Color.Magenta,
                contentColor = Color.DarkGray,
                borderColor = Color.Red,
                disabledColor = Color.LightGray,
                list = persistentListOf(
                    CarouselButtonState(
                        text = "Button Text",
                        isEnabled = true,
                        onClick = {},
                        isLoading = true
                    ),
                    CarouselButtonState(
                        text = "Button Text",
                        isEnabled = true,
                        onClick = {}
                    )
                )
            )
        }
    }
}

/**
 * The list is omitted, so the default empty list draws only the padded, empty column.
 */
@Composable
private fun ButtonContainerEmptyPreview() {
    UiComposeAndroidTheme {
        Surface {
            ButtonContainer(
                backgroundColor = Color.Magenta,
                contentColor = Color.DarkGray,
                borderColor = Color.Red,
                disabledColor = Color.LightGray
            )
        }
    }
}
