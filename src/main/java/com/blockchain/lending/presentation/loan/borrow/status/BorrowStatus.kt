/*
 * Shows the outcome of a borrow request as a full status screen in one of three states: loading,
 * error or success. BorrowStatus gets a BorrowStatusViewModel from the payload Koin scope and
 * collects its view state in a lifecycle-aware way. It passes the amount, status and dismiss flag
 * to BorrowStatusScreen, which maps the status through screenStatusData into the state, title,
 * description and buttons for StatusScreen. Back presses and the back button both go through
 * customBack, which picks onError or onDone by status. Haptic feedback fires once per status
 * change, and navigation events are collected but not acted on.
 */
package com.blockchain.lending.presentation.loan.borrow.status

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.HapticService
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.balanceanimation.NewBalanceFooter
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun BorrowStatus(
    onError: () -> Unit,
    onDone: () -> Unit,
) {
    val context = LocalContext.current
    val viewModel: BorrowStatusViewModel = koinViewModel(scope = payloadScope)

    // handle one-time nav events
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow and the owner, so the lifecycle-bound wrapper is rebuilt only when either
    // changes. flowWithLifecycle cancels upstream collection below STARTED and restarts it when
    // the screen is started again.
    val navFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED,
        )
    }
    LaunchedEffect(viewModel) { // or another key if viewModel can change
        // The empty body collects each emitted event and discards it.
        navFlowLifecycleAware.collectLatest {
            // this screen does not react to navigation events
        }
    }

    val viewState: BorrowStatusViewState by viewModel.viewState.collectAsStateLifecycleAware()

    BorrowStatusScreen(
        money = viewState.amount,
        status = viewState.status,
        canDismiss = viewState.canDismiss,
        onError = onError,
        onDone = onDone,
    )

    // handle and control haptic feedback as this is destination screen
    LaunchedEffect(viewState.status) {
        // Runs once per distinct status, not on every recomposition. Going from Loading to Data
        // gives one success vibration, and a later recomposition with the same Data status gives
        // none. Loading gives no feedback.
        when (viewState.status) {
            DataResource.Loading -> {
            }
            is DataResource.Error -> HapticService.error(context)
            is DataResource.Data -> HapticService.success(context)
        }
    }
}

/**
 * Chooses the exit by outcome: Error calls onError and Data calls onDone. Loading does nothing, so
 * while the BackHandler is enabled a back press during the request is consumed and ignored.
 */
internal fun customBack(status: DataResource<Money>, onError: () -> Unit, onDone: () -> Unit) =
    when (status) {
        DataResource.Loading -> {
            // no-op
        }
        is DataResource.Error -> onError()
        is DataResource.Data -> onDone()
    }


@Composable
private fun BorrowStatusScreen(
    money: Money,
    status: DataResource<Money>,
    canDismiss: Boolean,
    onError: () -> Unit,
    onDone: () -> Unit,
) {
    // Back is intercepted while canDismiss is true or the request is loading. Otherwise the press
    // goes to the next enabled handler, and this screen never sees it.
    BackHandler(enabled = canDismiss || status == DataResource.Loading) { customBack(status, onError, onDone) }

    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Both callbacks are null when canDismiss is false. Close always calls onDone, even in the
        // error state, whereas back goes through customBack and calls onError there.
        NavigationBar(
            title = "",
            onBackButtonClick = if (canDismiss) {
                { customBack(status, onError, onDone) }
            } else {
                null
            },
            onCloseButtonClick = if (canDismiss) {
                onDone
            } else {
                null
            },
        )
        // screen content
        val screenData = remember(status) { screenStatusData(context, money, status, onDone) }
        // Built only when the status holds data. The amount shown is that new balance, while the
        // logo and ticker come from the requested amount's currency. For an Error or Loading
        // status the footer is null and nothing is drawn below the status screen.
        val footer: (@Composable ColumnScope.() -> Unit)? =
            status.dataOrNull()?.let { newBalance ->
                {
                    NewBalanceFooter(
                        resource = ImageResource.Remote(money.currency.logo),
                        text = stringResource(
                            R.string.borrow_new_balance_label,
                            money.currency.displayTicker,
                        ),
                        money = newBalance,
                    )
                }
            }

        // The weight takes all the height left over after the navigation bar and the footer.
        StatusScreen(
            modifier = Modifier.weight(1f),
            icon = ImageResource.Remote(money.currency.logo),
            state = screenData.state,
            title = screenData.title,
            description = screenData.description,
            buttons = screenData.buttons,
        )
        // Invoked with the Column as receiver, so the footer is laid out beneath the status screen
        // in the same column.
        footer?.invoke(this)
    }
}

/**
 * Formats the requested amount with its symbol into the loading title and the success description.
 * Loading offers no buttons. Error and success each offer one primary OK button, and in both cases
 * it calls onDone, never onError.
 */
internal fun screenStatusData(
    context: Context,
    amount: Money,
    status: DataResource<Money>,
    onDone: () -> Unit,
) = when (status) {
    DataResource.Loading -> {
        Data(
            state = StatusScreenState.Loading,
            title = context.getString(R.string.borrow_status_loading_title, amount.toStringWithSymbol()),
            description = context.getString(R.string.borrow_status_loading_description),
            buttons = listOf(),
        )
    }
    is DataResource.Error -> {
        Data(
            state = StatusScreenState.Error,
            title = context.getString(R.string.borrow_status_error_title),
            description = context.getString(R.string.borrow_status_error_description),
            buttons = listOf(
                StatusScreenButton(
                    id = "OK",
                    style = StatusScreenButtonStyle.Primary,
                    text = context.getString(R.string.common_ok),
                    onClick = onDone,
                ),
            ),
        )
    }
    is DataResource.Data -> {
        Data(
            state = StatusScreenState.Success,
            title = context.getString(R.string.success_exclamation_mark),
            description = context.getString(R.string.borrow_status_success_description, amount.toStringWithSymbol()),
            buttons = listOf(
                StatusScreenButton(
                    id = "OK",
                    style = StatusScreenButtonStyle.Primary,
                    text = context.getString(R.string.common_ok),
                    onClick = onDone,
                ),
            ),
        )
    }
}

/**
 * Success state with canDismiss false, so back and close are not wired.
 */
@Preview
@Composable
private fun PreviewBorrowStatusScreen() =
    BorrowStatusScreen(
        money = previewBTCAmount,
        status = DataResource.Data(previewBTCAmount),
        canDismiss = false,
        onError = {},
        onDone = {},
    )

/**
 * Error state with canDismiss true, so back calls onError and close calls onDone.
 */
@Preview
@Composable
private fun PreviewBorrowStatusScree2N() =
    BorrowStatusScreen(
        money = previewBTCAmount,
        status = DataResource.Error(Exception()),
        canDismiss = true,
        onError = {},
        onDone = {},
    )

/**
 * Loading state. The BackHandler is enabled but customBack does nothing in this state.
 */
@Preview
@Composable
private fun PreviewBorrowStatusScreen3() =
    BorrowStatusScreen(
        money = previewBTCAmount,
        status = DataResource.Loading,
        canDismiss = false,
        onError = {},
        onDone = {},
    )
