package com.blockchain.home.presentation.fundssweep

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.commonarch.presentation.mviv2.compose.MviScreen
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** The wallet's imported addresses, whose funds the user sweeps into the wallet's accounts. */
@Composable
fun ImportedFundsSweep(onBackNavigation: () -> Unit) {
    SweepScreen(
        kind = "IMPORTED",
        title = stringResource(R.string.imported_funds_sweep_title),
        description = stringResource(R.string.imported_funds_sweep_description),
        close = onBackNavigation,
    )
}

/** The wallet's Solana account of the old derivation, whose funds the user sweeps into the current one. */
@Composable
fun SolLegacyFundsSweepScreen(onDismissClicked: () -> Unit) {
    SweepScreen(
        kind = "SOL_LEGACY",
        title = stringResource(R.string.sol_legacy_funds_sweep_title),
        description = stringResource(R.string.sol_legacy_funds_sweep_description),
        close = onDismissClicked,
    )
}

/** Tells that the imported addresses' funds are in the wallet's accounts. */
@Composable
fun SecuredImportedFunds(onBackNavigation: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().background(AppTheme.colors.background)) {
        SheetHeader(onClosePress = onBackNavigation, title = stringResource(R.string.imported_funds_secured_title))
        Text(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.imported_funds_secured_description),
            style = AppTheme.typography.body1,
            color = AppTheme.colors.body,
        )
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(android.R.string.ok),
            onClick = onBackNavigation,
        )
    }
}

@Composable
private fun SweepScreen(kind: String, title: String, description: String, close: () -> Unit) {
    val model: SweepAddressesViewModel = koinViewModel(scope = payloadScope, key = kind, parameters = { parametersOf(kind) })
    MviScreen(model, onEventReceived = {}) { state ->
        Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
            NavigationBar(title = title, onBackButtonClick = close)
            Text(
                modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                text = description,
                style = AppTheme.typography.body1,
                color = AppTheme.colors.body,
            )
            Box(modifier = Modifier.weight(1f)) {
                UiSweepableAccounts(uiAccountsRes = state.uiAccounts, sweepAllResult = state.result)
            }
            when (state.result) {
                SweepAllResult.SUCCEEDED -> SuccessMessage(text = stringResource(R.string.sweep_all_funds_success_message))
                SweepAllResult.FAILED -> FailureMessage()
                SweepAllResult.NONE -> {}
            }
            SmallSpacer()
            SweepPinnedButton(viewState = state, close = close, sweep = { model.onIntent(SweepAddressesIntent.SweepAll) })
        }
    }
}
