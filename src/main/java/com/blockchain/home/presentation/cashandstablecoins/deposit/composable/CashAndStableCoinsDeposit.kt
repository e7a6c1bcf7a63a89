package com.blockchain.home.presentation.cashandstablecoins.deposit.composable

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.assets.AssetSection
import com.blockchain.domaincomponents.assets.AssetSectionType
import com.blockchain.domaincomponents.assets.AssetsIntent
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.domaincomponents.assets.HomeNavEvent
import com.blockchain.home.presentation.dashboard.composable.homeAssets
import com.blockchain.koin.allTokens
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.stringResources.R
import com.blockchain.transactions.receive.navigation.toReceiveAccountDetail
import com.blockchain.walletmode.WalletMode
import org.koin.compose.viewmodel.koinViewModel
import info.blockchain.balance.FiatCurrency
import com.blockchain.home.presentation.navigation.navigateToFiatActionDetail
import org.koin.core.parameter.parametersOf

/**
 * The sheet to pick the cash or stablecoin to deposit to the trading account: a funded one opens
 * its trading account's receive address, the user's cash its fund's detail. (An empty one leads to the no-balance screen of its
 * network, which is not in the app: nothing opens.)
 */
@Composable
fun CashAndStableCoinsDeposit(
    onClosed: () -> Unit,
) {
    val navController = LocalNavControllerProvider.current
    val viewModel = koinViewModel<AssetsViewModel>(
        key = "${WalletMode.CUSTODIAL}cashAndStableCoinsDeposit",
        qualifier = allTokens,
        scope = payloadScope,
        parameters = { parametersOf(WalletMode.CUSTODIAL, SectionSize.All) },
    )
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    LaunchedEffect(Unit) {
        viewModel.onIntent(AssetsIntent.LoadAccounts)
    }
    LaunchedEffect(viewModel) {
        viewModel.navigationEventFlow.collect { event ->
            when (event) {
                is HomeNavEvent.DepositCrypto -> {
                    onClosed()
                    navController.toReceiveAccountDetail(event.account)
                }
                is HomeNavEvent.NoBalanceAccount -> Unit
            }
        }
    }
    val cash = state.assets.dataOrNull().orEmpty().filterIsInstance<AssetSection.Custodial.AssetGroup>()
        .filter { it.type == AssetSectionType.CashAndStableCoins }
        .flatMap { it.items }.map { it to null }

    SheetHeader(
        title = stringResource(R.string.common_deposit),
        onClosePress = onClosed,
    )
    LazyColumn {
        homeAssets(
            key = "deposit",
            title = { stringResource(R.string.ma_home_cash_and_stablecoins) },
            assets = cash,
            onSeeAllClick = null,
            onAssetClick = { currency ->
                if (currency is FiatCurrency) {
                    onClosed()
                    navController.navigateToFiatActionDetail(currency)
                } else {
                    viewModel.onIntent(AssetsIntent.TradingAccountSelected(currency))
                }
            },
        )
    }
}
