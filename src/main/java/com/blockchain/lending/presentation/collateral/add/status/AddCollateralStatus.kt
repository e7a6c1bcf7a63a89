package com.blockchain.lending.presentation.collateral.add.status

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.HapticService
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import org.koin.compose.viewmodel.koinViewModel

/**
 * The collateral change being made, then how it went. Back and close wait for the answer; after a
 * failure back returns to the amount ([onError]), otherwise the flow closes ([onDone]).
 */
@Composable
fun AddCollateralStatus(
    onError: () -> Unit,
    onDone: () -> Unit,
) {
    val context = LocalContext.current
    val viewModel: AddCollateralStatusViewModel = koinViewModel(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    val back = { if (state.status is DataResource.Error) onError() else onDone() }

    BackHandler(enabled = true) { if (state.canDismiss) back() }
    LaunchedEffect(state.status) {
        when (state.status) {
            DataResource.Loading -> Unit
            is DataResource.Error -> HapticService.error(context)
            is DataResource.Data -> HapticService.success(context)
        }
    }

    val screen = remember(state.status) { statusData(context, state.amount, state.status, onDone) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        NavigationBar(
            title = "",
            onBackButtonClick = if (state.canDismiss) back else null,
            onCloseButtonClick = if (state.canDismiss) onDone else null
        )
        StatusScreen(
            modifier = Modifier.weight(1f),
            icon = ImageResource.Remote(state.amount.currency.logo),
            state = screen.state,
            title = screen.title,
            description = screen.description,
            buttons = screen.buttons.filterIsInstance<StatusScreenButton>()
        )
    }
}

private fun statusData(context: Context, amount: Money, status: DataResource<Unit>, onDone: () -> Unit): Data {
    val ok = listOf(StatusScreenButton(id = "OK", style = StatusScreenButtonStyle.Primary, text = context.getString(R.string.common_ok), onClick = onDone))
    return when (status) {
        DataResource.Loading -> Data(StatusScreenState.Loading, context.getString(R.string.add_collateral_status_loading_title, amount.toStringWithSymbol()), null, emptyList<StatusScreenButton>())
        is DataResource.Error -> Data(
            StatusScreenState.Error,
            context.getString(R.string.add_collateral_status_error_title),
            status.error.message ?: context.getString(R.string.common_error),
            ok
        )
        is DataResource.Data -> Data(
            StatusScreenState.Success,
            context.getString(R.string.add_collateral_status_success_title),
            context.getString(R.string.add_collateral_status_success_description, amount.toStringWithSymbol()),
            ok
        )
    }
}
