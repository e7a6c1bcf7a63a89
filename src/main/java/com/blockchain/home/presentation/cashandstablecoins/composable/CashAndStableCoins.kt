package com.blockchain.home.presentation.cashandstablecoins.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.coinview.presentation.navigation.toCoinview
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.assets.AssetSection
import com.blockchain.domaincomponents.assets.AssetSectionType
import com.blockchain.domaincomponents.assets.AssetsIntent
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.home.presentation.dashboard.composable.homeAssets
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.home.presentation.navigation.HomeDestination
import com.blockchain.koin.allTokens
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.stringResources.R
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.FiatCurrency
import com.blockchain.home.presentation.navigation.navigateToFiatActionDetail
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The Trading mode's cash and stablecoins, all of them ("See all" of the dashboard's section): a
 * tap opens the asset's view (the cash its fund's detail), Deposit the sheet to pick what to deposit.
 */
@Composable
fun CashAndStableCoins(
    onBackPressed: () -> Unit,
) {
    val navController = LocalNavControllerProvider.current
    val viewModel = koinViewModel<AssetsViewModel>(
        key = "${WalletMode.CUSTODIAL}cashAndStableCoins",
        qualifier = allTokens,
        scope = payloadScope,
        parameters = { parametersOf(WalletMode.CUSTODIAL, SectionSize.All) },
    )
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    LaunchedEffect(Unit) {
        viewModel.onIntent(AssetsIntent.LoadAccounts)
    }
    val cash = state.assets.dataOrNull().orEmpty().filterIsInstance<AssetSection.Custodial.AssetGroup>()
        .filter { it.type == AssetSectionType.CashAndStableCoins }
        .flatMap { it.items }.map { it to null }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
    ) {
        NavigationBar(
            title = stringResource(R.string.ma_home_cash_and_stablecoins),
            onBackButtonClick = onBackPressed,
        )
        LazyColumn(modifier = Modifier.weight(1f)) {
            homeAssets(
                key = "cash",
                title = { stringResource(R.string.ma_home_assets_title) },
                assets = cash,
                onSeeAllClick = null,
                onAssetClick = { currency ->
                    (currency as? AssetInfo)?.let(navController::toCoinview)
                    (currency as? FiatCurrency)?.let(navController::navigateToFiatActionDetail)
                },
            )
        }
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.common_deposit),
            onClick = { navController.navigateTo(HomeDestination.CashAndStableCoinsDeposit) },
        )
    }
}
