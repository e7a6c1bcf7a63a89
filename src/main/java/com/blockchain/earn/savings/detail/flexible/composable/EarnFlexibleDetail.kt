package com.blockchain.earn.savings.detail.flexible.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.common.composable.EarnProductSelectionSheet
import com.blockchain.earn.savings.detail.common.EarnDetailBalanceRow
import com.blockchain.earn.savings.detail.common.EarnDetailError
import com.blockchain.earn.savings.detail.common.EarnDetailLoading
import com.blockchain.earn.savings.detail.common.EarnDetailValuesRow
import com.blockchain.earn.savings.detail.flexible.EarnFlexibleDetailIntent
import com.blockchain.earn.savings.detail.flexible.EarnFlexibleDetailNavigationEvent
import com.blockchain.earn.savings.detail.flexible.EarnFlexibleDetailViewModel
import com.blockchain.earn.savings.navigation.startEarnDepositFlow
import com.blockchain.earn.savings.navigation.toEarnOverview
import com.blockchain.earn.savings.detail.flexible.withdrawFlexible
import com.blockchain.koin.payloadScope
import com.blockchain.nabu.datamanagers.CustodialWalletManager
import org.koin.compose.koinInject
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * A flexible savings position: its balance, rate and rewards earned, Deposit (more of the asset in
 * flexible savings) and Withdraw, and the fixed terms offered in the asset, which start a fixed
 * deposit.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EarnFlexibleDetail(positionId: String, onBack: () -> Unit) {
    val viewModel: EarnFlexibleDetailViewModel = koinViewModel(
        key = positionId,
        scope = payloadScope,
        parameters = { parametersOf(positionId) },
    )
    val navController = LocalNavControllerProvider.current as NavHostController
    val feature = LocalBlockchainFeatureNavigation.current
    val walletManager = koinInject<CustodialWalletManager>()
    LaunchedEffect(viewModel) {
        viewModel.onIntent(EarnFlexibleDetailIntent.LoadData)
        viewModel.navigationEventFlow.collect { event ->
            when (event) {
                is EarnFlexibleDetailNavigationEvent.Deposit ->
                    navController.toEarnOverview(event.earnAccount.currency.networkTicker, EarnExploreFilter.FLEXIBLE)
                // The balance moves back into the trading account; the detail then shows what is left.
                is EarnFlexibleDetailNavigationEvent.Withdraw -> {
                    walletManager.withdrawFlexible(event)
                    viewModel.onIntent(EarnFlexibleDetailIntent.LoadData)
                }
                EarnFlexibleDetailNavigationEvent.OpenKycUpgradeNowSheet -> feature.kyc.goToVerificationPrompt()
                is EarnFlexibleDetailNavigationEvent.OpenFixedDeposit -> navController.startEarnDepositFlow(
                    currency = event.asset,
                    termOptions = event.fixedTermOptions,
                    selectedTerm = event.selectedFixedTerm,
                )
            }
        }
    }
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    when (val position = state.position) {
        DataResource.Loading -> EarnDetailLoading(onBack = onBack, onSupport = onBack)
        is DataResource.Error -> EarnDetailError(onBack = onBack, onSupport = onBack)
        is DataResource.Data -> ChromeSingleScreen {
            Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
                NavigationBar(
                    title = stringResource(R.string.savings_flexible_reward_title, position.data.assetTicker),
                    onBackButtonClick = onBack,
                )
                Column(modifier = Modifier.weight(1f).padding(AppTheme.dimensions.smallSpacing)) {
                    EarnDetailBalanceRow(
                        title = stringResource(R.string.savings_balance),
                        fiatBalance = position.data.fiatBalanceDisplay.ifEmpty { null },
                        cryptoBalance = position.data.cryptoBalanceDisplay,
                    )
                    EarnDetailValuesRow(
                        title = stringResource(R.string.savings_apy),
                        values = listOf(stringResource(R.string.savings_rate_value, position.data.ratePercentDisplay)),
                    )
                    position.data.accruedInterestDisplay?.let {
                        EarnDetailValuesRow(title = stringResource(R.string.savings_accrued_interest), values = listOf(it))
                    }
                    state.maxFixedTermApyPercentDisplay?.let { maxApy ->
                        SecondaryButton(
                            modifier = Modifier.fillMaxWidth().padding(top = AppTheme.dimensions.smallSpacing),
                            text = stringResource(R.string.savings_fixed_upsell, maxApy),
                            onClick = { viewModel.onIntent(EarnFlexibleDetailIntent.OpenFixedUpsell) },
                        )
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(AppTheme.dimensions.smallSpacing),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
                ) {
                    state.withdrawState?.let { withdraw ->
                        SecondaryButton(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.common_withdraw),
                            state = withdraw,
                            onClick = { viewModel.onIntent(EarnFlexibleDetailIntent.Withdraw) },
                        )
                    }
                    PrimaryButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.common_deposit),
                        state = state.depositState,
                        onClick = { viewModel.onIntent(EarnFlexibleDetailIntent.Deposit) },
                    )
                }
            }
        }
    }
    if (state.showFixedUpsellSheet) {
        ModalBottomSheet(onDismissRequest = { viewModel.onIntent(EarnFlexibleDetailIntent.DismissFixedUpsellSheet) }) {
            EarnProductSelectionSheet(
                title = stringResource(R.string.earn_select_a_product),
                iconUrl = state.currency?.logo,
                options = state.fixedTermOptions,
                onOptionSelected = { viewModel.onIntent(EarnFlexibleDetailIntent.FixedTermSelected(it)) },
                onClose = { viewModel.onIntent(EarnFlexibleDetailIntent.DismissFixedUpsellSheet) },
            )
        }
    }
}
