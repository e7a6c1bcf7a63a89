/*
 * Lists the user's non-custodial crypto assets whose balance can be transacted, for choosing what
 * to deposit. The assets come from an AssetsViewModel resolved in the payload scope. Tapping an
 * asset asks Coincore for that currency's funded non-custodial accounts. If there is one account
 * it goes to the single-account callback, and if there are several they go to the multi-account
 * callback. An account chosen on another screen returns as JSON in the current back-stack entry's
 * saved state, is resolved back into a SingleAccount and reported through the same single-account
 * callback.
 */
package com.blockchain.perps.presentation.deposit.defi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.MaskedBalanceChangeTableRow
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.data.DataResource
import com.blockchain.data.combineDataResources
import com.blockchain.data.dataOrElse
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.domaincomponents.assets.AssetsIntent
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.domaincomponents.assets.HomeAssetGroupsUi
import com.blockchain.domaincomponents.assets.HomeAssetUi
import com.blockchain.koin.payloadScope
import com.blockchain.koin.perpsDeposit
import com.blockchain.outcome.getOrDefault
import com.blockchain.outcome.getOrNull
import com.blockchain.stringResources.R
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.FormatPrecision
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.qualifier.Qualifier

@Composable
fun DefiDepositAssetScreen(
    close: () -> Unit,
    onSingleAccountCurrencyClicked: (SingleAccount) -> Unit,
    onMultiAccountCurrencyClicked: (List<SingleAccount>) -> Unit,
    qualifier: Qualifier = perpsDeposit,
) {
    // The qualifier selects which AssetsViewModel binding Koin supplies, and it defaults to
    // perpsDeposit.
    val viewModel: AssetsViewModel = koinViewModel(qualifier = qualifier, scope = payloadScope)

    val coincore: Coincore = koinInject(scope = payloadScope)
    val assetCatalogue: AssetCatalogue = koinInject()

    val viewState by viewModel.viewState.collectAsStateLifecycleAware()

    // Keyed on Unit, so accounts are requested once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.onIntent(AssetsIntent.LoadAccounts)
    }

    val coroutineScope = rememberCoroutineScope()

    // One funded account opens directly, several go to the account picker
    val onCurrencyClicked: suspend (Currency) -> Unit = { currency ->
        coroutineScope.launch {
            val accounts = currency.fundedNonCustodialAccounts(coincore)
            when (accounts.size) {
                // A currency with no funded non-custodial account is ignored, so the tap has no
                // visible effect.
                0 -> Unit
                1 -> onSingleAccountCurrencyClicked(accounts[0])
                else -> onMultiAccountCurrencyClicked(accounts)
            }
        }
    }

    val navController = LocalNavControllerProvider.current
    // Keyed on navController, so the entry is captured once per controller and the screen keeps
    // observing the entry it was first composed under.
    val currentBackStackEntry = remember(navController) { navController.currentBackStackEntry }

    // Observe the account picked on the account selection screen, passed back as JSON
    currentBackStackEntry?.let { entry ->
        val gesoAccountSelected by entry.savedStateHandle
            .getStateFlow<String?>("ACCOUNT_SELECTED", null)
            .collectAsStateLifecycleAware()
        // Keyed on the JSON value, so each new selection restarts the effect. After the key is
        // reset to null below, the restart sees null and does nothing, so one selection is handled
        // only once.
        LaunchedEffect(gesoAccountSelected) {
            gesoAccountSelected?.let { json ->
                val selectedAccount = Json.decodeFromString<SelectedAccount>(json)
                // The lookup runs in the remembered composable scope, not the effect's own scope.
                // Clearing the key restarts this effect and cancels its coroutine, but that
                // cancellation does not reach this job.
                coroutineScope.launch {
                    val assetInfo = assetCatalogue.assetInfoFromNetworkTicker(
                        selectedAccount.ticker
                    ) ?: return@launch
                    // An unknown ticker at the line above, or a failed account lookup here, ends
                    // the job without calling back.
                    val account = coincore.account(
                        selectedAccount.id,
                        assetInfo
                    ).getOrNull() ?: return@launch
                    onSingleAccountCurrencyClicked(account)
                }
                // Consume the event
                entry.savedStateHandle["ACCOUNT_SELECTED"] = null
            }
        }
    }

    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = stringResource(R.string.common_deposit),
            onBackButtonClick = close
        )

        TinySpacer()

        // Only NonCustodialAssetState groups are kept. While the assets are loading or in error,
        // the list is empty.
        val assets =
            viewState.assets.dataOrNull()?.filterIsInstance<HomeAssetGroupsUi.CryptoAsset.NonCustodialAssetState>()
                ?.map { it.asset to it.change } ?: emptyList()

        // A balance that is loading or in error counts as not transactable, so that asset is
        // hidden until its balance arrives.
        val nonZeroNonCustodialAssets = assets.filter { (asset, _) ->
            asset.balance.dataOrNull()?.isTransactionable() ?: false
        }

        LazyColumn(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .fillMaxSize(),
            content = {
                nonCustodialAssets(
                    list = nonZeroNonCustodialAssets.toImmutableList(),
                    onCurrencyClicked = onCurrencyClicked
                )
            }
        )
    }
}

