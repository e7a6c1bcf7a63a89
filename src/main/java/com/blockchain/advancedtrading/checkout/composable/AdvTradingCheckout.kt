/*
 * Shows the confirmation screen for a limit order and passes the user's choices back to a view
 * model or to navigation. AdvTradingCheckout is the stateful entry point: it gets a view model
 * keyed by the order inputs, pauses or resumes price updates with the lifecycle, pops the screen
 * when an order is created, and hands the collected view state to AdvTradingCheckoutScreen. That
 * screen is stateless. It switches between loading, error and data layouts. The data layout lists
 * the order details, a best-price row tinted by price movement, the legal text, and a button whose
 * kind follows the button state. The previews render the screen in the data, loading and error
 * states.
 */
package com.blockchain.advancedtrading.checkout.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.checkout.AdvTradingCheckoutConfigurationViewState
import com.blockchain.advancedtrading.checkout.AdvTradingCheckoutIntent
import com.blockchain.advancedtrading.checkout.AdvTradingCheckoutNavigation
import com.blockchain.advancedtrading.checkout.AdvTradingCheckoutViewModel
import com.blockchain.advancedtrading.common.AdvTradingButtonState
import com.blockchain.advancedtrading.common.AdvTradingError
import com.blockchain.advancedtrading.common.text
import com.blockchain.advancedtrading.navigation.toCheckoutBalanceError
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.openMinimalInfoSheet
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.button.AlertButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRowAction
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.advtrading.price.rememberPriceChangeColor
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.presentation.preview.previewBTC
import com.blockchain.presentation.preview.previewETH
import com.blockchain.stringResources.R
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Stateful entry point for the checkout. The four order values identify the view model, and
 * onBackPressed doubles as the way back to edit the order when a limit error or an amount update
 * arrives.
 */
@Composable
fun AdvTradingCheckout(
    currencyPair: CurrencyPair,
    direction: AdvTradingDirection,
    price: Money,
    amount: Money,
    onBackPressed: () -> Unit,
    close: () -> Unit,
) {
    val navController = localNavControllerProvider.current
    // Remembered against navController, so this holds the entry that was current at first
    // composition and does not follow later navigation while the same controller is in use.
    val backStackEntry = remember(navController) { navController.currentBackStackEntry }
    val savedStateHandle = backStackEntry?.savedStateHandle
    val context = LocalContext.current

    // The key joins the pair, the direction and both amounts with their symbols, so changing any
    // input (for example the amount) gives a separate view model instance, while recomposing with
    // equal inputs reuses the existing one. The same four values are handed to the constructor
    // through parametersOf.
    val viewModel = koinViewModel<AdvTradingCheckoutViewModel>(
        key = currencyPair.rawValue +
            direction +
            price.toStringWithSymbol() +
            amount.toStringWithSymbol(),
        scope = payloadScope,
        parameters = { parametersOf(currencyPair, direction, price, amount) },
    )

    // The resume intent is sent on ON_RESUME and the pause intent on pause or when this leaves
    // composition, so price updates run only while the screen is resumed.
    LifecycleResumeEffect(Unit) {
        viewModel.onIntent(AdvTradingCheckoutIntent.ResumePriceUpdates)
        onPauseOrDispose {
            viewModel.onIntent(AdvTradingCheckoutIntent.PausePriceUpdates)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // flowWithLifecycle collects upstream only while the lifecycle is at least STARTED.
    // Remembering it stops each recomposition from building a new wrapped flow, which would
    // restart collection.
    val navigationFlow = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycleOwner.lifecycle,
            Lifecycle.State.STARTED,
        )
    }

    // Keyed on the view model, so collection restarts only for a new instance. OrderCreated
    // removes this screen from the back stack.
    LaunchedEffect(viewModel) {
        navigationFlow.collectLatest { navigation ->
            when (navigation) {
                is AdvTradingCheckoutNavigation.OrderCreated -> navController.popBackStack()
            }
        }
    }

    val viewState = viewModel.viewState.collectAsStateLifecycleAware()
    // Makes configuration, bestPrice, direction and buttonState from the current view state
    // readable by name in the block below.
    with(viewState.value) {
        // Stays null until the configuration holds data, and while it is null a tap on the info
        // tooltip does nothing.
        val limitPriceTitle = configuration.dataOrNull()?.assetAmount?.currency?.displayTicker?.let { ticker ->
            stringResource(R.string.asset_limit_price, ticker)
        }
        val limitPriceDescription = stringResource(R.string.limit_price_description)

        AdvTradingCheckoutScreen(
            resource = configuration,
            money = bestPrice,
            direction = direction,
            state = buttonState,
            onOpenInfo = {
                limitPriceTitle?.let { title ->
                    navController.openMinimalInfoSheet(
                        title = title,
                        description = limitPriceDescription,
                    )
                }
            },
            onCreateOrder = {
                viewModel.onIntent(AdvTradingCheckoutIntent.CreateOrder)
            },
            onError = { state ->
                when (val error = state.error) {
                    is AdvTradingError.NotEnoughBalance -> {
                        // A balance shortfall opens the balance error destination for the currency
                        // in the error.
                        navController.toCheckoutBalanceError(error.currency)
                    }
                    is AdvTradingError.AboveMaxLimit,
                    is AdvTradingError.BelowMinLimit,
                    -> {
                        // A min or max limit error goes back so the user can change the amount.
                        onBackPressed()
                    }
                }
            },
            onBackPressed = onBackPressed,
            onClose = close,
        )

        // Listens on this screen's back-stack entry for updates posted under this key. Receiving
        // one goes back, in the same way as the limit errors.
        backStackEntry?.CollectStateUpdates<Any>(
            key = "ADV_TRADING_UPDATE_AMOUNT",
        ) {
            onBackPressed()
        }
    }
}

