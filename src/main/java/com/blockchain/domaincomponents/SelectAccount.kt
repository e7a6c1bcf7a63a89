package com.blockchain.domaincomponents

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.balance.withBalance
import com.blockchain.commonarch.presentation.mviv2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mviv2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.accountselection.composable.SelectAccount
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.koin.payloadScope
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.NavArgument
import com.blockchain.outcome.getOrDefault
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

/** The sheet that picks one of a currency's accounts, named by their ids. */
private object SelectAccountDestination : ComposeNavigationDestination {
    override val route = "SELECT_ACCOUNT/{ticker}/{accountIds}"
}

/**
 * Opens the account picker over [accounts] (ids of [currency]'s accounts); the pick goes back to
 * the screen below as a JSON [SelectedAccount] under ACCOUNT_SELECTED.
 */
fun NavController.toSelectAccount(currency: Currency, accounts: Set<String>) = navigateTo(
    SelectAccountDestination,
    listOf(
        NavArgument("ticker", currency.networkTicker),
        NavArgument("accountIds", Json.encodeToString(accounts.toList())),
    ),
)

/** The account picker's sheet, registered in every host through commonGraph. */
fun NavGraphBuilder.selectAccountSheet() {
    bottomSheet(SelectAccountDestination) { entry ->
        val navController = localNavControllerProvider.current
        val ticker = entry.getComposeArgument("ticker").orEmpty()
        val ids = remember(entry) { Json.decodeFromString<List<String>>(entry.getComposeArgument("accountIds") ?: "[]") }
        val accounts = remember(entry) {
            flow {
                val currency = payloadScope.get<AssetCatalogue>().fromNetworkTicker(ticker) ?: return@flow
                val accounts = payloadScope.get<Coincore>().accounts(currency, AssetFilter.All)
                    .getOrDefault(emptyList()).filter { it.id in ids }
                emit(DataResource.Data(accounts.withBalance()))
            }
        }
        ChromeBottomSheet(onDismiss = { navController.popBackStack() }) {
            SelectAccount(
                onClick = { picked ->
                    navController.previousBackStackEntry?.savedStateHandle?.set(
                        "ACCOUNT_SELECTED",
                        Json.encodeToString(SelectedAccount.serializer(), SelectedAccount(picked.account.id, ticker)),
                    )
                    navController.popBackStack()
                },
                accountListProvider = { accounts },
            )
        }
    }
}
