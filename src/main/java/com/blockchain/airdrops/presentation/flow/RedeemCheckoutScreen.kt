/*
 * Renders the checkout step of an airdrop redeem flow in Compose. It shows the total, destination
 * wallet, network and fee from a view model's state, with a pinned button to pay and redeem.
 * RedeemCheckoutScreen gets the view model from the Koin payload scope and collects its view
 * state. It turns navigation events into a JSON-encoded redeem result passed to progressResult,
 * and user clicks go back to the view model as intents. When ADA is short, the fee shows in the
 * error color, an explanation and a deposit button appear, and the main button is disabled.
 */
package com.blockchain.airdrops.presentation.flow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.coincore.SingleAccount
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import com.blockchain.utils.abbreviate
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun RedeemCheckoutScreen(
    close: () -> Unit,
    back: () -> Unit,
    progressResult: (String) -> Unit,
    receiveAda: (SingleAccount) -> Unit
) {
    // Resolved from payloadScope rather than the default Koin scope, so the instance comes from
    // whatever that scope holds.
    val vm: AirdropRedeemCheckoutViewModel = koinViewModel(scope = payloadScope)
    val viewState by vm.viewState.collectAsStateLifecycleAware()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow and the lifecycle owner, so the lifecycle-wrapped flow is rebuilt only
    // when one of them changes, not on every recomposition. Events are collected only while the
    // lifecycle is at least STARTED and pause when it drops below.
    val navEventsFlowLifecycleAware = remember(vm.navigationEventFlow, lifecycleOwner) {
        vm.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Keyed on vm, so collection restarts only if the view model instance changes. collectLatest
    // cancels unfinished handling of an older event when a newer one arrives. The single branch
    // serializes the redeem result with kotlinx Json, so progressResult receives a plain String
    // rather than the object.
    LaunchedEffect(key1 = vm) {
        navEventsFlowLifecycleAware.collectLatest {
            when (it) {
                is RedeemCheckoutNavigationEvent.RedeemStatus ->
                    progressResult(Json.encodeToString(it.redeemResult))
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = appColors.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        NavigationBar(
            title = stringResource(id = R.string.redeem_night_summary),
            onBackButtonClick = back,
            onCloseButtonClick = close
        )

        (viewState.uiState as? DataResource.Data)?.data?.let {
            // The safe cast above means checkout content appears only for DataResource.Data. Any
            // other resource state leaves just the navigation bar on screen. The deposit intent
            // carries the receiveAda callback itself, so the view model chooses which account is
            // passed to it.
            RedeemCheckout(
                state = it,
                onDepositAdaClick = {
                    vm.onIntent(RedeemCheckoutIntent.ReceiveAdaRequested(receiveAda))
                },
                onRedeemClick = {
                    vm.onIntent(RedeemCheckoutIntent.Redeem)
                }
            )
        }
    }
}

@Composable
private fun RedeemCheckout(
    state: RedeemUiCheckoutState,
    onDepositAdaClick: () -> Unit,
    onRedeemClick: () -> Unit
) {
    val scrollState = rememberScrollState()
    // The inner column takes weight(1f) of the height and scrolls. The button below stays pinned
    // at the bottom however long the details are.
    Column(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // scrollable container
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
        ) {
            SmallSpacer()

            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = state.total,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.header1,
                color = AppTheme.colors.title
            )

            StandardSpacer()

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        AppTheme.colors.backgroundSecondary,
                        AppTheme.shapes.large
                    ),
                horizontalAlignment = Alignment.Start
            ) {
                // Each detail row is drawn only when its value is non-null. A state with all three
                // null still draws the empty rounded card.
                state.destinationWallet?.let {
                    DestinationWallet(it)
                }

                state.network?.let {
                    NetworkRow(coinNetwork = it)
                }

                state.fee?.let {
                    // The fee row receives hasEnoughAdaToPay only so it can switch the amount to
                    // the error color.
                    FeeRow(fee = it, state.hasEnoughAdaToPay)
                }
            }

            // The explanation bullet and the deposit button appear only when the fee cannot be
            // covered, matching the disabled main button below.
            if (!state.hasEnoughAdaToPay) {
                SmallSpacer()

                BulletedTexts(
                    bullets = listOf(
                        stringResource(id = R.string.tx_fee_explanation)
                    )
                )

                SmallSpacer()

                MinimalPrimaryButton(
                    text = stringResource(id = R.string.deposit_ada),
                    onClick = { onDepositAdaClick() }
                )
            }
        }

        // Loading is checked first, so loading=true with hasEnoughAdaToPay=false yields Loading,
        // not Disabled. Enabled needs both not loading and enough ADA. Keying remember on state
        // recreates the derived state whenever a new state object arrives.
        val buttonState by remember(state) {
            derivedStateOf {
                when {
                    state.loading -> ButtonState.Loading
                    !state.hasEnoughAdaToPay -> ButtonState.Disabled
                    else -> ButtonState.Enabled
                }
            }
        }

        // Any non-enabled state gets a no-op lambda, so a tap while loading or disabled cannot
        // send Redeem again, whatever PrimaryButton itself does with the state.
        val onClick = if (buttonState == ButtonState.Enabled) onRedeemClick else { {} }
        // The label depends only on hasEnoughAdaToPay. While loading with enough ADA, it still
        // reads as the pay-and-redeem text.
        val msg = if (state.hasEnoughAdaToPay) {
            stringResource(id = R.string.pay_and_redeem)
        } else {
            stringResource(id = R.string.not_enough_ada)
        }

        PinnedRedeemButton(onClick, msg, buttonState)
    }
}

/**
 * The label sits on the left and the amount on the right, formatted with its currency symbol. The
 * weighted spacer pushes the amount column to the right edge.
 */
@Composable
private fun FeeRow(fee: Money, hasEnoughAdaToPay: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.txn_fee),
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.body
        )
        Spacer(modifier = Modifier.weight(1f))
        Column(
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = fee.toStringWithSymbol(),
                style = AppTheme.typography.paragraph3,
                color = if (hasEnoughAdaToPay) AppTheme.colors.title else AppTheme.colors.error
            )
        }
    }
}

/**
 * Shows the wallet label above its address, which is shortened with abbreviate(4, 4). Both are
 * right-aligned by the weighted spacer.
 */
@Composable
private fun DestinationWallet(wallet: DestinationWallet) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.common_destination),
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.body
        )
        Spacer(modifier = Modifier.weight(1f))
        Column(
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = wallet.label,
                style = AppTheme.typography.paragraph3,
                color = AppTheme.colors.title
            )
            Text(
                text = wallet.address.abbreviate(4, 4),
                style = AppTheme.typography.caption2,
                color = AppTheme.colors.body
            )
        }
    }
}

/**
 * Only the top two corners are rounded, using smallSpacing, so the bar meets the screen bottom
 * square. The testTag stays PAY_AND_REDEEM even when the label shows the not-enough-ADA text.
 */
@Composable
private fun PinnedRedeemButton(onClick: () -> Unit, msg: String, state: ButtonState) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                appColors.backgroundSecondary,
                RoundedCornerShape(
                    AppTheme.dimensions.smallSpacing,
                    AppTheme.dimensions.smallSpacing,
                    0.dp,
                    0.dp
                )
            )
            .padding(AppTheme.dimensions.smallSpacing),
        contentAlignment = Alignment.TopStart
    ) {
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick,
            text = msg,
            state = state,
            testTag = "PAY_AND_REDEEM"
        )
    }
}
