/*
 * Shows the addresses eligible for the NIGHT airdrop claim, with their total, using state from a
 * Koin-provided view model. The screen collects the view model's viewState and sends a
 * LoadAddresses intent; the addresses arrive through that state. Only when uiAddresses is
 * non-empty does the private list composable draw its heading, rows and total, with a Next button
 * laid over the bottom. Back, action and next navigation are all left to the caller's callbacks.
 */
package com.blockchain.airdrops.presentation.flow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

@Composable
fun EligibleAddressesScreen(
    onBackClick: () -> Unit,
    onActionClick: () -> Unit,
    onNextClick: () -> Unit,
) {
    val viewModel = koinViewModel<EligibleAddressesViewModel>()
    // The state is collected lifecycle-aware, so it recomposes the screen whenever the view model
    // emits a new viewState.
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    // Keyed on the view model, so LoadAddresses is sent once per instance rather than on every
    // recomposition caused by state changes.
    LaunchedEffect(viewModel) {
        viewModel.onIntent(AddressesIntent.LoadAddresses)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
    ) {
        NavigationBar(
            title = stringResource(R.string.claim_night),
            onBackButtonClick = onBackClick,
            onActionClick = onActionClick,
        )

        // The weight gives this box the height left under the navigation bar, and the button drawn
        // after the list sits on top of it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
        ) {
            // The list and the next button only appear once there are addresses
            state.uiAddresses.takeIf { it.isNotEmpty() }?.let { addresses ->
                EligigbleAddresses(addresses, state.total)

                BoxedPrimaryButton(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    buttonState = ButtonState.Enabled,
                    text = stringResource(R.string.common_next),
                    onClick = onNextClick,
                )
            }
        }
    }
}

@Composable
private fun EligigbleAddresses(addresses: List<UIAddress>, total: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .padding(AppTheme.dimensions.smallSpacing)
    ) {
        Text(
            text = stringResource(R.string.addresses_eligible_for_airdrop),
            color = AppColors.body,
            style = AppTheme.typography.paragraph2,
        )
        TinySpacer()

        // The weight lets the list fill the height left under the heading and scroll, rather than
        // growing past the screen.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Each row is keyed by its address string, and LazyColumn requires keys to be unique.
            roundedCornersItems(addresses, key = { it.address }) {
            }
            // The total is the last list item, so it scrolls with the rows instead of staying
            // fixed.
            item {
                SmallSpacer()
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The total arrives preformatted; for example "12.5" becomes the argument
                    // "12.5 NIGHT".
                    Text(
                        text = stringResource(R.string.total, "$total NIGHT"),
                        color = AppColors.title,
                        style = AppTheme.typography.paragraph3
                    )
                }
            }
        }
    }
}
