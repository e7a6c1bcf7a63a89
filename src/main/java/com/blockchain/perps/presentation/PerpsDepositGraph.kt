package com.blockchain.perps.presentation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.domaincomponents.domainbundle.getCurrency
import com.blockchain.domaincomponents.toSelectAccount
import com.blockchain.koin.payloadScope
import com.blockchain.navigation.NavArgument
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.presentation.allmakrets.AllMarketsScreen
import com.blockchain.perps.presentation.allpositions.AllPositionsScreen
import com.blockchain.perps.presentation.deposit.DepositFundsBottomSheet
import com.blockchain.perps.presentation.deposit.defi.DefiDepositAssetScreen
import com.blockchain.perps.presentation.deposit.defi.DefiDepositExplanationBottomSheet
import com.blockchain.perps.presentation.deposit.defi.PerpsDefiDepositEnterAmountScreen
import com.blockchain.perps.presentation.details.MarketDetailsScreen
import com.blockchain.perps.presentation.details.PositionDetailsScreen
import com.blockchain.perps.presentation.details.SelectIntervalBottomSheet
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.koin.compose.koinInject

/**
 * The deposit routes of the perps graph (moved out of perpsGraph while deposits are not in the build).
 */
fun NavGraphBuilder.perpsDepositGraph(
    backNavigation: BackNavigation,
    navController: NavHostController,
    receive: (SingleAccount) -> Unit,
) {
    // Needs "PerpsSelectedCurrencyArg" as a network ticker and "PerpsSelectedAccountIdArg". Either
    // one missing throws.
    composable(destination = PerpsDestination.DefiDepositEnterAmountScreen) { backStackEntry ->
        val selectedCurrency = backStackEntry.arguments?.getCurrency("PerpsSelectedCurrencyArg")
            ?: error("Missing selected currency")
        val selectedAccountId =
            backStackEntry.arguments?.getString("PerpsSelectedAccountIdArg")
                ?: error("Missing selected currency")

        val scope = rememberCoroutineScope()

        // Keyed on the account id, so a different id starts again from null instead of showing the
        // old account.
        val singleAccount = remember(selectedAccountId) { mutableStateOf<SingleAccount?>(null) }
        val coincore = koinInject<Coincore>(scope = payloadScope)

        // Reruns the lookup when the currency or id changes. A failed lookup yields null, which
        // leaves the screen empty.
        LaunchedEffect(selectedCurrency, selectedAccountId) {
            scope.launch {
                coincore.account(selectedAccountId, selectedCurrency)
                    .getOrNull().let { singleAccount.value = it }
            }
        }
        ChromeSingleScreen {
            // Nothing is drawn until the account resolves; this check is what makes the !! below
            // hold.
            if (singleAccount.value != null) {
                // Completing pops every entry above the graph's start destination and keeps the
                // start destination itself.
                PerpsDefiDepositEnterAmountScreen(
                    onBackNavigation = { backNavigation.navigateBack(backStackEntry) },
                    onComplete = {
                        navController.popBackStack(
                            destinationId = navController.graph.startDestinationId,
                            inclusive = false
                        )
                    },
                    onSelectSource = {
                        navController.navigateTo(
                            destination = PerpsDestination.DefiDepositAssetBottomSheet
                        )
                    },
                    selectedAccount = singleAccount.value!!,
                    receiveAccount = receive
                )
            }
        }
    }

    bottomSheet(
        destination = PerpsDestination.DepositFundsBottomSheet
    ) { backStackEntry ->
        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(backStackEntry) }) {
            // A DeFi deposit starts at the full-screen asset picker, not the picker sheet.
            DepositFundsBottomSheet(
                onBackNavigation = { backNavigation.navigateBack(backStackEntry) },
                onDefiDepositRequested = {
                    navController.navigateTo(PerpsDestination.DefiDepositAsset)
                }
            )
        }
    }

    bottomSheet(
        destination = PerpsDestination.DefiDepositExplanationBottomSheet
    ) { backStackEntry ->
        val selectedCurrency = backStackEntry.arguments?.getCurrency("PerpsSelectedCurrencyArg")
            ?: error("Missing selected currency")
        val selectedAccountId =
            backStackEntry.arguments?.getComposeArgument("PerpsSelectedAccountIdArg")
                ?: error("Missing selected currency")

        ChromeBottomSheet(onDismiss = { backNavigation.navigateBack(backStackEntry) }) {
            DefiDepositExplanationBottomSheet(
                onBackNavigation = { backNavigation.navigateBack(backStackEntry) },
                selectedCurrency = selectedCurrency,
                onContinue = {
                    navController.navigateTo(
                        destination = PerpsDestination.DefiDepositEnterAmountScreen,
                        listOf(
                            NavArgument("PerpsSelectedCurrencyArg", selectedCurrency.networkTicker),
                            NavArgument("PerpsSelectedAccountIdArg", selectedAccountId)
                        )
                    )
                }
            )
        }
    }

    bottomSheet(PerpsDestination.DefiDepositAssetBottomSheet) { backStackEntry ->
        ChromeBottomSheet(isStandardHeight = true, onDismiss = { backNavigation.navigateBack(backStackEntry) }) {
            // The account goes back as a JSON SelectedAccount string holding its id and network
            // ticker. The sheet is popped only after the value is written. Choosing a new account
            // takes the currency from the first account, so that list must not be empty, and its
            // ids are passed as a set, dropping duplicates.
            DefiDepositAssetScreen(
                onBackNavigation = { backNavigation.navigateBack(backStackEntry) },
                onAccountSelected = { account ->
                    // hands the chosen account back to the screen below
                    navController.previousBackStackEntry?.savedStateHandle?.set(
                        "ACCOUNT_SELECTED",
                        Json.encodeToString(
                            SelectedAccount.serializer(),
                            SelectedAccount(
                                accountId = account.id,
                                currency = account.currency.networkTicker
                            )
                        )
                    )
                    backNavigation.navigateBack(backStackEntry)
                },
                onSelectNewAccount = { accounts ->
                    val currency = accounts[0].currency
                    val set = accounts.map { it.id }.toSet()
                    navController.toSelectAccount(currency, set)
                    backNavigation.navigateBack(backStackEntry)
                }
            )
        }
    }

    composable(PerpsDestination.DefiDepositAsset) { backStackEntry ->
        val dismissRecorder = koinInject<DismissRecorder>()
        ChromeSingleScreen {
            // The explanation sheet shows per currency until dismissed, because the key ends with
            // the network ticker. Both branches pass the same ticker and id, and the explanation
            // sheet forwards them unchanged to the amount screen. Selecting a new account takes
            // the currency from the first entry of the list, so an empty list throws.
            DefiDepositAssetScreen(
                onBackNavigation = { backNavigation.navigateBack(backStackEntry) },
                onAccountSelected = { selected ->
                    if (!dismissRecorder.isDismissed("defi_deposit_asset_explanation${selected.currency.networkTicker}")
                    ) {
                        navController.navigateTo(
                            destination = PerpsDestination.DefiDepositExplanationBottomSheet,
                            listOf(
                                NavArgument("PerpsSelectedCurrencyArg", selected.currency.networkTicker),
                                NavArgument("PerpsSelectedAccountIdArg", selected.id)
                            )
                        )
                    } else {
                        navController.navigateTo(
                            destination = PerpsDestination.DefiDepositEnterAmountScreen,
                            listOf(
                                NavArgument("PerpsSelectedCurrencyArg", selected.currency.networkTicker),
                                NavArgument("PerpsSelectedAccountIdArg", selected.id)
                            )
                        )
                    }
                },
                onSelectNewAccount = { list ->
                    val currency = list[0].currency
                    val set = list.map { it.id }.toSet()
                    navController.toSelectAccount(currency, set)
                }
            )
        }
    }

}
