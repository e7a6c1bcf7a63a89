/*
 * Draws a full-width Material 3 button that shows either one styled text label or, while loading,
 * a tinted looping vector animation in its place. ActionButton takes explicit enabled and disabled
 * colours and passes them into ButtonColors, so the caller sets the look of both states. Sizes,
 * paddings, text metrics and the line limit come from dimension and integer resources. The click
 * callback is wrapped by debounceOnClick before it reaches the button. LoadingImage keeps its own
 * toggling state in a coroutine effect tied to its composition, and the previews render the
 * normal, disabled, long-text and loading cases.
 */
package zendesk.ui.android.common.button

import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import zendesk.core.ui.android.internal.composable.common.debounceOnClick
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme

/**
 * isLoading only swaps the content and does not disable the button, so clicks still reach onClick
 * while loading unless enabled is also false.
 */
@Composable
internal fun ActionButton(
    text: String,
    textColor: Color,
    containerColor: Color,
    disabledTextColor: Color,
    disabledContainerColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    shape: Shape = RoundedCornerShape(
        dimensionResource(id = R.dimen.zuia_carousel_button_corner_size_compose)
    )
) {
    // requiredHeightIn ignores incoming constraints, so the button never shrinks below the minimum
    // height resource even inside a smaller parent, but it can grow taller for wrapped text.
    Button(
        onClick = onClick.debounceOnClick(),
        modifier = modifier
            .fillMaxWidth()
            .requiredHeightIn(
                min = dimensionResource(id = R.dimen.zuia_button_minHeight)
            ),
        enabled = enabled,
        shape = shape,
        colors = ButtonColors(
            containerColor = containerColor,
            contentColor = textColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledTextColor
        ),
        contentPadding = PaddingValues(
            horizontal = dimensionResource(id = R.dimen.zuia_horizontal_spacing_medium),
            vertical = dimensionResource(id = R.dimen.zuia_spacing_small)
        )
    ) {
        // The loading image gets textColor directly rather than the button's content colour, so it
        // stays in the enabled text colour even when the button is disabled.
        if (isLoading) {
            LoadingImage(textColor)
        } else {
            // Text sets no colour, so it picks up contentColor or disabledContentColor from the
            // ButtonColors above. Each dp resource's number is reused as sp, so 14dp becomes 14.sp
            // and system font scaling applies. Text past the resource line count ends with an
            // ellipsis.
            Text(
                text = text,
                style = TextStyle.Default.copy(
                    fontSize = dimensionResource(id = R.dimen.zuia_button_text_size).value.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = dimensionResource(id = R.dimen.zuia_button_letter_spacing).value.sp,
                    lineHeight = dimensionResource(id = R.dimen.zuia_button_line_height).value.sp
                ),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = integerResource(id = R.integer.zuia_button_line_count)
            )
        }
    }
}

@Composable
private fun LoadingImage(
    color: Color,
    modifier: Modifier = Modifier
) {
    val animatedImageVector = AnimatedImageVector.animatedVectorResource(
        R.drawable.zuia_animation_loading_juggle
    )
    // The state is remembered per LoadingImage instance, so each loading image toggles
    // independently and starts again from false when it re-enters composition.
    var atEnd by remember { mutableStateOf(false) }
    // Flips the animation direction every second so it keeps looping
    LaunchedEffect(Unit) {
        // The effect's coroutine is cancelled when LoadingImage leaves composition, for example
        // when isLoading turns false, and the loop stops then.
        while (isActive) {
            atEnd = !atEnd
            delay(1000)
        }
    }
    // The painter animates toward the end frame while atEnd is true and back toward the start
    // while it is false, so the one-second toggles keep it moving in both directions.
    val painter = rememberAnimatedVectorPainter(
        animatedImageVector = animatedImageVector,
        atEnd = atEnd
    )
    Image(
        painter = painter,
        contentDescription = stringResource(R.string.zuia_accessibility_loading_label),
        modifier = modifier.size(
            dimensionResource(
                R.dimen.zuia_end_conversation_menu_end_conversation_loading_animation_size
            )
        ),
        colorFilter = ColorFilter.tint(
            color
        )
    )
}

/**
 * Unspecified disabled colours are harmless here because the button is enabled and never uses
 * them.
 */
@Preview
@Composable
private fun ActionButtonPreview() {
    UiComposeAndroidTheme {
        ActionButton(
            text = "Action Button",
            textColor = Color.White,
            containerColor = Color.Blue,
            disabledTextColor = Color.Unspecified,
            disabledContainerColor = Color.Unspecified,
            onClick = {}
        )
    }
}

/**
 * Only the disabled colours matter in this preview, since enabled is false.
 */
@Preview
@Composable
private fun ActionButtonDisabledPreview() {
    UiComposeAndroidTheme {
        ActionButton(
            text = "Action Button",
            textColor = Color.Unspecified,
            containerColor = Color.Unspecified,
            disabledTextColor = Color.White,
            disabledContainerColor = Color.Blue,
            onClick = {},
            enabled = false
        )
    }
}

/**
 * Long text shows wrapping up to the resource line count and the ellipsis after it.
 */
@Preview
@Composable
private fun ActionButtonLongTextPreview() {
    UiComposeAndroidTheme {
        ActionButton(
            text = "Action Button Action Button Action Button",
            textColor = Color.White,
            containerColor = Color.Blue,
            disabledTextColor = Color.Unspecified,
            disabledContainerColor = Color.Unspecified,
            onClick = {}
        )
    }
}

/**
 * Empty text is fine here because the label is replaced by the loading image.
 */
@Preview
@Composable
private fun ActionButtonLoadingPreview() {
    UiComposeAndroidTheme {
        ActionButton(
            text = "",
            textColor = Color.Blue,
            containerColor = Color.Unspecified,
            disabledTextColor = Color.Unspecified,
            disabledContainerColor = Color.Unspecified,
            onClick = {},
            isLoading = true
        )
    }
}
