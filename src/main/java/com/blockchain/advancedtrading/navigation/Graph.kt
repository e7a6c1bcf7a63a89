/*
 * Registers the advanced-trading screens and bottom sheets on a navigation graph, and provides
 * NavHostController helpers that open them with named string arguments. The helpers turn domain
 * values into plain strings: pairs become raw values, directions become enum values, money becomes
 * major-unit decimals and currencies become network tickers. Each destination that takes arguments
 * reads them back from its back-stack entry, rebuilds the objects through the asset catalogue or
 * currency lookup, and fails with error when a required one is missing. The enter-amount screen is
 * the entry point: it takes its pair from saved state or a JSON argument, and otherwise redirects
 * to initial pair selection. Checkout and status end the whole flow through closeFlow, while other
 * screens only go back one step through BackNavigation.
 */
package com.blockchain.advancedtrading.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.activity.composable.AdvTradingActivity
import com.blockchain.advancedtrading.amount.composable.AdvTradingEnterAmount
import com.blockchain.advancedtrading.amount.composable.AdvTradingNotEnoughBalance
import com.blockchain.advancedtrading.checkout.composable.AdvTradingCheckout
import com.blockchain.advancedtrading.checkout.composable.AdvTradingCheckoutBalanceError
import com.blockchain.advancedtrading.intro.composable.LimitOrderIntro
import com.blockchain.advancedtrading.migration.composable.ExchangeMigration
import com.blockchain.advancedtrading.orderdetail.composable.AdvTradingOrderDetail
import com.blockchain.advancedtrading.selectpair.composable.AdvTradingSelectPair
import com.blockchain.advancedtrading.selectpair.composable.AdvTradingSelectPairDisplayType
import com.blockchain.advancedtrading.status.composable.AdvTradingStatus
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.AdvTradingArg
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.koin.payloadScope
import com.blockchain.navigation.NavArgument
import com.blockchain.presentation.currency.rememberCurrency
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.serialization.json.Json
import org.koin.compose.koinInject

/**
 * Ends the trading flow. When a callback is supplied, only that callback runs; otherwise the back
 * stack is popped down to the enter-amount route.
 */
private fun NavHostController.closeFlow(activityClose: (() -> Unit)?) {
    if (activityClose != null) {
        activityClose()
    } else {
        // inclusive = true also removes the enter-amount entry, so the user lands on whatever was
        // below it. saveState = false keeps none of the popped entries' state for a later return.
        popBackStack(
            route = AdvTradingDestination.TradingEnterAmount.route,
            inclusive = true,
            saveState = false
        )
    }
}

/**
 * Reduces the domain argument to a serializable form that holds only strings. A single currency
 * keeps its network ticker, and a pair keeps its raw value together with its direction.
 */
private fun AdvTradingArg.toNavArg(): AdvTradingNavArg = when (this) {
    is AdvTradingArg.SingleCurrency -> AdvTradingNavArg.SingleCurrency(currency.networkTicker)
    is AdvTradingArg.Pair -> AdvTradingNavArg.Pair(currencyPair.rawValue, direction)
}

/**
 * activityClose is only used by closeFlow, which the checkout and status screens call. The other
 * screens rely on backNavigation alone.
 */
