package com.blockchain.flowlogin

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
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.stringResources.R

/**
 * Shown when the wallet logged in to is locked with a second password, which this app does not
 * take: the wallet must drop it (in its settings on the web) before it can be used here.
 */
@Composable
fun SecondPasswordSheet(dismiss: () -> Unit) {
    Column {
        SheetHeader(title = stringResource(R.string.second_password_title), onClosePress = dismiss)
        Column(Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            SimpleText(
                text = stringResource(R.string.second_password_message),
                style = ComposeTypographies.Body1,
                color = ComposeColors.Body,
                gravity = ComposeGravities.Start,
            )
            StandardSpacer()
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.common_ok),
                onClick = dismiss,
            )
        }
    }
}
