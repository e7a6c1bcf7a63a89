/*
 * Shows a screen for choosing which account to add as loan collateral. SelectCollateral resolves
 * SelectCollateralViewModel from the payload Koin scope and renders its accounts state. It turns a
 * row tap into an AccountSelected intent, and the view model answers on navigationEventFlow, where
 * an EnterAmount event starts the add-collateral flow for the account it carries.
 * SelectCollateralScreen holds no state of its own: it maps loading, error and data states to a
 * shimmer card, an error card or a sectioned list. The accounts extension builds each section of
 * that list, and three previews feed the screen fixed states.
 */
package com.blockchain.lending.presentation.collateral.add.selectaccount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.MaskedBalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.amount.CryptoAmountWithFiatLending
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.collateral.navigation.startAddCollateralFlow
import com.blockchain.presentation.preview.PreviewBTC
import com.blockchain.presentation.preview.PreviewETH
import com.blockchain.presentation.preview.previewEUR
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Entry point that wires the view model to the stateless screen. The back and secondary callbacks
 * go straight to the navigation bar, while account taps go through the view model so that
 * navigation is driven only by its events.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun SelectCollateral(
    onBackClick: () -> Unit,
    onSecondaryClick: () -> Unit,
) {
    val navController = localNavControllerProvider.current
    // The view model is stored in this owner's ViewModelStore, so a missing owner fails fast with
    // an IllegalStateException carrying this message instead of resolving an unscoped instance.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Resolving against the owner's store returns the same instance across recompositions for as
    // long as that store lives, with dependencies taken from payloadScope.
    val viewModel: SelectCollateralViewModel = resolveViewModel(
        SelectCollateralViewModel::class,
        viewModelStoreOwner.viewModelStore,
        extras = defaultExtras(viewModelStoreOwner),
        scope = payloadScope,
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow and lifecycle owner so the wrapped flow is not rebuilt on every
    // recomposition. flowWithLifecycle collects only while the lifecycle is at least STARTED, so
    // navigation is not triggered while the screen is stopped.
    val navEventFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED,
        )
    }

    // Keyed on the view model, so collection restarts only if a different instance is resolved.
    // collectLatest cancels any unfinished handling of an earlier event when a newer one arrives.
    LaunchedEffect(viewModel) {
        navEventFlowLifecycleAware.collectLatest { navigationEvent ->
            when (navigationEvent) {
                is SelectCollateralNavigation.EnterAmount -> {
                    navController.startAddCollateralFlow(navigationEvent.account)
                }
            }
        }
    }

    val state: SelectCollateralViewState by viewModel.viewState.collectAsStateLifecycleAware()

    // Only the accounts resource is passed down, and each tapped Currency is wrapped into an
    // intent for the view model.
    SelectCollateralScreen(
        state.accounts,
        onAccountSelected = { viewModel.onIntent(SelectCollateralIntent.AccountSelected(it)) },
        onBackClick,
        onSecondaryClick,
    )
}

@Composable
private fun SelectCollateralScreen(
    state: DataResource<List<CollateralAccountUi>>,
    onAccountSelected: (Currency) -> Unit,
    onBackClick: () -> Unit,
    onSecondaryClick: () -> Unit,
) {
    // Resources are read here because the LazyColumn builder lambda below is not composable, so
    // stringResource cannot be called inside it for the section titles.
    val resources = LocalResources.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = stringResource(R.string.add_collateral),
            onBackButtonClick = onBackClick,
            onCloseButtonClick = onSecondaryClick,
        )

        when (state) {
            DataResource.Loading -> {
                ShimmerLoadingCard(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                )
            }

            is DataResource.Error -> {
                CardAlertError(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                    title = stringResource(R.string.add_collateral),
                    description = stringResource(R.string.common_error),
                )
            }

            is DataResource.Data -> {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.colors.background),
                    contentPadding = PaddingValues(AppTheme.dimensions.smallSpacing),
                ) {
                    // Splits accounts by whether they hold a known, non-zero balance; a null
                    // balance counts as none. With the first preview's list, BTC 10 and ETH 10
                    // land under true, while ETH with null, EUR zero and BTC zero land under
                    // false; groupBy keeps the input order within each group.
                    val orderedData = state.data.groupBy { accountUi ->
                        accountUi.cryptoBalance?.isZero()?.not() ?: false
                    }
                    // A key is absent when no account fell on that side, so orEmpty turns the
                    // missing group into an empty list.
                    val accountsWithBalance = orderedData[true].orEmpty()
                    val accountsWithoutBalance = orderedData[false].orEmpty()

                    val hasAvailableBalances = accountsWithBalance.isNotEmpty()

                    if (hasAvailableBalances) {
                        accounts(
                            title = resources.getString(R.string.available_balances),
                            list = accountsWithBalance,
                            onAccountSelected = { onAccountSelected(it) },
                        )
                    }

                    // The second section's title depends on the first: it reads as the other
                    // supported collaterals when a balance section is shown above, and as plain
                    // supported collaterals when it is the only section.
                    if (!accountsWithoutBalance.isEmpty()) {
                        val secondarySectionTitle =
                            resources.getString(
                                if (hasAvailableBalances) {
                                    R.string.other_supported_collaterals
                                } else {
                                    R.string.supported_collaterals
                                },
                            )

                        accounts(
                            title = secondarySectionTitle,
                            list = accountsWithoutBalance,
                            onAccountSelected = { onAccountSelected(it) },
                        )
                    }

                    // Trailing space after the last section so the list does not end flush against
                    // its bottom padding.
                    item {
                        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
                    }
                }
            }
        }
    }
}