fun NavGraphBuilder.advTradingGraph(backNavigation: BackNavigation, activityClose: (() -> Unit)? = null) {
    composable(AdvTradingDestination.ExchangeMigration) {
        ChromeSingleScreen {
            ExchangeMigration(
                onBack = remember(backNavigation, it) {
                    { backNavigation.navigateBack(it) }
                }
            )
        }
    }
    bottomSheet(AdvTradingDestination.LimitOrderIntro) {
        ChromeBottomSheet(
            onDismiss = remember(backNavigation, it) {
                { backNavigation.navigateBack(it) }
            }
        ) {
            LimitOrderIntro(
                onCtaClicked = remember(backNavigation, it) {
                    { backNavigation.navigateBack(it) }
                }
            )
        }
    }
    composable(AdvTradingDestination.TradingEnterAmount) { entry ->
        val assetCatalogue: AssetCatalogue = koinInject(scope = payloadScope)
        val navController = localNavControllerProvider.current
        // Remembered per controller, so this is the entry that was current when this destination
        // first composed. It is null when no entry is current.
        val savedStateHandle: SavedStateHandle? =
            remember(navController) { navController.currentBackStackEntry }?.savedStateHandle
        // Decodes the JSON written by toAdvTradingEnterAmount. The result is null when that helper
        // was called with a null arg.
        val toArg = entry.arguments?.getComposeArgument("ARG_ADV_TRADING")?.let {
            Json.decodeFromString(AdvTradingNavArg.serializer(), it)
        }

        // a pair chosen on the initial pair screen takes precedence over the navigation argument
        val initialPair = savedStateHandle?.get<String>("ADV_TRADING_INITIAL_SELECTED_PAIR")
        val initialDirection = savedStateHandle?.get<AdvTradingDirection>("ADV_TRADING_INITIAL_SELECTED_DIRECTION")
        // The saved pair is used only when both the pair and the direction are present. Otherwise
        // the navigation argument is used, which may be null or a SingleCurrency.
        val advTradingArg = (
            if (initialPair != null && initialDirection != null) {
                AdvTradingNavArg.Pair(
                    pairNetworkTickers = initialPair,
                    direction = initialDirection
                )
            } else {
                null
            }
            ) ?: toArg
        // Non-null only for a Pair. It is the only case in which the amount screen is drawn.
        val pairArg = remember(advTradingArg) {
            advTradingArg as? AdvTradingNavArg.Pair
        }
        // Without a pair nothing is shown. Instead a one-shot effect either closes the flow, when
        // there is no saved state to receive a choice, or opens initial pair selection.
        if (advTradingArg !is AdvTradingNavArg.Pair) {
            // For a SingleCurrency argument, its ticker becomes the filter for the pair list. For
            // a null argument, no filter is sent.
            val currency = (advTradingArg as? AdvTradingNavArg.SingleCurrency)?.networkTicker?.let {
                rememberCurrency(it)
            }
            // Keyed on Unit, so the redirect runs once while this branch stays composed. It does
            // not repeat on recomposition.
            LaunchedEffect(Unit) {
                if (savedStateHandle == null) {
                    navController.closeFlow(activityClose)
                } else {
                    // The first declared direction is the default, and no pair is preselected.
                    navController.toAdvTradingSelectInitialPair(
                        direction = AdvTradingDirection.entries.first(),
                        selectedPair = null,
                        filterCurrency = currency
                    )
                }
            }
        }
        pairArg?.let { pair ->
            ChromeSingleScreen {
                // fromRawPair returns null for a raw value the catalogue cannot resolve, and error
                // then throws while composing.
                AdvTradingEnterAmount(
                    AdvTradingArg.Pair(
                        CurrencyPair.fromRawPair(pair.pairNetworkTickers, assetCatalogue)
                            ?: error("cannot load currency pair ${pair.pairNetworkTickers}"),
                        pair.direction
                    ),
                    remember(backNavigation, entry) {
                        { backNavigation.navigateBack(entry) }
                    }
                )
            }
        }
    }

    // Bottom-sheet variant in UpdatePair mode. toAdvTradingSelectPair opens it with a direction
    // and an optional current pair.
    bottomSheet(AdvTradingDestination.SelectPair) { entry ->
        ChromeBottomSheet(
            true,
            onDismiss = remember(backNavigation, entry) { { backNavigation.navigateBack(entry) } }
        ) {
            advTradingGraphSelectPairs(
                navigation = backNavigation,
                type = AdvTradingSelectPairDisplayType.UpdatePair,
                entry = entry
            )
        }
    }
    // Full-screen variant in InitialPair mode. It is reached only through the enter-amount
    // redirect, which may pass a TICKER filter.
    composable(SelectInitialPairDestination) {
        ChromeSingleScreen {
            advTradingGraphSelectPairs(
                navigation = backNavigation,
                type = AdvTradingSelectPairDisplayType.InitialPair,
                entry = it
            )
        }
    }

    // TICKER is required. A missing argument throws during composition.
    bottomSheet(AdvTradingDestination.NotEnoughBalance) { entry ->
        val currency: Currency = entry.arguments?.getComposeArgument("TICKER")?.let {
            rememberCurrency(it)
        } ?: error("Check failed.")

        ChromeBottomSheet(
            onDismiss = remember(backNavigation, entry) { { backNavigation.navigateBack(entry) } }
        ) {
            // The call-to-action and dismissing the sheet both just go back one step.
            AdvTradingNotEnoughBalance(
                currency = currency,
                onCtaClicked = remember(backNavigation, entry) { { backNavigation.navigateBack(entry) } }
            )
        }
    }

    // Rebuilds the five arguments written by toAdvTradingCheckout. Each one is required.
    composable(AdvTradingDestination.Checkout) { entry ->
        val navController = localNavControllerProvider.current
        val assetCatalogue: AssetCatalogue = koinInject()
        val pair = remember(entry) {
            entry.arguments?.getComposeArgument("PAIR")?.let {
                // The whole raw pair value is passed here, even though the parameter is named for
                // a single ticker.
                CurrencyPair.fromRawPair(
                    fromCurrencyTicker = it,
                    assetCatalogue = assetCatalogue
                )
            }
        } ?: error("Check failed.")
        val direction = remember(entry) {
            entry.arguments?.getComposeArgument("DIRECTION")?.let {
                // Matched against enum names, so an unrecognised string yields null and then the
                // error.
                AdvTradingDirection.entries.toTypedArray().find { dir -> dir.name == it }
            }
        } ?: error("Check failed.")
        val price = remember(entry) {
            entry.arguments?.getComposeArgument("PRICE")?.let {
                // Price is expressed in the pair's destination currency. For example, "0.05"
                // becomes 0.05 major units of the destination. A malformed number makes BigDecimal
                // throw.
                Money.fromMajor(pair.destination, BigDecimal(it))
            }
        } ?: error("Check failed.")
        // The amount may be in either currency of the pair, so its ticker arrives separately. It
        // must match one of pair.currencies, or the error is raised.
        val amountCurrency = remember(entry) {
            entry.arguments?.getComposeArgument("AMOUNT_CURRENCY")?.let { currencyTicker ->
                pair.currencies.find { it.networkTicker == currencyTicker }
            }
        } ?: error("Check failed.")
        val amount = remember(entry) {
            entry.arguments?.getComposeArgument("AMOUNT")?.let {
                // Depends on amountCurrency above, so these steps must stay in this order.
                Money.fromMajor(amountCurrency, BigDecimal(it))
            }
        } ?: error("Check failed.")

        ChromeSingleScreen {
            // Back removes only the checkout screen, while close ends the whole flow through
            // closeFlow.
            AdvTradingCheckout(
                currencyPair = pair,
                direction = direction,
                price = price,
                amount = amount,

                onBackPressed = remember(backNavigation, entry) { { backNavigation.navigateBack(entry) } },
                close = remember(navController, activityClose) {
                    { navController.closeFlow(activityClose) }
                }
            )
        }
    }

    // Same pattern as NotEnoughBalance: a required TICKER, and a CTA that only goes back.
    bottomSheet(AdvTradingDestination.CheckoutBalanceError) { entry ->
        val currency: Currency = entry.arguments?.getComposeArgument("TICKER")?.let {
            rememberCurrency(it)
        } ?: error("Check failed.")

        ChromeBottomSheet(
            onDismiss = remember(backNavigation, entry) { { backNavigation.navigateBack(entry) } }
        ) {
            AdvTradingCheckoutBalanceError(
                currency = currency,
                onCtaClicked = remember(backNavigation, entry) { { backNavigation.navigateBack(entry) } }
            )
        }
    }

    composable(
        destination = AdvTradingDestination.Status,
        logTag = { args ->
            args.getComposeArgument("IS_SUCCESSFUL")?.let {
                // toBoolean is true only for "true", ignoring case. For example, "TRUE" logs
                // success and "yes" logs failure.
                if (it.toBoolean()) "ADV_TRADING_STATUS_SUCCESS" else "ADV_TRADING_STATUS_FAILED"
            } ?: AdvTradingDestination.Status.routeHost
        }
    ) { entry ->
        val navController = localNavControllerProvider.current

        // Any value other than "true" becomes false instead of an error. Only a missing argument
        // throws.
        val isSuccessful = remember(entry) {
            entry.arguments?.getComposeArgument("IS_SUCCESSFUL")?.toBoolean()
        } ?: error("Check failed.")

        val direction = remember(entry) {
            entry.arguments?.getComposeArgument("DIRECTION")?.let {
                AdvTradingDirection.entries.toTypedArray().find { dir -> dir.name == it }
            }
        } ?: error("Check failed.")

        val assetCatalogue: AssetCatalogue = koinInject()
        val currencyPair = remember(entry) {
            entry.arguments?.getComposeArgument("PAIR")?.let {
                CurrencyPair.fromRawPair(
                    fromCurrencyTicker = it,
                    assetCatalogue = assetCatalogue
                )
            }
        } ?: error("Check failed.")
        val assetAmount = remember(entry) {
            entry.arguments?.getComposeArgument("ASSET_AMOUNT")?.let {
                // The asset amount is in the pair's source currency, while the quote amount and
                // the price below are in its destination currency.
                Money.fromMajor(currencyPair.source, BigDecimal(it))
            }
        } ?: error("Check failed.")
        val quoteAmount = remember(entry) {
            entry.arguments?.getComposeArgument("QUOTE_AMOUNT")?.let {
                Money.fromMajor(currencyPair.destination, BigDecimal(it))
            }
        } ?: error("Check failed.")
        val price = remember(entry) {
            entry.arguments?.getComposeArgument("PRICE")?.let {
                Money.fromMajor(currencyPair.destination, BigDecimal(it))
            }
        } ?: error("Check failed.")

        ChromeSingleScreen {
            // The single action on the status screen closes the whole flow; there is no step back
            // to checkout.
            AdvTradingStatus(
                isSuccessful = isSuccessful,
                direction = direction,
                assetAmount = assetAmount,
                quoteAmount = quoteAmount,
                price = price,

                onClick = remember(navController, activityClose) {
                    { navController.closeFlow(activityClose) }
                }
            )
        }
    }

    // Takes no arguments, and back returns one step.
    composable(AdvTradingDestination.Activity) {
        ChromeSingleScreen {
            AdvTradingActivity(
                onBackPressed = remember(backNavigation, it) { { backNavigation.navigateBack(it) } }
            )
        }
    }

    // ORDER_ID is required and is passed on unchanged as a string.
    bottomSheet(AdvTradingDestination.OrderDetail) { entry ->
        val orderId: String = entry.arguments?.getComposeArgument("ORDER_ID") ?: error("Check failed.")

        ChromeBottomSheet(
            onDismiss = remember(backNavigation, entry) { { backNavigation.navigateBack(entry) } }
        ) {
            AdvTradingOrderDetail(
                orderId = orderId,
                close = remember(backNavigation, entry) { { backNavigation.navigateBack(entry) } }
            )
        }
    }
}

