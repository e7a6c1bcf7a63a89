package com.blockchain.predictions.presentation

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mviv2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mviv2.compose.composable
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.navigation.NavArgument
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet
import com.blockchain.predictions.presentation.activity.AllActivitiesScreen
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawFundsBottomSheet
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalConfig
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalEnterAmountScreen
import com.blockchain.predictions.presentation.withdrawals.WithdrawalDestination
import com.blockchain.predictions.presentation.withdrawals.toWithdrawalDestination
import kotlinx.serialization.json.Json
import androidx.compose.runtime.LaunchedEffect
import com.blockchain.data.firstOutcome
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawSelectNetwork
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalAssetScreen
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import info.blockchain.balance.CoinNetwork
import com.blockchain.predictions.presentation.eventview.Eventview
import com.blockchain.predictions.presentation.trade.BuyOutcomeArgs
import com.blockchain.predictions.presentation.trade.BuyOutcomeBottomSheet
import com.blockchain.predictions.presentation.trade.SellOutcomeArgs
import com.blockchain.predictions.presentation.trade.SellOutcomeBottomSheet
import com.blockchain.predictions.presentation.positions.AllPositionsScreen
import com.blockchain.predictions.presentation.positions.PredictionsPositionTradeBottomSheet
import com.blockchain.predictions.presentation.positions.toArg
import com.blockchain.predictions.presentation.positions.toNavValue
import com.blockchain.predictions.presentation.positions.toPosition
import com.blockchain.predictions.presentation.positions.toPredictionsPositionArg
import com.blockchain.predictions.domain.user.Position
import com.blockchain.markets.domain.marketsFiat
import info.blockchain.balance.AssetCatalogue
import java.math.BigDecimal
import org.koin.compose.koinInject
import com.blockchain.predictions.presentation.intro.PredictionsIntroduction

/**
 * The predictions destinations the dashboard opens by itself: the intro screens, the event page and
 * the Portfolio's positions, activity and withdrawal (with its account selection).
 * [predictionsGraph] registers them with the trading, deposit and withdrawal routes.
 */