/**
 * Stateless layout. Every user action leaves through a callback, which also lets the previews
 * drive it with fixed values.
 */
@Composable
private fun AdvTradingCheckoutScreen(
    resource: DataResource<AdvTradingCheckoutConfigurationViewState>,
    money: Money?,
    direction: AdvTradingDirection,
    state: AdvTradingButtonState,
    onOpenInfo: () -> Unit,
    onCreateOrder: () -> Unit,
    onError: (AdvTradingButtonState.Error) -> Unit,
    onBackPressed: () -> Unit,
    onClose: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = stringResource(R.string.confirm_trade),
            onBackButtonClick = onBackPressed,
            onCloseButtonClick = onClose,
        )

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The content key is the resource class, so the transition animates only when the
            // state moves between Loading, Error and Data. New values inside Data replace the
            // content without an animation.
            AnimatedContent(
                targetState = resource,
                label = "configuration",
                contentKey = { it::class },
            ) { configuration ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(AppTheme.dimensions.smallSpacing),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    when (configuration) {
                        // Placeholder with three shimmer rows while the configuration loads.
                        DataResource.Loading -> ShimmerLoadingCard(
                            rowCount = 3,
                        )
                        is DataResource.Error -> CardAlertError(
                            title = stringResource(R.string.limit_order),
                            description = stringResource(R.string.common_error),
                        )
                        is DataResource.Data -> {
                            Data(
                                state = configuration.data,
                                money = money,
                                direction = direction,
                                buttonState = state,
                                onOpenInfo = onOpenInfo,
                                onCreateOrder = onCreateOrder,
                                onError = onError,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Order details for a loaded configuration. The weighted column takes all height above the button,
 * which keeps the button at the bottom of the screen.
 */
@Composable
private fun Data(
    state: AdvTradingCheckoutConfigurationViewState,
    money: Money?,
    direction: AdvTradingDirection,
    buttonState: AdvTradingButtonState,
    onOpenInfo: () -> Unit,
    onCreateOrder: () -> Unit,
    onError: (AdvTradingButtonState.Error) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight with fill set to false lets the card shrink to fit short content but never
            // grow past the space left. Longer content scrolls inside the card.
            Surface(
                shape = AppTheme.shapes.large,
                color = AppColors.backgroundSecondary,
                modifier = Modifier.weight(1f, false),
            ) {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    CheckoutRow(
                        label = stringResource(R.string.type),
                        value = stringResource(R.string.limit_order),
                    )

                    CheckoutRow(
                        label = stringResource(R.string.convert),
                        value = state.pairWithDirection,
                    )

                    CheckoutRow(
                        label = stringResource(R.string.quantity),
                        value = state.assetAmount.toStringWithSymbol(),
                    )

                    // The label comes from the configuration's own direction: Buy shows estimated
                    // cost and Sell shows total. The best-price row further down uses the
                    // direction parameter instead.
                    CheckoutRow(
                        label = stringResource(
                            id = when (state.direction) {
                                AdvTradingDirection.Buy -> R.string.estimated_cost
                                AdvTradingDirection.Sell -> R.string.common_total
                            },
                        ),
                        value = state.quoteAmount.toStringWithSymbol(),
                    )

                    CheckoutRow(
                        label = stringResource(
                            R.string.asset_limit_price,
                            state.assetAmount.currency.displayTicker,
                        ),
                        value = state.limitPrice.toStringWithSymbol(),
                        tooltipKey = "LIMIT_PRICE_TOOLTIP",
                        onTooltipClick = onOpenInfo,
                    )

                    // Read before the branch below because the fallback state has to start with
                    // this color.
                    val standardColor = AppColors.body
                    // Both branches give a State of Color read through value. When there is a best
                    // price, its decimal value drives rememberPriceChangeColor, with the standard
                    // color as the default. When there is none, a remembered state keeps the
                    // standard color.
                    val bestPriceColor = money?.let {
                        rememberPriceChangeColor(
                            defaultColor = standardColor,
                            price = it.toBigDecimal(),
                        )
                    } ?: remember { mutableStateOf(standardColor) }

                    // Buy orders are compared with the best ask and sell orders with the best bid.
                    val limitOrderLabel = when (direction) {
                        AdvTradingDirection.Buy -> stringResource(id = R.string.limit_best_ask)
                        AdvTradingDirection.Sell -> stringResource(id = R.string.limit_best_bid)
                    }

                    CheckoutRow(
                        label = limitOrderLabel,
                        value = money?.toStringWithSymbol().orEmpty(),
                        valueColor = bestPriceColor.value,
                    )

                    // The percentage is printed as the number followed by a sign, so a feePercent
                    // of 1.2 shows as "1.2%".
                    CheckoutRow(
                        label = stringResource(R.string.bcdc_fee),
                        value = "${state.feePercent}%",
                    )

                    CheckoutRow(
                        label = stringResource(R.string.adv_trading_order_time),
                        value = stringResource(id = R.string.adv_trading_order_time_until_canceled),
                    )
                }
            }

            Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))

            TermsAndConditions()

            Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
        }

        // Default shows the create button with its enabled or disabled state from buttonState.
        // Error shows an alert button whose text comes from the error.
        when (buttonState) {
            is AdvTradingButtonState.Default ->
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.create_limit_order),
                    onClick = onCreateOrder,
                    state = buttonState.state,
                    testTag = "CREATE_LIMIT_ORDER",
                )
            is AdvTradingButtonState.Error -> {
                // The whole error state goes to onError, which picks the navigation from the error
                // type.
                AlertButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = buttonState.error.text(),
                    onClick = { onError(buttonState) },
                )
            }
            is AdvTradingButtonState.QuickFills -> error("n/a")
        }
    }
}