/**
 * Shared body for both pair-selection destinations, which differ only in display type.
 */
@Composable
private fun advTradingGraphSelectPairs(
    navigation: BackNavigation,
    type: AdvTradingSelectPairDisplayType,
    entry: NavBackStackEntry
) {
    // DIRECTION is required, and a missing or unknown name throws.
    val direction = remember(entry) {
        entry.arguments?.getComposeArgument("DIRECTION")?.let {
            AdvTradingDirection.entries.toTypedArray().find { dir -> dir.name == it }
        }
    } ?: error("Check failed.")

    val assetCatalogue: AssetCatalogue = koinInject()
    // Optional. It is null when PAIR is absent or when the catalogue cannot resolve it.
    val selectedPair = remember(entry) {
        entry.arguments?.getComposeArgument("PAIR")?.let {
            CurrencyPair.fromRawPair(
                fromCurrencyTicker = it,
                assetCatalogue = assetCatalogue
            )
        }
    }
    // Optional filter taken from TICKER. Only the initial-pair helper sends it.
    val filterCurrency = entry.arguments?.getComposeArgument("TICKER")?.let {
        rememberCurrency(it)
    }

    AdvTradingSelectPair(
        direction = direction,
        selectedCurrencyPair = selectedPair,
        filteredCurrency = filterCurrency,
        displayType = type,
        onBack = remember(navigation, entry) { { navigation.navigateBack(entry) } }
    )
}