/**
 * First fetches the currency's account group and keeps only CryptoNonCustodialAccount instances.
 * An error or an empty result becomes an empty list. Each account's balance is then awaited in
 * turn, using only its first emission. A failed balance counts as not transactable, so that
 * account is dropped instead of failing the whole lookup.
 */
private suspend fun Currency.fundedNonCustodialAccounts(coincore: Coincore): List<SingleAccount> {
    val allNonCustodialAccounts = coincore.get(this)
        .accountGroup()
        .map { accountGroup ->
            accountGroup.accounts.filter { it is CryptoNonCustodialAccount }
        }
        .onErrorReturn { emptyList() }
        .defaultIfEmpty(emptyList())
        .awaitOutcome()
        .getOrDefault(emptyList())

    // Keep only accounts whose balance can be transacted
    return allNonCustodialAccounts.filter { account ->
        account.balanceRx()
            .map { balance -> balance.total.isTransactionable() }
            .firstOrError()
            .awaitOutcome()
            .getOrDefault(false)
    }
}

/**
 * Rows are keyed by network ticker, so each row keeps its identity when the list updates.
 */
private fun LazyListScope.nonCustodialAssets(
    list: ImmutableList<Pair<HomeAssetUi, DataResource<ValueChange>>>,
    onCurrencyClicked: suspend (Currency) -> Unit
) {
    paddedRoundedCornersItems(
        list,
        key = { (ui, _) -> ui.currency.networkTicker },
        paddingValues = {
            PaddingValues(
                start = AppTheme.dimensions.smallSpacing,
                end = AppTheme.dimensions.smallSpacing,
                bottom = AppTheme.dimensions.smallSpacing
            )
        },
    ) { (asset, change) ->
        val coroutineScope = rememberCoroutineScope()

        // The crypto balance is only shown when it differs in currency from the fiat balance
        val balanceText = when (val cryptoBalance = asset.balance) {
            // Loading and error both become null after dataOrNull below, so no crypto text is
            // shown. The takeIf then keeps the text only when both resources hold data and the
            // currencies differ. For example, a null fiat value gives fiat?.currency as null,
            // which differs, so the crypto text is shown.
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(cryptoBalance.error)
            is DataResource.Data -> DataResource.Data(cryptoBalance.data.toStringWithSymbol())
        }.dataOrNull()?.takeIf {
            combineDataResources(asset.balance, asset.fiatBalance) { balance, fiat ->
                balance.currency != fiat?.currency
            }.dataOrNull() == true
        }

        // A fiat Data holding null is formatted as an empty string.
        val fiatBalanceText = when (val fiatBalance = asset.fiatBalance) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(fiatBalance.error)
            is DataResource.Data -> DataResource.Data(
                fiatBalance.data?.toStringWithSymbol(precision = FormatPrecision.Full) ?: ""
            )
        }

        // dataOrElse turns a loading or errored fiat balance into an empty string, so the row
        // always receives Data for that slot.
        MaskedBalanceChangeTableRow(
            Modifier,
            "",
            asset.name,
            balanceText,
            null,
            DataResource.Data(fiatBalanceText.dataOrElse("")),
            change,
            icon = asset.icon.toStackedIcon(),
            iconSize = AppTheme.dimensions.standardPlusSpacing,
            onClick = {
                coroutineScope.launch {
                    // onCurrencyClicked only launches work in the screen's scope, so this
                    // row-scoped coroutine returns almost at once.
                    onCurrencyClicked(asset.currency)
                }
            }
        )
    }
}
