/*
 * Defines the centralized trading flow's navigation graph and the `NavHostController` helpers that
 * move between its screens. Each `to…` helper serializes its inputs into named string arguments,
 * and the matching destination in `centralizedTradingGraph` reads them back, failing fast when a
 * required one is absent or malformed. The enter-amount entry is the flow's anchor:
 * `backToEnterAmount` can hand a ticker back to it through its saved state, and `closeFlow` pops
 * it to leave the flow. The status screen also reads the enter-amount entry's init argument to
 * decide whether this is a first buy.
 */
package com.blockchain.centralizedtrading.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.blockchain.centralizedtrading.checkout.composable.CentralizedTradingCheckout
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.domain.CentralizedTradingQuote
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.enteramount.composable.CentralizedTradingEnterAmount
import com.blockchain.centralizedtrading.enteramount.composable.CentralizedTradingEnterAmountArg
import com.blockchain.centralizedtrading.ordertype.composable.CentralizedTradingOrderType
import com.blockchain.centralizedtrading.source.CentralizedTradingSourceContext
import com.blockchain.centralizedtrading.source.composable.CentralizedTradingSelectSource
import com.blockchain.centralizedtrading.status.composable.CentralizedTradingStatus
import com.blockchain.centralizedtrading.target.composable.CentralizedTradingSelectTarget
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.domaincomponents.recurringbuy.composable.RecurringBuyFrequencies
import com.blockchain.navigation.NavArgument

import java.math.BigDecimal

import kotlinx.serialization.json.Json

/**
 * When `arg` is given it becomes the default value of the enter-amount argument, so the entry can
 * open without navigation arguments; when it is null no argument is declared and a caller must
 * supply one through `toCentralizedTrading`.
 */
