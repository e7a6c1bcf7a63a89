package com.blockchain.advancedtrading.selectpair.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.selectpair.AdvTradingSelectPairViewModel
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.advtrading.price.AdvTradingPriceTableRow
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyPair
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/** How the pair list shows: the first choice of a pair (full screen), or a change of the pair in use (sheet). */
enum class AdvTradingSelectPairDisplayType {
    InitialPair,
    UpdatePair
}

/**
 * The exchange's pairs with their prices. The pair picked goes back to the enter-amount screen below:
 * a first choice with its direction (ADV_TRADING_INITIAL_SELECTED_PAIR/_DIRECTION), a change as
 * ADV_TRADING_SELECTED_PAIR.
 */
@Composable
fun AdvTradingSelectPair(
    direction: AdvTradingDirection,
    selectedCurrencyPair: CurrencyPair?,
    filteredCurrency: Currency?,
    displayType: AdvTradingSelectPairDisplayType,
    onBack: () -> Unit,
) {
    val navController = localNavControllerProvider.current
    val viewModel = koinViewModel<AdvTradingSelectPairViewModel>(
        key = "$direction${selectedCurrencyPair?.rawValue}${filteredCurrency?.networkTicker}",
        scope = payloadScope,
        parameters = { parametersOf(direction, selectedCurrencyPair, filteredCurrency) },
    )
    val pairs by viewModel.pairs.collectAsState(DataResource.Loading)

    Column(modifier = Modifier.fillMaxWidth().background(AppTheme.colors.background)) {
        NavigationBar(
            title = stringResource(R.string.adv_trading_select_pair),
            onBackButtonClick = onBack.takeIf { displayType == AdvTradingSelectPairDisplayType.InitialPair },
            onCloseButtonClick = onBack.takeIf { displayType == AdvTradingSelectPairDisplayType.UpdatePair },
        )
        when (val resource = pairs) {
            DataResource.Loading -> ShimmerLoadingCard(rowCount = 3)
            is DataResource.Error -> CardAlertError(title = stringResource(R.string.common_error))
            is DataResource.Data -> LazyColumn {
                items(resource.data, key = { it.rawValue }) { pair ->
                    AdvTradingPriceTableRow(tag = pair.rawValue, currencyPair = pair) {
                        navController.previousBackStackEntry?.savedStateHandle?.let { handle ->
                            when (displayType) {
                                AdvTradingSelectPairDisplayType.InitialPair -> {
                                    handle["ADV_TRADING_INITIAL_SELECTED_PAIR"] = pair.rawValue
                                    handle["ADV_TRADING_INITIAL_SELECTED_DIRECTION"] = direction
                                }
                                AdvTradingSelectPairDisplayType.UpdatePair -> handle["ADV_TRADING_SELECTED_PAIR"] = pair.rawValue
                            }
                        }
                        onBack()
                    }
                }
            }
        }
    }
}
