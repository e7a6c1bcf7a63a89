package com.blockchain.advancedtrading.amount.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.amount.AdvTradingAmountUi
import com.blockchain.advancedtrading.amount.AdvTradingEnterAmountInput
import com.blockchain.advancedtrading.amount.AdvTradingEnterAmountIntent
import com.blockchain.advancedtrading.amount.AdvTradingEnterAmountNavigation
import com.blockchain.advancedtrading.amount.AdvTradingEnterAmountViewModel
import com.blockchain.advancedtrading.amount.AdvTradingEnterAmountViewState
import com.blockchain.advancedtrading.common.AdvTradingButtonState
import com.blockchain.advancedtrading.common.AdvTradingError
import com.blockchain.advancedtrading.common.text
import com.blockchain.advancedtrading.navigation.toAdvTradingCheckout
import com.blockchain.advancedtrading.navigation.toAdvTradingNotEnoughBalance
import com.blockchain.advancedtrading.navigation.toAdvTradingSelectPair
import com.blockchain.advancedtrading.navigation.toLimitOrderIntro
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navigation.AdvTradingArg
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.button.AlertButton
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * A limit order typed on [arg]'s pair: its side, limit price, amount of the asset or total in the
 * quote currency (one computes the other at the price), checked against the spendable balance and the
 * pair's order sizes before the checkout.
 */
@Composable
fun AdvTradingEnterAmount(
    arg: AdvTradingArg.Pair,
    onBack: () -> Unit,
) {
    val navController = localNavControllerProvider.current
    val viewModel = koinViewModel<AdvTradingEnterAmountViewModel>(
        key = arg.currencyPair.rawValue + arg.direction,
        scope = payloadScope,
        parameters = { parametersOf(arg) },
    )
    val entry = navController.currentBackStackEntry

    // Prices run while the screen shows; a pair picked on the pair sheet replaces the one in use.
    LifecycleResumeEffect(viewModel) {
        val newPair = entry?.savedStateHandle?.remove<String>("ADV_TRADING_SELECTED_PAIR")
        viewModel.onIntent(
            newPair?.let { AdvTradingEnterAmountIntent.StartPriceUpdates(it) } ?: AdvTradingEnterAmountIntent.ResumePriceUpdates
        )
        onPauseOrDispose { viewModel.onIntent(AdvTradingEnterAmountIntent.StopPriceUpdates) }
    }

    LaunchedEffect(viewModel) {
        viewModel.navigationEventFlow.collect { navigation ->
            when (navigation) {
                AdvTradingEnterAmountNavigation.Intro -> navController.toLimitOrderIntro()
                is AdvTradingEnterAmountNavigation.Preview -> navController.toAdvTradingCheckout(
                    currencyPair = navigation.pair,
                    direction = navigation.direction,
                    price = navigation.limitPriceMoney,
                    amount = navigation.lastEnteredAmount,
                )
            }
        }
    }

    val state by viewModel.viewState.collectAsStateLifecycleAware()
    AdvTradingEnterAmountScreen(
        state = state,
        onIntent = viewModel::onIntent,
        onBack = onBack,
        onSelectPair = { pair -> navController.toAdvTradingSelectPair(state.direction, pair) },
        onError = { error ->
            if (error is AdvTradingError.NotEnoughBalance) navController.toAdvTradingNotEnoughBalance(error.currency)
        },
    )
}