/**
 * Thin wrapper over KeyValueTableRow with a single value. The tooltip action and its icon click
 * exist only when onTooltipClick is given; otherwise the click handler is a no-op.
 */
@Composable
private fun CheckoutRow(
    tooltipKey: String? = null,
    label: String,
    value: String,
    valueColor: Color = AppColors.body,
    onTooltipClick: (() -> Unit)? = null,
) {
    // A row built without onTooltipClick gets neither the tooltip action nor a working icon click.
    KeyValueTableRow(
        title = label,
        values = listOf(value),
        valueColor = valueColor,
        action = if (onTooltipClick != null) {
            KeyValueTableRowAction.Tooltip
        } else {
            null
        },
        onIconClicked = onTooltipClick ?: {},
    )
}
/**
 * Builds a single centred caption: leading legal text in the body color, a clickable terms span in
 * the primary color that opens the terms page through the local context, and closing legal text.
 * Single spaces are added between the three parts.
 */
@Composable
private fun TermsAndConditions() {
    val context = LocalContext.current
    Text(
        text = buildAnnotatedString {
            withStyle(SpanStyle(AppTheme.colors.body)) {
                append(stringResource(R.string.adv_trading_legal_1) + " ")
            }
            withStyle(SpanStyle(AppTheme.colors.primary)) {
                withLink(
                    LinkAnnotation.Clickable("TnC") {
                        context.openUrl("https://www.exchange.example/legal/terms")
                    },
                ) { append(stringResource(R.string.options_tos)) }
            }
            withStyle(SpanStyle(AppTheme.colors.body)) {
                append(" " + stringResource(R.string.adv_trading_legal_2))
            }
        },
        textAlign = TextAlign.Center,
        color = AppTheme.colors.title,
        style = AppTheme.typography.caption2,
    )
}
/**
 * Data state for a buy order with a 1.2 fee percent and an enabled create button.
 */
