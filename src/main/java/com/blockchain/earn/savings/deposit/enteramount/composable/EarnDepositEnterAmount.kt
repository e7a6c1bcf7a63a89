package com.blockchain.earn.savings.deposit.enteramount.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.control.displayText
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.common.composable.EarnProductSelectionSheet
import com.blockchain.earn.savings.common.composable.EarnTransferFromSheet
import com.blockchain.earn.savings.common.termLabel
import com.blockchain.earn.savings.deposit.enteramount.EarnDepositEnterAmountIntent
import com.blockchain.earn.savings.deposit.enteramount.EarnDepositEnterAmountNavigationEvent
import com.blockchain.earn.savings.deposit.enteramount.EarnDepositEnterAmountViewModel
import com.blockchain.earn.savings.navigation.toEarnDepositCheckout
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

/**
 * The deposit's amount step: the amount typed in the asset or in fiat (a tap on the other value
 * flips them), the balance of the source and Max, the product (term) and the source, which open
 * their sheets when there is a choice, and Preview to the checkout.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EarnDepositEnterAmount(onBack: () -> Unit, onExit: () -> Unit) {
    val viewModel = koinViewModel<EarnDepositEnterAmountViewModel>(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    val navController = LocalNavControllerProvider.current as NavHostController
    val lifecycleOwner = LocalLifecycleOwner.current

    LaunchedEffect(viewModel) {
        viewModel.navigationEventFlow.collect { event ->
            when (event) {
                EarnDepositEnterAmountNavigationEvent.OpenCheckout -> navController.toEarnDepositCheckout()
            }
        }
    }
    // Coming back from the checkout enables Preview again.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.onIntent(EarnDepositEnterAmountIntent.ScreenResumed)
        }
    }

    ChromeSingleScreen {
        Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
            NavigationBar(
                title = stringResource(R.string.savings_deposit_title, state.selectedCryptoTicker),
                onBackButtonClick = onBack,
                onCloseButtonClick = onExit,
            )
            Column(
                modifier = Modifier.weight(1f).fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing, Alignment.CenterVertically),
            ) {
                // The typed amount is the large one; the other (fiat only once a rate is known) flips them.
                val fiat = state.fiatAmountValue
                val (main, other) = if (state.selectedInputCurrency == InputCurrency.Currency1 || fiat == null) {
                    state.cryptoAmountValue to fiat
                } else {
                    fiat to state.cryptoAmountValue
                }
                Text(main.displayText(), style = AppTheme.typography.display2, color = AppTheme.colors.title)
                other?.let {
                    Text(
                        it.displayText(),
                        style = AppTheme.typography.body2,
                        color = AppTheme.colors.body,
                        modifier = Modifier.clickable { viewModel.onIntent(EarnDepositEnterAmountIntent.FlipInputs) },
                    )
                }
                Text(
                    stringResource(R.string.savings_available_balance, state.availableBalance),
                    style = AppTheme.typography.paragraph1,
                    color = AppTheme.colors.body,
                )
                MinimalPrimaryButton(
                    text = stringResource(R.string.common_max),
                    state = state.maxButtonState,
                    onClick = { viewModel.onIntent(EarnDepositEnterAmountIntent.SelectMax) },
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = state.canChangeTerm) { viewModel.onIntent(EarnDepositEnterAmountIntent.OpenTermSheet) }
                    .padding(AppTheme.dimensions.smallSpacing),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                val term = state.selectedTerm
                Text(
                    when {
                        term == null -> ""
                        term.kind == EarnProductKind.FLEXIBLE -> stringResource(R.string.savings_flexible_term)
                        else -> term.maturity?.let { termLabel(it) }.orEmpty()
                    },
                    style = AppTheme.typography.body2,
                    color = AppTheme.colors.title,
                )
                Text(
                    term?.let { stringResource(R.string.earn_rate_apy_tag, it.ratePercentDisplay) }.orEmpty(),
                    style = AppTheme.typography.body2,
                    color = AppTheme.colors.body,
                )
            }
            Text(
                text = stringResource(if (state.fromFlexible) R.string.savings_flexible_term else R.string.savings_from_trading_account),
                style = AppTheme.typography.paragraph1,
                color = AppTheme.colors.body,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = state.canChangeFundingSource) {
                        viewModel.onIntent(EarnDepositEnterAmountIntent.OpenFundingSourceSheet)
                    }
                    .padding(horizontal = AppTheme.dimensions.smallSpacing),
            )
            NumericKeyboard(
                modifier = Modifier.fillMaxWidth(),
                onClick = { viewModel.onIntent(EarnDepositEnterAmountIntent.KeyboardClick(it)) },
            )
            PrimaryButton(
                modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
                text = stringResource(R.string.common_preview),
                state = state.previewButtonState,
                onClick = { viewModel.onIntent(EarnDepositEnterAmountIntent.Preview) },
            )
        }
    }

    if (state.showTermSheet) {
        ModalBottomSheet(onDismissRequest = { viewModel.onIntent(EarnDepositEnterAmountIntent.DismissTermSheet) }) {
            EarnProductSelectionSheet(
                title = stringResource(R.string.earn_select_a_product),
                iconUrl = state.assetLogoUrl,
                options = state.availableTerms,
                onOptionSelected = { viewModel.onIntent(EarnDepositEnterAmountIntent.SelectTerm(it)) },
                onClose = { viewModel.onIntent(EarnDepositEnterAmountIntent.DismissTermSheet) },
            )
        }
    }
    if (state.showFundingSourceSheet) {
        ModalBottomSheet(onDismissRequest = { viewModel.onIntent(EarnDepositEnterAmountIntent.DismissFundingSourceSheet) }) {
            EarnTransferFromSheet(
                assetLogoUrl = state.assetLogoUrl,
                sources = state.fundingSourceOptions,
                onSourceSelected = { viewModel.onIntent(EarnDepositEnterAmountIntent.SelectFundingSource(it)) },
                onDismiss = { viewModel.onIntent(EarnDepositEnterAmountIntent.DismissFundingSourceSheet) },
            )
        }
    }
}
