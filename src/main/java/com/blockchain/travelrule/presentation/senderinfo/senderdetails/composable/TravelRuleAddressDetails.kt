/*
 * Draws the address part of the sender form as labelled text fields for apartment, city, an
 * optional state and postcode. It holds no state of its own. Each field shows the value it is
 * passed and hands every edit to its callback, so a field only changes once the caller passes the
 * new text back in. The pieces are emitted straight into the caller's layout, so the caller's
 * container stacks them.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.controls.SecondaryOutlinedTextInput
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.stringResources.R

@Composable
fun TravelRuleAddressDetails(
    apt: String?,
    city: String?,
    state: String?,
    postcode: String?,
    aptChanged: (String) -> Unit,
    cityChanged: (String) -> Unit,
    stateChanged: (String) -> Unit,
    postcodeChanged: (String) -> Unit
) {
    // Each group follows the same pattern: a label, a tiny gap, the input, then a small gap before
    // the next group.
    StandardSpacer()
    SimpleText(
        modifier = Modifier
            .fillMaxWidth(),
        text = stringResource(R.string.address_verification_apt_suite),
        style = ComposeTypographies.Paragraph3,
        color = ComposeColors.Title,
        gravity = ComposeGravities.Start
    )
    TinySpacer()
    // A null apartment shows as an empty field. Typing into it sends a non-null string through
    // aptChanged, so null and "" look the same here but reach the caller differently.
    SecondaryOutlinedTextInput(
        modifier = Modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
        shape = AppTheme.shapes.large,
        value = apt.orEmpty(),
        onValueChange = aptChanged
    )
    SmallSpacer()
    SimpleText(
        modifier = Modifier
            .fillMaxWidth(),
        text = stringResource(R.string.address_verification_city),
        style = ComposeTypographies.Paragraph3,
        color = ComposeColors.Title,
        gravity = ComposeGravities.Start
    )
    TinySpacer()
    // A null city is shown as an empty field in the same way.
    SecondaryOutlinedTextInput(
        modifier = Modifier.fillMaxWidth(),
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
        shape = AppTheme.shapes.large,
        value = city.orEmpty(),
        onValueChange = cityChanged
    )
    SmallSpacer()

    // The state group appears only when state is non-null. An empty string still shows the field,
    // so the caller turns the field on or off through null rather than through the content.
    if (state != null) {
        SimpleText(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.address_verification_state),
            style = ComposeTypographies.Paragraph3,
            color = ComposeColors.Title,
            gravity = ComposeGravities.Start
        )
        TinySpacer()
        // Inside this branch state is smart-cast to String, so no orEmpty() is needed.
        SecondaryOutlinedTextInput(
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
            shape = AppTheme.shapes.large,
            value = state,
            onValueChange = stateChanged
        )
        SmallSpacer()
    }
    SimpleText(
        modifier = Modifier
            .fillMaxWidth(),
        text = stringResource(R.string.address_verification_postcode),
        style = ComposeTypographies.Paragraph3,
        color = ComposeColors.Title,
        gravity = ComposeGravities.Start
    )
    TinySpacer()
    // The postcode is the last field, so this bottom padding stands in for the trailing spacer the
    // other groups have.
    SecondaryOutlinedTextInput(
        modifier = Modifier.padding(bottom = AppTheme.dimensions.smallSpacing),
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
        shape = AppTheme.shapes.large,
        value = postcode.orEmpty(),
        onValueChange = postcodeChanged
    )
}