@Preview
@Composable
private fun PreviewAdvTradingCheckoutScreen() {
    AdvTradingCheckoutScreen(
        resource = DataResource.Data(
            AdvTradingCheckoutConfigurationViewState(
                limitPrice = Money.fromMajor(previewETH, 123.toBigDecimal()),
                assetAmount = Money.fromMajor(previewBTC, 123.toBigDecimal()),
                quoteAmount = Money.fromMajor(previewETH, 123.toBigDecimal()),
                feePercent = 1.2,
                direction = AdvTradingDirection.Buy,
            ),
        ),
        money = Money.fromMajor(previewBTC, 123.toBigDecimal()),
        direction = AdvTradingDirection.Buy,
        state = AdvTradingButtonState.Default(com.blockchain.componentlib.button.ButtonState.Enabled),
        onBackPressed = { },
        onClose = { },
        onOpenInfo = { },
        onCreateOrder = { },
        onError = { },
    )
}

/**
 * Loading state, which shows only the shimmer card even though a best price and button state are
 * supplied.
 */
@Preview
@Composable
private fun PreviewAdvTradingCheckoutScreen2() {
    AdvTradingCheckoutScreen(
        resource = DataResource.Loading,
        money = Money.fromMajor(previewBTC, 123.toBigDecimal()),
        direction = AdvTradingDirection.Buy,
        state = AdvTradingButtonState.Default(com.blockchain.componentlib.button.ButtonState.Enabled),
        onBackPressed = { },
        onClose = { },
        onOpenInfo = { },
        onCreateOrder = { },
        onError = { },
    )
}

/**
 * Error state built from an empty exception, which shows the alert card.
 */
@Preview
@Composable
private fun PreviewAdvTradingCheckoutScreen3() {
    AdvTradingCheckoutScreen(
        resource = DataResource.Error(Exception()),
        money = Money.fromMajor(previewBTC, 123.toBigDecimal()),
        direction = AdvTradingDirection.Buy,
        state = AdvTradingButtonState.Default(com.blockchain.componentlib.button.ButtonState.Enabled),
        onBackPressed = { },
        onClose = { },
        onOpenInfo = { },
        onCreateOrder = { },
        onError = { },
    )
}
