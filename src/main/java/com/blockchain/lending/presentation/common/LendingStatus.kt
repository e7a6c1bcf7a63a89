package com.blockchain.lending.presentation.common

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.blockchain.data.DataResource
import com.blockchain.lending.presentation.collateral.add.status.Data
import com.blockchain.stringResources.R
import info.blockchain.balance.Money

/** The titles of a status: while it runs (with the amount), on failure, on success and its description (with the amount). */
class LendingStatusStrings(
    @StringRes val loading: Int,
    @StringRes val error: Int,
    @StringRes val success: Int,
    @StringRes val successDescription: Int
)

/**
 * A lending step being made (collateral added or removed, a repayment), then how it went. Back and
 * close wait for the answer; after a failure back returns to the amount ([onError]), otherwise the
 * flow closes ([onDone]).
 */
@Composable
fun LendingStatus(
    amount: Money,
    status: DataResource<Unit>,
    canDismiss: Boolean,
    strings: LendingStatusStrings,
    onError: () -> Unit,
    onDone: () -> Unit,
) {
    val context = LocalContext.current
    val back = { if (status is DataResource.Error) onError() else onDone() }

    BackHandler(enabled = true) { if (canDismiss) back() }
    LaunchedEffect(status) {
        when (status) {
            DataResource.Loading -> Unit
            is DataResource.Error -> HapticService.error(context)
            is DataResource.Data -> HapticService.success(context)
        }
    }

    val screen = remember(status) { statusData(context, amount, status, strings, onDone) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        NavigationBar(
            title = "",
            onBackButtonClick = if (canDismiss) back else null,
            onCloseButtonClick = if (canDismiss) onDone else null
        )
        StatusScreen(
            modifier = Modifier.weight(1f),
            icon = ImageResource.Remote(amount.currency.logo),
            state = screen.state,
            title = screen.title,
            description = screen.description,
            buttons = screen.buttons.filterIsInstance<StatusScreenButton>()
        )
    }
}

private fun statusData(
    context: Context,
    amount: Money,
    status: DataResource<Unit>,
    strings: LendingStatusStrings,
    onDone: () -> Unit
): Data {
    val ok = listOf(StatusScreenButton(id = "OK", style = StatusScreenButtonStyle.Primary, text = context.getString(R.string.common_ok), onClick = onDone))
    return when (status) {
        DataResource.Loading -> Data(StatusScreenState.Loading, context.getString(strings.loading, amount.toStringWithSymbol()), null, emptyList<StatusScreenButton>())
        is DataResource.Error -> Data(
            StatusScreenState.Error,
            context.getString(strings.error),
            status.error.message ?: context.getString(R.string.common_error),
            ok
        )
        is DataResource.Data -> Data(
            StatusScreenState.Success,
            context.getString(strings.success),
            context.getString(strings.successDescription, amount.toStringWithSymbol()),
            ok
        )
    }
}
