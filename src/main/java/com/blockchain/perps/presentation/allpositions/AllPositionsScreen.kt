/*
 * Shows a full-screen list of perps positions under a navigation bar whose back button calls
 * close. A PerpsDashboardViewModel is resolved from the payload Koin scope with SectionSize.All,
 * and its view state is collected lifecycle-aware, so each new state causes recomposition. The
 * LazyColumn body reads the visible positions from that state and renders them with the shared
 * positions builder. Tapping a position passes its id to positionDetails.
 */
package com.blockchain.perps.presentation.allpositions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.perps.presentation.positions
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.stringResources.R

import kotlinx.collections.immutable.toImmutableList

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun AllPositionsScreen(
    close: () -> Unit,
    positionDetails: (String) -> Unit,
) {

    val vm: PerpsDashboardViewModel =
        koinViewModel(scope = payloadScope, parameters = { parametersOf(SectionSize.All, false) })
    val state by vm.viewState.collectAsStateLifecycleAware()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        NavigationBar(
            title = stringResource(R.string.common_positions),
            onBackButtonClick = close,
        )

        SmallSpacer()

        // Horizontal and bottom padding both use smallSpacing, and the top is left to the spacer
        // above.
        val modifier = Modifier
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
            .padding(bottom = AppTheme.dimensions.smallSpacing)

        // Adds no items while positions have no data or visiblePositions is null, which leaves the
        // list empty. The lambda reads state, so it uses the latest value on each recomposition.
        val additionalContent: LazyListScope.() -> Unit = {
            state.positions.dataOrNull()?.visiblePositions?.let {
                positions(it.toImmutableList()) { position ->
                    positionDetails.invoke(position.id)
                }
            }
        }

        LazyColumn(
            modifier,
            content = additionalContent
        )
    }
}
