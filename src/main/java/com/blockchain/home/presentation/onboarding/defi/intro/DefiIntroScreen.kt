package com.blockchain.home.presentation.onboarding.defi.intro

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.stringResources.R

/**
 * The DeFi wallet's welcome, shown once at start to a user put in the Wallet mode who has not yet
 * been through its onboarding (IntroNavigation). Import leads to the DeFi password creation,
 * create-or-restore to the choice of the user's DeFi wallets; close leaves it.
 * [isRebrandingEnabled]: the rebranded look is in no file, so both states show the same screen.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun DefiIntroScreen(
    isRebrandingEnabled: Boolean,
    onClose: () -> Unit,
    onImportButtonClicked: () -> Unit,
    onCreateOrRestoreWalletClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        NavigationBar(title = "", onCloseButtonClick = onClose)
        Spacer(Modifier.weight(1f))
        Text(
            modifier = Modifier.padding(horizontal = AppTheme.dimensions.standardSpacing),
            text = stringResource(R.string.defi_intro_title),
            style = AppTheme.typography.title3,
            color = AppTheme.colors.title,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        Text(
            modifier = Modifier.padding(horizontal = AppTheme.dimensions.standardSpacing),
            text = stringResource(R.string.defi_intro_description),
            style = AppTheme.typography.body1,
            color = AppTheme.colors.body,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.weight(1f))
        Column(modifier = Modifier.padding(AppTheme.dimensions.standardSpacing)) {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.defi_intro_create_or_restore),
                onClick = onCreateOrRestoreWalletClicked,
            )
            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
            SecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.defi_intro_import),
                onClick = onImportButtonClicked,
            )
        }
    }
}