@Composable
private fun AdvTradingEnterAmountScreen(
    state: AdvTradingEnterAmountViewState,
    onIntent: (AdvTradingEnterAmountIntent) -> Unit,
    onBack: () -> Unit,
    onSelectPair: (info.blockchain.balance.CurrencyPair?) -> Unit,
    onError: (AdvTradingError) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.limit_order), onBackButtonClick = onBack)
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
        ) {
            val config = (state.configuration as? DataResource.Data)?.data
            Text(
                text = config?.pair ?: "",
                style = AppTheme.typography.title3,
                color = AppTheme.colors.title,
                modifier = Modifier.fillMaxWidth().clickable { onSelectPair(null) }.testTag("ADV_TRADING_PAIR"),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)) {
                AdvTradingDirection.entries.forEach { direction ->
                    Text(
                        text = stringResource(if (direction == AdvTradingDirection.Buy) R.string.common_buy else R.string.common_sell),
                        style = AppTheme.typography.paragraph2,
                        color = if (direction == state.direction) AppTheme.colors.primary else AppTheme.colors.muted,
                        modifier = Modifier
                            .clickable { if (direction != state.direction) onIntent(AdvTradingEnterAmountIntent.ChangeDirection(direction)) }
                            .testTag("ADV_TRADING_${direction.name.uppercase()}")
                            .padding(AppTheme.dimensions.tinySpacing),
                    )
                }
            }
            when (val configuration = state.configuration) {
                DataResource.Loading -> ShimmerLoadingCard(rowCount = 3)
                is DataResource.Error -> CardAlertError(title = stringResource(R.string.limit_order), description = stringResource(R.string.common_error))
                is DataResource.Data -> with(configuration.data) {
                    Field(stringResource(R.string.common_price), limitPrice, AdvTradingEnterAmountInput.Price, state, onIntent)
                    limitPriceMarketValue?.let { market ->
                        Text(
                            text = stringResource(
                                if (state.direction == AdvTradingDirection.Buy) R.string.limit_best_ask else R.string.limit_best_bid
                            ) + ": " + market.toStringWithSymbol(),
                            style = AppTheme.typography.caption1,
                            color = AppTheme.colors.primary,
                            modifier = Modifier
                                .clickable { onIntent(AdvTradingEnterAmountIntent.SetPriceToCurrentLimitPrice) }
                                .testTag("ADV_TRADING_MARKET_PRICE"),
                        )
                    }
                    Field(stringResource(R.string.quantity), assetAmount, AdvTradingEnterAmountInput.AssetAmount, state, onIntent)
                    Field(stringResource(R.string.common_total), quoteAmount, AdvTradingEnterAmountInput.QuoteAmount, state, onIntent)
                    val spend = if (state.direction == AdvTradingDirection.Buy) pairAccounts.quoteAccount else pairAccounts.assetAccount
                    spend.spendableBalance.getOrNull()?.let {
                        Text(
                            text = stringResource(R.string.adv_trading_available, it.toStringWithSymbol()),
                            style = AppTheme.typography.caption1,
                            color = AppTheme.colors.body,
                        )
                    }
                }
            }
        }
        Column(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            Button(state.buttonState, onIntent, onError)
        }
        if (state.selectedInput != null) {
            NumericKeyboard { onIntent(AdvTradingEnterAmountIntent.KeyboardClick(it)) }
        }
    }
}

/** A value the keypad types into once tapped, framed while selected. */
@Composable
private fun ColumnScope.Field(
    label: String,
    value: AdvTradingAmountUi,
    input: AdvTradingEnterAmountInput,
    state: AdvTradingEnterAmountViewState,
    onIntent: (AdvTradingEnterAmountIntent) -> Unit,
) {
    val selected = state.selectedInput == input
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(if (selected) 2.dp else 1.dp, if (selected) AppTheme.colors.primary else AppTheme.colors.muted, AppTheme.shapes.large)
            .clickable { onIntent(AdvTradingEnterAmountIntent.InputSelected(input)) }
            .testTag("ADV_TRADING_INPUT_${input.name.uppercase()}")
            .padding(AppTheme.dimensions.smallSpacing),
    ) {
        Text(text = label, style = AppTheme.typography.caption1, color = AppTheme.colors.body)
        Text(text = "${value.amount} ${value.currency.displayTicker}", style = AppTheme.typography.body2, color = AppTheme.colors.title)
    }
}

@Composable
private fun Button(
    buttonState: AdvTradingButtonState,
    onIntent: (AdvTradingEnterAmountIntent) -> Unit,
    onError: (AdvTradingError) -> Unit,
) {
    when (buttonState) {
        is AdvTradingButtonState.Default -> PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.common_preview),
            state = buttonState.state,
            onClick = { onIntent(AdvTradingEnterAmountIntent.Preview) },
            testTag = "ADV_TRADING_PREVIEW",
        )
        is AdvTradingButtonState.Error -> AlertButton(
            modifier = Modifier.fillMaxWidth(),
            text = buttonState.error.text(),
            onClick = { onError(buttonState.error) },
        )
        is AdvTradingButtonState.QuickFills -> Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)) {
            buttonState.percentages.sortedBy { it.value }.forEach { percentage ->
                MinimalPrimaryButton(
                    modifier = Modifier.weight(1f),
                    text = "${(percentage.value * 100).toInt()}%",
                    onClick = { onIntent(AdvTradingEnterAmountIntent.QuickFill(percentage)) },
                )
            }
        }
    }
}
