/*
 * Shows the user's lending collaterals as a list of crypto and fiat values with an Add button, by
 * joining a Koin-provided view model to a stateless screen composable. CollateralBalances sends
 * LoadData on every resume, reads the balances from the view model's state and passes them to
 * CollateralBalancesScreen. That screen draws a shimmer, an error card or one row per collateral,
 * depending on the DataResource case. Pressing Add sends an intent to the view model and comes
 * back as a SelectCollateralAccount navigation event, while pressing a row navigates to the
 * collateral detail directly. The previews feed the screen fixed Data, Error and Loading
 * resources.
 */
package com.blockchain.lending.presentation.collateral.balance.list

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.NavHostController

import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.ScreenActionsContainer
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Receive
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.MaskedBalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.amount.CryptoAmountWithFiatLending
import com.blockchain.koin.payloadScope
import com.blockchain.lending.Collateral
import com.blockchain.lending.isEligible
import com.blockchain.lending.presentation.collateral.navigation.toCollateralBalanceDetail
import com.blockchain.lending.presentation.collateral.navigation.toSelectCollateralAccount
import com.blockchain.lending.presentation.common.LendingActionWrapper
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.presentation.preview.previewETHAmount
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun CollateralBalances(
    onBack: () -> Unit,
) {
    val navController: NavHostController = localNavControllerProvider.current

    // The view model is resolved from payloadScope, so it shares that scope's dependencies rather
    // than a plain global one.
    val model: CollateralBalancesViewModel = koinViewModel(scope = payloadScope)

    // LoadData is sent on every resume, not just the first composition, so returning from the
    // detail or select screens refreshes the list; LifecycleResumeEffect requires the block to end
    // with onPauseOrDispose, which has nothing to undo here.
    LifecycleResumeEffect(Unit) {
        model.onIntent(CollateralBalancesIntent.LoadData)
        onPauseOrDispose { }
    }

    // Navigation events are only collected while the screen is at least started
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembering keyed on the flow and the lifecycle owner stops a new lifecycle-bound flow being
    // built on each recomposition.
    val navEventsFlowLifecycleAware = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Keyed on the model, collection restarts only if the view model instance changes, and
    // collectLatest cancels handling of an earlier event when a newer one arrives.
    LaunchedEffect(model) {
        navEventsFlowLifecycleAware.collectLatest { event ->
            when (event) {
                CollateralBalancesNavigation.SelectCollateralAccount -> {
                    navController.toSelectCollateralAccount()
                }
            }
        }
    }

    // Only the balances field of the view state reaches the screen.
    val viewState by model.viewState.collectAsStateLifecycleAware()

    val onAddClick: () -> Unit = {
        model.onIntent(CollateralBalancesIntent.AddCollateralClicked)
    }

    // Unlike Add, a row press skips the view model and navigates straight to the detail for that
    // collateral.
    val onCollateralClick: (Collateral) -> Unit = { collateral ->
        navController.toCollateralBalanceDetail(collateral)
    }

    CollateralBalancesScreen(
        resource = viewState.balances,
        onCollateralClick = onCollateralClick,
        onAddClick = onAddClick,
        onBack = onBack,
    )
}

/**
 * All data arrives as parameters, so previews can drive every DataResource case without a view
 * model; the only state held here is the fiat map below.
 */