fun NavGraphBuilder.predictionsEventsGraph(navigation: BackNavigation, controller: NavHostController) {
    composable(PredictionsDestination.IntroScreen) { backStackEntry ->
        ChromeSingleScreen {
            PredictionsIntroduction(
                onBackPressed = { navigation.navigateBack(backStackEntry) },
            )
        }
    }

    composable(PredictionsDestination.Eventview) { backStackEntry ->
        val eventId: String = backStackEntry.getComposeArgument("PredictionsEventIdArg")
            ?: error("Missing event id")
        ChromeSingleScreen {
            Eventview(
                eventId = eventId,
                onBackClicked = { navigation.navigateBack(backStackEntry) },
                onBuyOutcome = { marketId, outcomeId ->
                    controller.navigateToBuyOutcome(eventId, marketId, outcomeId)
                },
            )
        }
    }

    bottomSheet(PredictionsDestination.BuyOutcome) { _, backStackEntry ->
        val eventId = backStackEntry.getComposeArgument("PredictionsEventIdArg")
            ?: error("Missing event id")
        val marketId = backStackEntry.getComposeArgument("PredictionsMarketIdArg")
            ?: error("Missing market id")
        val outcomeId = backStackEntry.getComposeArgument("PredictionsOutcomeIdArg")
            ?: error("Missing outcome id")
        // The sheet starts compact; a tap on the amount opens it at full height with the keypad.
        val fullHeight = remember { mutableStateOf(false) }
        ChromeBottomSheet(
            onDismiss = { navigation.navigateBack(backStackEntry) },
        ) {
            BuyOutcomeBottomSheet(
                args = BuyOutcomeArgs.Market(
                    eventId = eventId,
                    marketId = marketId,
                    outcomeId = outcomeId,
                ),
                fullHeight = fullHeight.value,
                onAmountClick = { fullHeight.value = true },
                // The deposit sheets are not in the app yet.
                onDepositClick = {},
                onClose = {
                    navigation.navigateBack(backStackEntry)
                },
            )
        }
    }

    composable(PredictionsDestination.Activity) { backStackEntry ->
        ChromeSingleScreen {
            AllActivitiesScreen(
                onBack = { navigation.navigateBack(backStackEntry) },
            )
        }
    }

    bottomSheet(
        destination = PredictionsDestination.WithdrawFundsBottomSheet,
    ) { _, backStackEntry ->
        val availableWalletsStr = backStackEntry.getComposeArgument("PredictionsAvailableWithdrawalWallets")
        // With no argument, every wallet is offered. Names are trimmed and any name with no
        // matching entry is dropped silently, so a list of only unknown names offers nothing.
        val availableWallets = if (availableWalletsStr != null) {
            availableWalletsStr.split(",").mapNotNull { name -> WithdrawalWallet.entries.find { it.name == name.trim() } }
        } else {
            WithdrawalWallet.entries
        }
        ChromeBottomSheet(
            onDismiss = { navigation.navigateBack(backStackEntry) },
        ) {
            PredictionsWithdrawFundsBottomSheet(
                list = availableWallets,
                onClose = { navigation.navigateBack(backStackEntry) },
                onDestinationSelected = { destination ->
                    navigation.navigateBack(backStackEntry)
                    controller.toWithdrawalDestination(destination)
                },
            )
        }
    }

    composable(PredictionsDestination.WithdrawalAsset) { backStackEntry ->
        val wallet = backStackEntry.getComposeArgument("PredictionsSelectedWithdrawalWallet")?.let {
            // valueOf throws IllegalArgumentException on a name with no matching entry. A missing
            // argument throws through error().
            WithdrawalWallet.valueOf(it)
        } ?: error("Missing withdrawal wallet")
        ChromeSingleScreen {
            PredictionsWithdrawalAssetScreen(
                entry = backStackEntry,
                onBack = { navigation.navigateBack(backStackEntry) },
                changeNetwork = { networkFilter, sourceNetworks, showAllNetworks ->
                    controller.navigateTo(
                        PredictionsDestination.WithdrawalSelectNetwork,
                        arguments = listOf(
                            NavArgument("PredictionsAvailableNetworks", sourceNetworks.joinToString { it.networkTicker }),
                            NavArgument("PredictionsSelectedNetwork", networkFilter?.networkTicker ?: ""),
                            NavArgument("PredictionsShowAllNetworks", showAllNetworks),
                        ),
                    )
                },
                wallet = wallet,
                startFlow = { withdrawalConfig ->
                    controller.navigateTo(
                        destination = PredictionsDestination.WithdrawalEnterAmount,
                        arguments = listOf(
                            NavArgument(
                                "PredictionsWithdrawalEnterAmountConfig",
                                Json.encodeToString(PredictionsWithdrawalConfig.serializer(), withdrawalConfig),
                            ),
                        ),
                    )
                },
                // The pick among several DeFi accounts of one asset opens the account selector
                // (toSelectAccount), whose route and view model no file of the tree holds.
                onMultipleAccountsSelected = { _, _ -> },
            )
        }
    }

    bottomSheet(
        destination = PredictionsDestination.WithdrawalSelectNetwork,
    ) { _, backStackEntry ->
        val availableNetworksStr = backStackEntry.getComposeArgument("PredictionsAvailableNetworks")
        // A missing argument gives an empty list. An empty string gives [""], which matches no
        // network.
        val sourceNetworkTickers = availableNetworksStr?.split(",")?.map { it.trim() } ?: emptyList()
        // Any value other than "true" (ignoring case) reads as false.
        val showAllNetworks = backStackEntry.getComposeArgument("PredictionsShowAllNetworks")?.toBoolean() ?: false
        // An empty string is the sender's way of saying "no preselection" and becomes null here.
        val selectedNetworkTicker = backStackEntry.getComposeArgument("PredictionsSelectedNetwork")?.takeIf {
            it.isNotEmpty()
        }
        val coinNetworksService: CoinNetworksService = koinInject(scope = payloadScope)
        // Keyed on the ticker list, so a new list resets to empty until the LaunchedEffect below
        // refills it.
        val sourceNetworks = remember(sourceNetworkTickers) { mutableStateOf<List<CoinNetwork>>(emptyList()) }
        LaunchedEffect(sourceNetworkTickers) {
            sourceNetworks.value = coinNetworksService.allCoinNetworks().firstOutcome().getOrNull().orEmpty()
                .filter { network -> network.networkTicker in sourceNetworkTickers }
        }
        ChromeBottomSheet(
            onDismiss = { navigation.navigateBack(backStackEntry) },
        ) {
            val networks = sourceNetworks.value
            // The sheet body stays empty until the lookup finishes. If no ticker matches a known
            // network, it stays empty for good.
            if (networks.isNotEmpty()) {
                PredictionsWithdrawSelectNetwork(
                    onDismiss = { navigation.navigateBack(backStackEntry) },
                    showAllNetworks = showAllNetworks,
                    networks = networks,
                    onNetworkSelected = { selectedNetwork ->
                        // Hands the chosen network ticker back to the screen that opened this sheet
                        controller.previousBackStackEntry?.savedStateHandle?.set(
                            "PredictionsSelectedNetwork",
                            selectedNetwork,
                        )
                    },
                    selectedNetwork = selectedNetworkTicker?.let { ticker ->
                        networks.find { it.networkTicker == ticker }
                    },
                )
            }
        }
    }

    composable(PredictionsDestination.WithdrawalEnterAmount) { backStackEntry ->
        val withdrawalConfigStr = backStackEntry.getComposeArgument("PredictionsWithdrawalEnterAmountConfig")
        val withdrawalConfig = if (withdrawalConfigStr != null) {
            // Must use the same serializer as the encoding side. Malformed JSON throws instead of
            // falling back.
            Json.decodeFromString(PredictionsWithdrawalConfig.serializer(), withdrawalConfigStr)
        } else {
            error("Missing withdrawal config")
        }
        ChromeSingleScreen {
            PredictionsWithdrawalEnterAmountScreen(
                exitFlow = { controller.popBackStack(controller.graph.startDestinationId, false) },
                onBack = { navigation.navigateBack(backStackEntry) },
                onChangeDestination = {
                    controller.toWithdrawalDestination(WithdrawalDestination.AccountSelection(withdrawalConfig.withdrawalWallet))
                },
                config = withdrawalConfig,
            )
        }
    }

    composable(PredictionsDestination.Positions) { backStackEntry ->
        ChromeSingleScreen {
            AllPositionsScreen(
                onBackClick = { navigation.navigateBack(backStackEntry) },
                onPositionClick = { position ->
                    controller.navigateTo(
                        destination = PredictionsDestination.PositionTradeBottomSheet,
                        arguments = listOf(
                            NavArgument(
                                "PredictionsPositionArg",
                                position.toArg().toNavValue(),
                            ),
                        ),
                    )
                },
            )
        }
    }

    bottomSheet(PredictionsDestination.PositionTradeBottomSheet) { _, backStackEntry ->
        val nav = backStackEntry.getComposeArgument("PredictionsPositionArg")?.toPredictionsPositionArg()
            ?: error("Missing position arg")

        val assetCatalogue = koinInject<AssetCatalogue>()
        // The markets fiat is looked up once per catalogue instance, not on every recomposition.
        val fiat = remember(assetCatalogue) { assetCatalogue.marketsFiat() }
        ChromeBottomSheet(
            onDismiss = { navigation.navigateBack(backStackEntry) },
        ) {
            PredictionsPositionTradeBottomSheet(
                position = nav.toPosition(fiat),
                onBuy = {
                    navigation.navigateBack(backStackEntry)
                    controller.navigateTo(
                        destination = PredictionsDestination.BuyPosition,
                        arguments = listOf(
                            NavArgument("PredictionsPositionArg", nav.toNavValue()),
                        ),
                    )
                },
                onSell = {
                    navigation.navigateBack(backStackEntry)
                    controller.navigateTo(
                        destination = PredictionsDestination.SellPosition,
                        arguments = listOf(
                            NavArgument("PredictionsPositionArg", nav.toNavValue()),
                        ),
                    )
                },
                onClose = { navigation.navigateBack(backStackEntry) },
            )
        }
    }

    bottomSheet(PredictionsDestination.BuyPosition) { _, backStackEntry ->
        val nav = backStackEntry.getComposeArgument("PredictionsPositionArg")?.toPredictionsPositionArg()
            ?: error("Missing position arg")
        val fullHeight = remember { mutableStateOf(false) }
        ChromeBottomSheet(
            onDismiss = { navigation.navigateBack(backStackEntry) },
        ) {
            BuyOutcomeBottomSheet(
                args = BuyOutcomeArgs.Position(
                    conditionId = nav.conditionId,
                    outcomeId = nav.outcomeId ?: "",
                    outcomeName = nav.outcomeName ?: "",
                    outcomeColor = nav.outcomeColor,
                    outcomeColorDark = nav.outcomeColorDark,
                    price = nav.price?.let { BigDecimal(it) },
                    title = nav.title ?: "",
                    image = nav.icon,
                ),
                fullHeight = fullHeight.value,
                onAmountClick = { fullHeight.value = true },
                // The deposit sheets are not in the app yet.
                onDepositClick = {},
                onClose = { navigation.navigateBack(backStackEntry) },
            )
        }
    }

    bottomSheet(PredictionsDestination.SellPosition) { _, backStackEntry ->
        val nav = backStackEntry.getComposeArgument("PredictionsPositionArg")?.toPredictionsPositionArg()
            ?: error("Missing position arg")
        val fullHeight = remember { mutableStateOf(false) }
        ChromeBottomSheet(
            onDismiss = { navigation.navigateBack(backStackEntry) },
        ) {
            SellOutcomeBottomSheet(
                args = SellOutcomeArgs(
                    conditionId = nav.conditionId,
                    outcomeId = nav.outcomeId ?: "",
                    outcomeName = nav.outcomeName ?: "",
                    outcomeColor = nav.outcomeColor,
                    outcomeColorDark = nav.outcomeColorDark,
                    title = nav.title ?: "",
                    image = nav.icon,
                    price = nav.price?.let { BigDecimal(it) },
                    availableShares = nav.size?.let { BigDecimal(it) } ?: BigDecimal.ZERO,
                ),
                fullHeight = fullHeight.value,
                onClick = { fullHeight.value = true },
                onDismiss = { navigation.navigateBack(backStackEntry) },
            )
        }
    }
}

