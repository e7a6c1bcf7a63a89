/*
 * Shows the outcome of a redemption submission as a full-screen status page with a close bar at
 * the top. When the screen first enters composition, it tells the payload-scoped
 * AirdropRedeemService to mark itself stale. The private helpers each map the same
 * RedeemResultStatus to one part of the StatusScreen: its state, title, description and buttons.
 * Submitted shows a pending state with an explorer link and an OK button. Failed shows an error
 * state whose only button closes the screen.
 */
package com.blockchain.airdrops.presentation.flow

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.blockchain.airdrops.domain.AirdropRedeemService
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.airdrop
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.compose.koinInject

@Composable
fun AirdropRedeemStatusScreen(close: () -> Unit, status: RedeemResultStatus) {
    // The service is resolved from the Koin payloadScope rather than the root scope.
    val airdropRedeemService: AirdropRedeemService =
        koinInject(scope = payloadScope)
    // With Unit as the key, markAsStale runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        airdropRedeemService.markAsStale()
    }

    // The context is passed to the helpers for string lookups and for openUrl in the explorer
    // button.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.background),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        NavigationBar(
            title = "",
            onCloseButtonClick = close
        )
        // Each helper uses a when expression with no else branch, so adding a RedeemResultStatus
        // case means updating all four helpers before this compiles.
        StatusScreen(
            modifier = Modifier.fillMaxSize(),
            state = state(status),
            icon = Icons.airdrop.withTint(AppColors.title),
            title = title(status, context),
            description = description(status, context),
            buttons = buttons(status, context, close)
        )
    }
}

/**
 * Submitted gets two buttons: one opens status.txUrl in the browser and the other closes the
 * screen. Failed gets a single button.
 */
private fun buttons(
    status: RedeemResultStatus,
    context: Context,
    close: () -> Unit
): List<StatusScreenButton> =
    when (status) {
        is RedeemResultStatus.Submitted -> listOf(
            StatusScreenButton(
                style = StatusScreenButtonStyle.MinimalSecondary,
                text = context.getString(R.string.view_on_explorer),
                onClick = {
                    openUrl(
                        context = context,
                        url = status.txUrl
                    )
                }
            ),
            StatusScreenButton(
                style = StatusScreenButtonStyle.Primary,
                text = context.getString(R.string.common_ok),
                onClick = close
            )
        )

        // The "try again" button only calls close, which leaves retrying to whatever screen the
        // user returns to.
        RedeemResultStatus.Failed ->
            listOf(
                StatusScreenButton(
                    style = StatusScreenButtonStyle.Primary,
                    text = context.getString(R.string.common_try_again),
                    onClick = close
                )
            )
    }

private fun title(status: RedeemResultStatus, context: Context) =
    when (status) {
        is RedeemResultStatus.Submitted -> context.getString(R.string.redemption_submitted)
        RedeemResultStatus.Failed -> context.getString(R.string.redemption_failed)
    }

private fun description(status: RedeemResultStatus, context: Context) =
    when (status) {
        is RedeemResultStatus.Submitted -> context.getString(R.string.redemption_submitted_description)
        RedeemResultStatus.Failed -> context.getString(R.string.redemption_failed_description)
    }

/**
 * A submitted redemption is shown as Pending rather than as a success state.
 */
private fun state(status: RedeemResultStatus): StatusScreenState {
    return when (status) {
        is RedeemResultStatus.Submitted -> StatusScreenState.Pending
        RedeemResultStatus.Failed -> StatusScreenState.Error
    }
}
