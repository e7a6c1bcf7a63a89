package com.blockchain.earn.savings.deposit.status.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.depositSuccessDescription
import com.blockchain.earn.savings.deposit.status.EarnDepositStatusIntent
import com.blockchain.earn.savings.deposit.status.EarnDepositStatusViewModel
import com.blockchain.earn.savings.deposit.status.EarnDepositStatusViewState
import com.blockchain.earn.savings.navigation.toEarnFixedTermDetailFromDeposit
import com.blockchain.earn.savings.navigation.toEarnFlexibleDetailFromDeposit
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel

/**
 * The deposit's last step: it submits the deposit once and tells how it went. A deposit made opens
 * its position or closes the flow; a failed one is tried again (fixed terms) or leaves the flow.
 * Close is offered only once the request has ended.
 */
@Composable
fun EarnDepositStatus(onClose: () -> Unit, onTryAgain: () -> Unit) {
    val viewModel = koinViewModel<EarnDepositStatusViewModel>(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    val navController = LocalNavControllerProvider.current as NavHostController
    val context = LocalContext.current
    val ui = state.toStatusUi(
        context = context,
        onViewPosition = { id ->
            if (state.isFlexible) {
                navController.toEarnFlexibleDetailFromDeposit(id)
            } else {
                navController.toEarnFixedTermDetailFromDeposit(id, refreshDashboard = true)
            }
        },
        onClose = onClose,
        onTryAgain = { if (state.allowsRetry) viewModel.onIntent(EarnDepositStatusIntent.Retry) else onTryAgain() },
    )
    ChromeSingleScreen {
        Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
            NavigationBar(title = "", onCloseButtonClick = onClose.takeIf { state.canDismiss })
            StatusScreen(
                modifier = Modifier.weight(1f),
                state = ui.state,
                icon = ImageResource.Remote(state.logoUrl),
                title = ui.title,
                description = ui.description,
                buttons = ui.buttons,
            )
        }
    }
}

private fun EarnDepositStatusViewState.toStatusUi(
    context: android.content.Context,
    onViewPosition: (String) -> Unit,
    onClose: () -> Unit,
    onTryAgain: () -> Unit,
): StatusUi = when (val result = status) {
    DataResource.Loading -> StatusUi(
        state = StatusScreenState.Loading,
        title = context.getString(R.string.savings_deposit_in_progress, amount.toStringWithSymbol()),
        description = null,
        buttons = emptyList(),
    )
    is DataResource.Data -> StatusUi(
        state = StatusScreenState.Success,
        title = context.getString(R.string.savings_deposit_success_title, assetTicker),
        description = maturity?.let { depositSuccessDescription(it, context, amount.toStringWithSymbol()) }
            ?: context.getString(R.string.savings_deposit_flexible_success_description, amount.toStringWithSymbol()),
        buttons = listOf(
            StatusScreenButton(
                style = StatusScreenButtonStyle.Primary,
                text = context.getString(R.string.savings_view_position),
                onClick = { onViewPosition(result.data) },
            ),
            StatusScreenButton(
                style = StatusScreenButtonStyle.Secondary,
                text = context.getString(R.string.common_done),
                onClick = onClose,
            ),
        ),
    )
    is DataResource.Error -> StatusUi(
        state = StatusScreenState.Error,
        title = context.getString(R.string.savings_deposit_failed_title),
        description = result.error.message,
        buttons = listOf(
            StatusScreenButton(
                style = StatusScreenButtonStyle.Primary,
                text = context.getString(R.string.common_try_again),
                onClick = onTryAgain,
            ),
        ),
    )
}