@Composable
private fun CollateralBalancesScreen(
    resource: DataResource<List<Collateral>>,
    onCollateralClick: (Collateral) -> Unit,
    onAddClick: () -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = stringResource(R.string.collaterals),
            onBackButtonClick = onBack
        )

        // The map is keyed by currency, so two collaterals in the same currency would overwrite
        // each other's entry, and it is lost when the screen leaves composition.
        val fiatBalances = remember { mutableStateMapOf<Currency, Money>() }

        // Drop fiat balances of currencies that are no longer among the collaterals
        if (resource is DataResource.Data) {
            // For example, if the map holds BTC, ETH and SOL but the data lists only BTC and ETH,
            // SOL is removed; Loading and Error leave the map unchanged.
            fiatBalances.keys.retainAll(resource.data.map { it.balance.currency }.toSet())
        }

        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.common_balance),
                color = AppColors.body,
                style = AppTheme.typography.body3
            )

            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))

            // Because contentKey is isEmpty, the transition runs only when the map goes from empty
            // to non-empty or back, not when a value inside it changes.
            AnimatedContent(
                targetState = fiatBalances,
                contentKey = { it.isEmpty() },
                label = "fiatBalances",
            ) { }
        }

        // weight(1f) gives the list all the height that is left, which keeps the Add button
        // container pinned to the bottom of the column.
        LazyColumn(modifier = Modifier.weight(1f), contentPadding = PaddingValues(AppTheme.dimensions.smallSpacing)) {
            // Each resource case fills the list differently: Loading and Error add a single item
            // each, while Data adds one keyed item per collateral; collateral ids must be unique,
            // because LazyColumn rejects duplicate keys.
            when (resource) {
                DataResource.Loading ->
                    item {
                        ShimmerLoadingCard()
                    }

                is DataResource.Error ->
                    item {
                        CardAlertError(title = stringResource(R.string.collaterals), description = stringResource(R.string.common_error))
                    }

                is DataResource.Data ->
                    roundedCornersItems(
                        items = resource.data,
                        key = {
                            it.id
                        }
                    ) { collateral ->

                        CryptoAmountWithFiatLending(amount = collateral.balance) { cryptoBalance, fiatBalance, _ ->
                            if (fiatBalance.dataOrNull() != null) fiatBalances[cryptoBalance.currency] =
                                fiatBalance.dataOrNull()!!

                            // Before this row is drawn, a loaded fiat value is stored under its
                            // crypto currency, so a BTC row whose fiat value resolves to a dollar
                            // amount writes that amount to fiatBalances[BTC], while a row still
                            // loading writes nothing.
                            MaskedBalanceFiatAndCryptoTableRow(
                                stackedIcon = StackedIcon.SingleIcon(
                                    icon = ImageResource.Remote(
                                        url = collateral.currency.logo
                                    )
                                ),
                                title = collateral.currency.networkTicker,
                                subtitle = collateral.currency.name,
                                // The fiat value shows once it has loaded.
                                fiatBalance = fiatBalance.dataOrNull()?.toStringWithSymbol(),
                                cryptoBalance = cryptoBalance.toStringWithSymbol(),
                                onClick = {
                                    onCollateralClick(collateral)
                                },
                            )
                        }
                    }
            }
        }

        Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

        ScreenActionsContainer {
            // The wrapper supplies the lending health and eligibility that decide whether
            // collateral may be added.
            LendingActionWrapper { health, eligibility ->
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.common_add),
                    state = if (health != null && !health.isLiquidation() && eligibility.addCollateral.isEligible) {
                        // Enabled only when all three checks pass: health has loaded, the position
                        // is not in liquidation, and the addCollateral eligibility allows it.
                        ButtonState.Enabled
                    } else {
                        // A null health counts as not allowed, so the button stays disabled until
                        // health loads, as well as during liquidation or when the user is not
                        // eligible.
                        ButtonState.Disabled
                    },
                    icon = Icons.Receive,
                    onClick = onAddClick,
                    testTag = "ADD"
                )
            }
        }
    }
}

/**
 * Two collaterals with distinct ids, so the keyed list shows a BTC row and an ETH row.
 */
@Preview
@Composable
private fun PreviewCollateralBalancesScreen() {
    CollateralBalancesScreen(
        resource = DataResource.Data(
            listOf(
                Collateral("1", previewBTCAmount),
                Collateral("2", previewETHAmount)
            )
        ),
        onCollateralClick = {},
        onAddClick = {},
        onBack = {},
    )
}

/**
 * Shows the error card in place of the list.
 */
@Preview
@Composable
private fun PreviewCollateralBalancesScreen2() {
    CollateralBalancesScreen(
        resource = DataResource.Error(Exception()),
        onCollateralClick = {},
        onAddClick = {},
        onBack = {},
    )
}

/**
 * Shows the shimmer card while balances load.
 */
@Preview
@Composable
private fun PreviewCollateralBalancesScreen3() {
    CollateralBalancesScreen(
        resource = DataResource.Loading,
        onCollateralClick = {},
        onAddClick = {},
        onBack = {},
    )
}