/**
 * Emits one section into a lazy list: a header item with the title, one row per account, then a
 * spacer that separates it from the next section. Tapping any row reports that account's currency.
 */
fun LazyListScope.accounts(
    title: String,
    list: List<CollateralAccountUi>,
    onAccountSelected: (Currency) -> Unit,
) {
    item {
        Text(
            text = title,
            style = AppTheme.typography.body2,
            color = appColors.title,
        )
        Spacer(Modifier.size(AppTheme.dimensions.verySmallSpacing))
    }

    // Accounts with a null balance skip the amount lookup and get a row with only the ticker, the
    // name and the max LTV percent.
    roundedCornersItems(list) { accountUi ->
        if (accountUi.cryptoBalance == null) {
            // accounts without a known balance show no amounts
            MaskedBalanceFiatAndCryptoTableRow(
                title = accountUi.currency.networkTicker,
                subtitle = accountUi.currency.name + " · " + stringResource(R.string.asset_ltv, formatPercent(accountUi.maxLtv)),
                stackedIcon = StackedIcon.SingleIcon(ImageResource.Remote(accountUi.currency.logo)),
                onClick = {
                    onAccountSelected(accountUi.currency)
                },
            )
        } else {
            // The lambda's fiat value is shown only when its resource yields data through
            // dataOrNull. The crypto amount is hidden when the balance is zero, so zero-balance
            // accounts in the second section show no crypto figure.
            CryptoAmountWithFiatLending(accountUi.cryptoBalance) { balance, fiatBalanceResource, _ ->
                MaskedBalanceFiatAndCryptoTableRow(
                    title = accountUi.currency.networkTicker,
                    subtitle = accountUi.currency.name + " · " + stringResource(R.string.asset_ltv, formatPercent(accountUi.maxLtv)),
                    stackedIcon = StackedIcon.SingleIcon(ImageResource.Remote(accountUi.currency.logo)),
                    fiatBalance = fiatBalanceResource.dataOrNull()?.toStringWithSymbol(),
                    cryptoBalance = balance.toStringWithSymbol().takeIf { balance.isZero().not() },
                    onClick = {
                        onAccountSelected(accountUi.currency)
                    },
                )
            }
        }
    }

    // Space after each section's rows, so that two consecutive sections stay visually apart.
    item {
        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
    }
}

/**
 * Mixed list covering both sections: two funded accounts, one with a null balance and two zero
 * balances, each with a 50.0 max LTV.
 */
@Preview
@Composable
private fun PreviewSelectCollateralScreen() {
    SelectCollateralScreen(
        state = DataResource.Data(
            listOf(
                CollateralAccountUi(
                    PreviewBTC,
                    Money.fromMajor(PreviewBTC, BigDecimal.valueOf(10)),
                    50.0,
                ),
                CollateralAccountUi(
                    PreviewETH,
                    Money.fromMajor(PreviewETH, BigDecimal.valueOf(10)),
                    50.0,
                ),
                CollateralAccountUi(
                    PreviewETH,
                    null,
                    50.0,
                ),
                CollateralAccountUi(
                    previewEUR,
                    Money.zero(previewEUR),
                    50.0,
                ),
                CollateralAccountUi(
                    PreviewBTC,
                    Money.zero(PreviewBTC),
                    50.0,
                ),
            ),
        ),
        onAccountSelected = {},
        onBackClick = {},
        onSecondaryClick = {},
    )
}

/**
 * Loading state, which renders only the navigation bar and a shimmer card.
 */
@Preview
@Composable
private fun PreviewSelectCollateralScreen2() {
    SelectCollateralScreen(
        state = DataResource.Loading,
        onAccountSelected = {},
        onBackClick = {},
        onSecondaryClick = {},
    )
}

@Preview
@Composable
private fun PreviewSelectCollateralScreen3() {
    // The Error branch ignores the exception's contents and shows a fixed error card, so a bare
    // Exception is enough here.
    SelectCollateralScreen(
        state = DataResource.Error(Exception()),
        onAccountSelected = {},
        onBackClick = {},
        onSecondaryClick = {},
    )
}