/**
 * Opens the limit-order intro sheet with no arguments.
 */
fun NavHostController.toLimitOrderIntro() {
    navigateTo(AdvTradingDestination.LimitOrderIntro)
}

/**
 * Opens the migration screen with no arguments.
 */
fun NavHostController.toExchangeMigration() {
    navigateTo(AdvTradingDestination.ExchangeMigration)
}

/**
 * A null arg sends no argument, which makes the enter-amount screen redirect to pair selection.
 * navBuilder is forwarded as navigation options.
 */
fun NavHostController.toAdvTradingEnterAmount(
    arg: AdvTradingArg?,
    navBuilder: (NavOptionsBuilder.() -> Unit)? = null
) {
    navigateTo(
        destination = AdvTradingDestination.TradingEnterAmount,
        arguments = listOfNotNull(
            arg?.toNavArg()?.let {
                NavArgument(
                    key = "ARG_ADV_TRADING",
                    value = Json.encodeToString(AdvTradingNavArg.serializer(), it)
                )
            }
        ),
        builder = navBuilder
    )
}

/**
 * DIRECTION is always sent, and PAIR only when a current pair is given. TICKER is never sent from
 * here.
 */
fun NavHostController.toAdvTradingSelectPair(
    direction: AdvTradingDirection,
    selectedPair: CurrencyPair?
) {
    navigateTo(
        destination = AdvTradingDestination.SelectPair,
        arguments = listOfNotNull(
            NavArgument(
                key = "DIRECTION",
                value = direction
            ),
            selectedPair?.let {
                NavArgument(
                    key = "PAIR",
                    value = it.rawValue
                )
            }
        )
    )
}

