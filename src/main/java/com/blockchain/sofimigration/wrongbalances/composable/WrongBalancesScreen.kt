package com.blockchain.sofimigration.wrongbalances.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

/** What to do when the balances that moved over look wrong. */
@Composable
fun WrongBalancesScreen(onClose: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
    ) {
        SimpleText(
            text = stringResource(R.string.sofi_wrong_balances_title),
            style = ComposeTypographies.Title3,
            color = ComposeColors.Title,
            gravity = ComposeGravities.Start
        )
        SimpleText(
            text = stringResource(R.string.sofi_wrong_balances_description),
            style = ComposeTypographies.Body1,
            color = ComposeColors.Body,
            gravity = ComposeGravities.Start
        )
        PrimaryButton(modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.common_ok), onClick = onClose)
    }
}