/**
 * Only the event id is passed; the event view loads the rest itself.
 */
fun NavHostController.navigateToEventview(event: Event) {
    navigateTo(
        destination = PredictionsDestination.Eventview,
        arguments = listOf(NavArgument("PredictionsEventIdArg", event.id)),
    )
}

/**
 * Opens the event page of an event known by its id only (a search result, a deep link).
 */
fun NavHostController.navigateToEventview(eventId: String) {
    navigateTo(
        destination = PredictionsDestination.Eventview,
        arguments = listOf(NavArgument("PredictionsEventIdArg", eventId)),
    )
}

/**
 * Opens the buy sheet of one outcome of an event's market.
 */
fun NavHostController.navigateToBuyOutcome(eventId: String, marketId: String, outcomeId: String) {
    navigateTo(
        destination = PredictionsDestination.BuyOutcome,
        arguments = listOf(
            NavArgument("PredictionsEventIdArg", eventId),
            NavArgument("PredictionsMarketIdArg", marketId),
            NavArgument("PredictionsOutcomeIdArg", outcomeId),
        ),
    )
}

/**
 * Opens the trade sheet of one of the user's positions (buy more, or sell).
 */
fun NavHostController.navigateToPositionTrade(position: Position) {
    navigateTo(
        destination = PredictionsDestination.PositionTradeBottomSheet,
        arguments = listOf(NavArgument("PredictionsPositionArg", position.toArg().toNavValue())),
    )
}
