/*
 * Draws a read-only outlined text field that acts as a tap target for choosing a value, not for
 * typing. The label, current value and an optional trailing chevron go to the shared text input. A
 * transparent box stacked on top takes every tap and forwards it to the clicked callback. An
 * optional focus requester lets callers move focus to the field.
 */
package com.blockchain.travelrule.presentation.components

import androidx.annotation.StringRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.controls.SecondaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputTrailing
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronDown
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.componentlib.utils.clickable
import com.blockchain.stringResources.R

@Composable
fun ArrowMultiSelect(
    modifier: Modifier = Modifier,
    id: String,
    @StringRes titleRes: Int,
    value: String?,
    hideArrow: Boolean = false,
    requester: FocusRequester? = null,
    clicked: () -> Unit,
) {
    // With hideArrow set, the trailing slot gets ImageResource.None, so no chevron is drawn;
    // otherwise the down chevron is tinted with the body color.
    val resource = if (hideArrow) {
        ImageResource.None
    } else {
        Icons.chevronDown.withTint(AppColors.body)
    }
    val image = TextInputTrailing.Image(resource)

    // The Box lets the overlay below sit over the input and match its size through
    // matchParentSize.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // The focus requester is attached only when one is given. A null value is passed as an
        // empty string, and typed input is dropped because onValueChange does nothing.
        SecondaryOutlinedTextInput(
            modifier = Modifier.then(requester?.let { Modifier.focusRequester(it) } ?: Modifier),
            label = stringResource(titleRes),
            shape = AppTheme.shapes.large,
            value = value ?: "",
            onValueChange = {},
            readOnly = true,
            placeholder = stringResource(R.string.common_select),
            trailing = image,
            singleLine = true,
        )

        // Transparent overlay so the whole read-only field reacts to clicks
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable(
                    id,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = clicked
                ),
        )
    }
}

@PreviewLightDark
@Composable
private fun Preview() {
    ArrowMultiSelect(
        id = "",
        titleRes = R.string.travel_rule_select_destination_title,
        value = "Company",
        clicked = {}
    )
}
