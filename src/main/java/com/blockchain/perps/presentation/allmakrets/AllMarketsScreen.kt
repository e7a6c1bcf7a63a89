/*
 * Shows the full list of perps markets under a search field, with a navigation bar whose back
 * button calls close. A PerpsDashboardViewModel is taken from the Koin payload scope with
 * SectionSize.All and false, and its view state is collected in a lifecycle-aware way. Each query
 * edit is sent to the view model as a SearchMarket intent, and the list it returns is drawn by
 * markets. A tap calls marketDetails with the market id, and visibility changes go back to the
 * view model as MarketVisibilityChanged intents.
 */
package com.blockchain.perps.presentation.allmakrets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.control.CancelableOutlinedSearch
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.perps.presentation.markets
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardIntent
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewState
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.stringResources.R
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun AllMarketsScreen(
    close: () -> Unit,
    marketDetails: (String) -> Unit,
) {
    // The view model lives in payloadScope, so it is built with these two parameters only; later
    // parameter changes would not reach an existing instance.
    val viewModel = koinViewModel<PerpsDashboardViewModel>(
        scope = payloadScope,
        parameters = { parametersOf(SectionSize.All, false) }
    )
    val viewState: PerpsDashboardViewState by viewModel.viewState.collectAsStateLifecycleAware()
    // The query is also kept here, only so that it can key the scroll reset below; the filtering
    // itself comes from the view model's state.
    val searchText = remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // reset the list position to the top whenever the search text changes
    DisposableEffect(
        key1 = searchText.value
    ) {
        // The effect body cannot suspend, so the scroll runs in the remembered scope. It also runs
        // on first composition, because the initial key is the empty query. Item 0 is the search
        // field, so the results begin right under it after every edit.
        coroutineScope.launch { listState.scrollToItem(0) }
        // Nothing is cleaned up, so a scroll already launched is not cancelled when the key
        // changes.
        onDispose { }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = stringResource(id = R.string.common_markets),
            onBackButtonClick = close,
        )
        SmallSpacer()
        LazyColumn(
            state = listState,
            modifier = Modifier
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
                .padding(bottom = AppTheme.dimensions.smallSpacing)
        ) {
            item {
                CancelableOutlinedSearch(
                    modifier = Modifier.weight(1f),
                    placeholder = stringResource(id = R.string.search),
                    onQueryChanged = {
                        searchText.value = it
                        viewModel.onIntent(PerpsDashboardIntent.SearchMarket(it))
                    }
                )
                SmallSpacer()
            }
            // While dataOrNull() gives null, only the search item is shown. When it gives a list,
            // that list is copied into an immutable list on each recomposition before markets
            // receives it.
            viewState.markets.dataOrNull()?.let { marketList ->
                markets(
                    markets = marketList.toImmutableList(),
                    marketOnClick = { market ->
                        marketDetails(market.id)
                    },
                    onMarketVisibilityChanged = { market, isVisible ->
                        viewModel.onIntent(
                            PerpsDashboardIntent.MarketVisibilityChanged(market, isVisible)
                        )
                    },
                )
            }
        }
    }
}