/**
 * Private, because only the enter-amount redirect uses it. Each optional value adds its argument
 * only when non-null.
 */
private fun NavHostController.toAdvTradingSelectInitialPair(
    direction: AdvTradingDirection,
    selectedPair: CurrencyPair?,
    filterCurrency: Currency?
) {
    navigateTo(
        destination = SelectInitialPairDestination,
        arguments = listOfNotNull(
            NavArgument(
                key = "DIRECTION",
                value = direction
            ),
            selectedPair?.let {
                NavArgument(
                    key = "PAIR",
                    value = it.rawValue
                )
            },
            filterCurrency?.let {
                NavArgument(
                    key = "TICKER",
                    value = it.networkTicker
                )
            }
        )
    )
}

/**
 * Sends only the currency's network ticker. The sheet looks the currency up again.
 */
fun NavHostController.toAdvTradingNotEnoughBalance(currency: Currency) {
    navigateTo(
        destination = AdvTradingDestination.NotEnoughBalance,
        arguments = listOfNotNull(
            NavArgument(
                key = "TICKER",
                value = currency.networkTicker
            )
        )
    )
}

/**
 * Money is sent as a major-unit decimal string and rebuilt with Money.fromMajor on the checkout
 * side. The amount's currency ticker travels separately, because the amount can be in either
 * currency of the pair.
 */
fun NavHostController.toAdvTradingCheckout(
    currencyPair: CurrencyPair,
    direction: AdvTradingDirection,
    price: Money,
    amount: Money
) {
    navigateTo(
        destination = AdvTradingDestination.Checkout,
        arguments = listOfNotNull(
            NavArgument(
                key = "PAIR",
                value = currencyPair.rawValue
            ),
            NavArgument(
                key = "DIRECTION",
                value = direction
            ),
            NavArgument(
                key = "PRICE",
                value = price.toBigDecimal().toString()
            ),
            NavArgument(
                key = "AMOUNT",
                value = amount.toBigDecimal().toString()
            ),
            NavArgument(
                key = "AMOUNT_CURRENCY",
                value = amount.currency.networkTicker
            )
        )
    )
}

/**
 * Sends only the ticker of the currency that failed the balance check.
 */
fun NavHostController.toCheckoutBalanceError(currency: Currency) {
    navigateTo(
        destination = AdvTradingDestination.CheckoutBalanceError,
        arguments = listOfNotNull(
            NavArgument(
                key = "TICKER",
                value = currency.networkTicker
            )
        )
    )
}

/**
 * Argument keys here must match what the status destination and its log tag read. The asset amount
 * is read back in the source currency, and the quote amount and price in the destination currency.
 */
fun NavHostController.toAdvTradingStatus(
    isSuccessful: Boolean,
    direction: AdvTradingDirection,
    currencyPair: CurrencyPair,
    assetAmount: Money,
    quoteAmount: Money,
    price: Money
) {
    navigateTo(
        destination = AdvTradingDestination.Status,
        arguments = listOfNotNull(
            NavArgument(
                key = "IS_SUCCESSFUL",
                value = isSuccessful
            ),
            NavArgument(
                key = "DIRECTION",
                value = direction
            ),
            NavArgument(
                key = "PAIR",
                value = currencyPair.rawValue
            ),
            NavArgument(
                key = "ASSET_AMOUNT",
                value = assetAmount.toBigDecimal().toString()
            ),
            NavArgument(
                key = "QUOTE_AMOUNT",
                value = quoteAmount.toBigDecimal().toString()
            ),
            NavArgument(
                key = "PRICE",
                value = price.toBigDecimal().toString()
            )
        )
    )
}

/**
 * Opens the activity screen with no arguments.
 */
fun NavHostController.toAdvTradingActivity() {
    navigateTo(
        destination = AdvTradingDestination.Activity
    )
}

/**
 * The order id is sent as given; the detail sheet requires it.
 */
fun NavHostController.toAdvTradingOrderDetail(orderId: String) {
    navigateTo(
        destination = AdvTradingDestination.OrderDetail,
        arguments = listOfNotNull(
            NavArgument(
                key = "ORDER_ID",
                value = orderId
            )
        )
    )
}