fun NavGraphBuilder.centralizedTradingGraph(
    backNavigation: BackNavigation,
    arg: CentralizedTradingEnterAmountArg? = null,
    activityClose: (() -> Unit)? = null
) {
    composable(
        destination = CentralizedTradingDestination.EnterAmount,
        arguments = listOfNotNull(
            if (arg != null) {
                // The argument is declared as a nullable string because the arg object is carried
                // as JSON text, decoded again when the screen composes.
                navArgument("ARG_CENTRALIZED_TRADING_INIT_ARG") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = Json.encodeToString(CentralizedTradingEnterAmountArg.serializer(), arg)
                }
            } else null
        )
    ) { backStackEntry ->
        val navController = localNavControllerProvider.current
        // Keyed only on the controller, so this keeps the entry that was current at first
        // composition; its saved-state handle is then re-read on every recomposition.
        val currentBackStack = remember(navController) { navController.currentBackStackEntry }
        val savedStateHandle = currentBackStack?.savedStateHandle
        val navigation = LocalBlockchainFeatureNavigation.current

        // If neither the declared default nor a navigated argument supplied this JSON, the elvis
        // below throws, so the screen cannot open without an arg.
        val initArgJson = backStackEntry.arguments?.getComposeArgument("ARG_CENTRALIZED_TRADING_INIT_ARG")
        val initArg = initArgJson
            ?.let { Json.decodeFromString(CentralizedTradingEnterAmountArg.serializer(), it) }
            ?: throw IllegalStateException("invalid arg $initArgJson")

        // A ticker written to this entry's saved state by backToEnterAmount overrides the one in
        // the init arg.
        val enterAmountArg: CentralizedTradingEnterAmountArg = if (savedStateHandle != null) {
            // The key matches the one `backToEnterAmount` writes; a null here means no ticker was
            // handed back.
            val selectedTicker: String? = savedStateHandle["SELECTED_TICKER"]
            if (selectedTicker != null) {
                // All three subtypes expose `networkTicker`, but `copy` is per subtype, so each
                // branch copies its own type.
                when (initArg) {
                    is CentralizedTradingEnterAmountArg.Buy -> initArg.copy(networkTicker = selectedTicker)
                    is CentralizedTradingEnterAmountArg.Sell -> initArg.copy(networkTicker = selectedTicker)
                    is CentralizedTradingEnterAmountArg.Swap -> initArg.copy(networkTicker = selectedTicker)
                }
            } else initArg
        } else initArg

        // Buy opens the asset picker and Sell opens the account picker; Swap yields null, which
        // sends it to the else branch with no picker step.
        val selectTickerNavigation: (() -> Unit)? = remember(enterAmountArg) {
            when (enterAmountArg) {
                is CentralizedTradingEnterAmountArg.Buy -> { { navigation.startBuySelectAsset() } }
                is CentralizedTradingEnterAmountArg.Sell -> { { navigation.startSellSelectAccount() } }
                is CentralizedTradingEnterAmountArg.Swap -> null
            }
        }

        if (selectTickerNavigation != null) {
            // Seeded from the arg's ticker and re-created whenever `enterAmountArg` changes, for
            // example after a ticker arrives through saved state.
            val ticker: MutableState<String?> = remember(enterAmountArg) { mutableStateOf(enterAmountArg.networkTicker) }
            if (ticker.value == null) {
                // no ticker yet: open the picker, unless the user already backed out of it
                LaunchedEffect(key1 = Unit) {
                    // Only the presence of the key is checked, not its value. When it is present
                    // this entry is popped through `backNavigation` instead of reopening the
                    // picker.
                    if (savedStateHandle != null && savedStateHandle.contains(SAVED_STATE_FINISHED)) {
                        backNavigation.navigateBack(backStackEntry)
                    } else {
                        // Launched with a `Unit` key, so the picker opens once while this branch
                        // stays in composition, not on every recomposition.
                        selectTickerNavigation.invoke()
                    }
                }
            }
            // The amount screen is shown only once a ticker exists; while it is null this branch
            // renders nothing behind the picker.
            ticker.value?.let { updateTicker ->
                ChromeSingleScreen {
                    // Rebuilds the arg from the ticker state so the screen always receives the
                    // ticker held in `ticker`.
                    val arg = when (enterAmountArg) {
                        is CentralizedTradingEnterAmountArg.Buy -> enterAmountArg.copy(networkTicker = updateTicker)
                        is CentralizedTradingEnterAmountArg.Sell -> enterAmountArg.copy(networkTicker = updateTicker)
                        is CentralizedTradingEnterAmountArg.Swap -> enterAmountArg.copy(networkTicker = updateTicker)
                    }
                    CentralizedTradingEnterAmount(
                        arg = arg,
                        onBack = { backNavigation.navigateBack(backStackEntry) }
                    )
                }
            }
        } else {
            ChromeSingleScreen {
                // Swap reaches here with whatever ticker the arg holds, including none, because it
                // has no picker step.
                CentralizedTradingEnterAmount(
                    arg = enterAmountArg,
                    onBack = { backNavigation.navigateBack(backStackEntry) }
                )
            }
        }
    }

    bottomSheet(
        CentralizedTradingDestination.SelectSource
    ) { _, backStackEntry ->
        val sourceContext = backStackEntry.arguments?.getComposeArgument("ARG_CENTRALIZED_TRADING_SOURCE_CONTEXT")?.let {
            // A missing or unknown name falls back to `SHOW_ALL`; for example the string "FOO"
            // matches no entry and yields `SHOW_ALL`.
            CentralizedTradingSourceContext.values()
                .firstOrNull { values -> values.name == it } ?: CentralizedTradingSourceContext.SHOW_ALL
        } ?: CentralizedTradingSourceContext.SHOW_ALL

        ChromeBottomSheet(
            onDismiss = {
                backNavigation.navigateBack(backStackEntry)
            }
        ) {
            CentralizedTradingSelectSource(
                initialContext = sourceContext,
                close = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }

    bottomSheet(
        CentralizedTradingDestination.SelectTarget
    ) { _, backStackEntry ->
        val sourceJson = backStackEntry.arguments?.getComposeArgument("ARG_CENTRALIZED_TRADING_SOURCE_SELECTION")
        // The selection arrives as JSON from `toCentralizedTradingSelectTarget`. A missing value
        // throws, and text that does not decode fails inside `decodeFromString`.
        val arg = sourceJson?.let {
            Json.decodeFromString(CentralizedTradingAssetSelection.serializer(), it)
        } ?: throw IllegalStateException("invalid source $sourceJson")

        ChromeBottomSheet(
            onDismiss = {
                backNavigation.navigateBack(backStackEntry)
            }
        ) {
            CentralizedTradingSelectTarget(
                selectedToken = arg,
                onDismiss = { backNavigation.navigateBack(backStackEntry) },
            )
        }
    }

    bottomSheet(
        CentralizedTradingDestination.SelectOrderType
    ) { _, backStackEntry ->
        val selectedOrderType = backStackEntry.arguments?.getComposeArgument("ARG_SELECTED_ORDER_TYPE")?.let {
            // Here the argument holds a plain enum name. Because the elvis covers the whole chain,
            // both a missing argument and an unknown name end in the exception.
            CentralizedTradingOrderType.values()
                .firstOrNull { values -> values.name == it }
        } ?: throw IllegalStateException("null order type")

        ChromeBottomSheet(
            onDismiss = {
                backNavigation.navigateBack(backStackEntry)
            }
        ) {
            CentralizedTradingOrderType(
                selected = selectedOrderType,
                close = { backNavigation.navigateBack(backStackEntry) }
            )
        }
    }

    bottomSheet(
        CentralizedTradingDestination.SelectRecurringBuyFrequency
    ) { _, backStackEntry ->
        val fiatPaymentMethodId =
            backStackEntry.arguments?.getComposeArgument("ARG_SELECTED_PAYMENT_METHOD_ID")
        // Both arguments are optional: a missing or unknown frequency name gives null, and the
        // payment method id is null when `toSelectRecurringBuy` omitted it.
        val selectedRBFrequency = backStackEntry.arguments?.getComposeArgument("ARG_RB_FREQUENCY")?.let {
            RecurringBuyFrequency.values().firstOrNull { rb -> rb.name == it }
        }
        ChromeBottomSheet(
            onDismiss = {
                backNavigation.navigateBack(backStackEntry)
            }
        ) {
            // The picker is always opened with `isAddingPaymentMethod` false from this graph.
            RecurringBuyFrequencies(
                paymentMethodId = fiatPaymentMethodId,
                isAddingPaymentMethod = false,
                rbFrequency = selectedRBFrequency,
                onNavigateBack = { backNavigation.navigateBack(backStackEntry) },
            )
        }
    }

    composable(
        destination = CentralizedTradingDestination.Checkout
    ) { backStackEntry ->
        val navController = localNavControllerProvider.current

        // Same key name as the order-type sheet, but here `toCentralizedTradingCheckout` stores
        // the JSON of an order-type option rather than an enum name.
        val orderTypeJson = backStackEntry.arguments?.getComposeArgument("ARG_SELECTED_ORDER_TYPE")
        val selectedOrderTypeOption = orderTypeJson?.let {
            Json.decodeFromString(CentralizedTradingOrderTypeOption.serializer(), it)
        } ?: throw IllegalStateException("invalid arg $orderTypeJson")

        ChromeSingleScreen {
            // Going home from checkout leaves the flow through `closeFlow`, either closing the
            // host activity or popping back past the enter-amount entry.
            CentralizedTradingCheckout(
                selectedOrderType = selectedOrderTypeOption,
                onBack = { backNavigation.navigateBack(backStackEntry) },
                onGoHome = { navController.closeFlow(activityClose) },
            )
        }
    }

    composable(
        destination = CentralizedTradingDestination.Status
    ) { backStackEntry ->
        val navController = localNavControllerProvider.current

        // The quote id is required; without it the screen throws rather than showing a status with
        // no quote.
        val quoteId = backStackEntry.arguments?.getComposeArgument("ARG_QUOTE_ID") ?: throw IllegalStateException(
            "missing quoteId"
        )

        // The amount travels as decimal text written by `toCentralizedTradingStatus`, so "0.5"
        // becomes `BigDecimal` 0.5; text that is not a number makes `toBigDecimal` throw
        // `NumberFormatException`.
        val quoteAmount = backStackEntry.arguments?.getComposeArgument("ARG_QUOTE_AMOUNT")?.toBigDecimal()
            ?: throw IllegalStateException(
                "missing quoteAmount"
            )

        val orderTypeJson = backStackEntry.arguments?.getComposeArgument("ARG_SELECTED_ORDER_TYPE")
        val selectedOrderTypeOption =
            orderTypeJson
                ?.let {
                    Json.decodeFromString(CentralizedTradingOrderTypeOption.serializer(), it)
                } ?: throw IllegalStateException(
                "invalid arg $orderTypeJson"
            )

        // Computed once per entry. It needs the enter-amount entry on the back stack, since
        // `getBackStackEntry` throws `IllegalArgumentException` when the route is absent.
        val isFirstBuy = remember(backStackEntry) {
            // It reads the original init argument, not any ticker override from saved state; only
            // that argument carries `isFirstBuy`.
            val initArg = navController.getBackStackEntry(CentralizedTradingDestination.EnterAmount.route)
                .arguments?.getComposeArgument("ARG_CENTRALIZED_TRADING_INIT_ARG")
                ?.let { Json.decodeFromString(CentralizedTradingEnterAmountArg.serializer(), it) }

            (initArg as? CentralizedTradingEnterAmountArg.Buy)?.isFirstBuy ?: false
        }

        ChromeSingleScreen {
            // The back action returns to the existing amount screen through `backToEnterAmount`
            // with no ticker, so no saved-state value is written.
            CentralizedTradingStatus(
                quoteId = quoteId,
                amountReceived = quoteAmount,
                selectedOrderType = selectedOrderTypeOption,
                onBack = navController::backToEnterAmount,
                onGoHome = {
                    navController.closeFlow(activityClose)
                },
                isFirstBuy = isFirstBuy
            )
        }
    }
}

/**
 * A host-supplied close callback takes precedence. Otherwise the pop is inclusive of the
 * enter-amount route, so it and every flow screen above it leave the back stack.
 */
private fun NavHostController.closeFlow(activityClose: (() -> Unit)?) {
    if (activityClose != null) {
        activityClose.invoke()
    } else {
        popBackStack(route = CentralizedTradingDestination.EnterAmount.route, inclusive = true)
    }
}

/**
 * Saved-state key checked by the enter-amount destination to decide whether to leave instead of
 * reopening the ticker picker.
 */
private const val SAVED_STATE_FINISHED = "CANCELED"

/**
 * The ticker must be written before popping, while the entry is still looked up by route;
 * `inclusive = false` keeps that entry, so it recomposes and reads `SELECTED_TICKER`.
 */
private fun NavHostController.backToEnterAmount(withTicker: String? = null) {
    if (withTicker != null) {
        getBackStackEntry(CentralizedTradingDestination.EnterAmount.route)
            .savedStateHandle["SELECTED_TICKER"] = withTicker
    }
    popBackStack(
        route = CentralizedTradingDestination.EnterAmount.route,
        inclusive = false
    )
}

/**
 * Encodes the arg as JSON under the same key the enter-amount destination decodes; `navBuilder`
 * lets callers add options such as back-stack popping.
 */
fun NavHostController.toCentralizedTrading(
    arg: CentralizedTradingEnterAmountArg,
    navBuilder: (NavOptionsBuilder.() -> Unit)? = null,
) {
    navigateTo(
        destination = CentralizedTradingDestination.EnterAmount,
        arguments = listOf(
            NavArgument(
                key = "ARG_CENTRALIZED_TRADING_INIT_ARG",
                value = Json.encodeToString(CentralizedTradingEnterAmountArg.serializer(), arg)
            )
        ),
        builder = navBuilder
    )
}

/**
 * The context enum is passed as is; the sheet matches it by name and falls back to `SHOW_ALL`.
 */
fun NavHostController.toCentralizedTradingSelectSource(
    sourceContext: CentralizedTradingSourceContext
) {
    navigateTo(
        destination = CentralizedTradingDestination.SelectSource,
        arguments = listOf(
            NavArgument(key = "ARG_CENTRALIZED_TRADING_SOURCE_CONTEXT", value = sourceContext)
        )
    )
}

/**
 * The source is reduced to a serializable selection before encoding, since only the ticker or
 * payment method id is needed by the target sheet.
 */
fun NavHostController.toCentralizedTradingSelectTarget(
    source: CentralizedTradingSource
) {
    navigateTo(
        destination = CentralizedTradingDestination.SelectTarget,
        arguments = listOf(
            NavArgument(
                key = "ARG_CENTRALIZED_TRADING_SOURCE_SELECTION",
                value = Json.encodeToString(
                    CentralizedTradingAssetSelection.serializer(),
                    source.selection()
                )
            )
        )
    )
}

/**
 * The current order type is passed so the sheet can show it as selected; the destination throws
 * when it cannot match the name.
 */
fun NavHostController.toCentralizedTradingSelectOrderType(
    selectedOrderType: CentralizedTradingOrderType
) {
    navigateTo(
        destination = CentralizedTradingDestination.SelectOrderType,
        arguments = listOf(
            NavArgument(key = "ARG_SELECTED_ORDER_TYPE", value = selectedOrderType)
        )
    )
}

/**
 * Either argument may be absent; the destination then receives null for it.
 */
fun NavHostController.toSelectRecurringBuy(
    paymentMethod: CentralizedTradingSource.FiatPaymentMethod?,
    selectedRBFrequency: RecurringBuyFrequency?
) {
    navigateTo(
        destination = CentralizedTradingDestination.SelectRecurringBuyFrequency,
        arguments = listOfNotNull(
            if (paymentMethod != null) {
                NavArgument(
                    key = "ARG_SELECTED_PAYMENT_METHOD_ID",
                    value = paymentMethod.method.id
                )
            } else {
                null
            },
            if (selectedRBFrequency != null) {
                NavArgument(
                    key = "ARG_RB_FREQUENCY",
                    value = selectedRBFrequency
                )
            } else {
                null
            }
        )
    )
}

/**
 * A crypto account maps to its currency's network ticker, and a fiat payment method maps to its
 * method id.
 */
private fun CentralizedTradingSource.selection(): CentralizedTradingAssetSelection = when (this) {
    is CentralizedTradingSource.CryptoAccount -> {
        CentralizedTradingAssetSelection.CryptoAsset(accountWithBalance.currency.networkTicker)
    }
    is CentralizedTradingSource.FiatPaymentMethod -> {
        CentralizedTradingAssetSelection.PaymentMethod(
            id = method.id
        )
    }
}

/**
 * The option is sent as JSON because the checkout destination decodes it with the same serializer.
 */
fun NavHostController.toCentralizedTradingCheckout(
    orderTypeOption: CentralizedTradingOrderTypeOption
) {
    navigateTo(
        destination = CentralizedTradingDestination.Checkout,
        arguments = listOf(
            NavArgument(
                key = "ARG_SELECTED_ORDER_TYPE",
                value = Json.encodeToString(
                    CentralizedTradingOrderTypeOption.serializer(),
                    orderTypeOption
                )
            )
        )
    )
}

/**
 * Each value is encoded to text that the status destination parses back: the id is used as is, the
 * amount is decimal text, and the order type is JSON.
 */
fun NavHostController.toCentralizedTradingStatus(
    quote: CentralizedTradingQuote,
    orderTypeOption: CentralizedTradingOrderTypeOption
) {
    navigateTo(
        destination = CentralizedTradingDestination.Status,
        arguments = listOf(
            NavArgument(
                key = "ARG_QUOTE_ID",
                value = quote.id
            ),
            NavArgument(
                key = "ARG_QUOTE_AMOUNT",
                value = quote.amountToReceive.toBigDecimal().toString()
            ),
            NavArgument(
                key = "ARG_SELECTED_ORDER_TYPE",
                value = Json.encodeToString(CentralizedTradingOrderTypeOption.serializer(), orderTypeOption)
            )
        )
    )
}
