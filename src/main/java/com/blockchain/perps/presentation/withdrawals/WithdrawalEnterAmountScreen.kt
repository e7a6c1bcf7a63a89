/*
 * Compose UI where the user types an amount to withdraw from a perps account, sees the estimated
 * amount received after fees, picks a destination and submits. The public screen gets its view
 * model from Koin in the payload scope, seeded with the initial config. It reacts to navigation
 * events only while the lifecycle is at least started, and passes the view state to a stateless
 * content composable. The content sends user actions back as intents. It also watches the back
 * stack entry's saved state for a replacement config, written as JSON under a fixed key, which it
 * decodes, applies as an intent and then clears.
 */
package com.blockchain.perps.presentation.withdrawals

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.SimpleCurrencyInput
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.positions.PerpsTransactionType
import com.blockchain.perps.presentation.WithdrawalInitConfig
import com.blockchain.perps.presentation.positions.Dividers
import com.blockchain.perps.presentation.positions.Errors
import com.blockchain.perps.presentation.positions.PredefinedPercentages
import com.blockchain.perps.presentation.positions.SourceCurrency
import com.blockchain.stringResources.R
import com.blockchain.toasts.domain.Icon
import com.blockchain.toasts.domain.PresetIcon
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import kotlinx.serialization.json.Json
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun WithdrawalEnterAmountScreen(
    onExit: () -> Unit,
    onBack: () -> Unit,
    onDestinationClick: () -> Unit,
    config: WithdrawalInitConfig
) {
    // The config is passed as a Koin parameter, so the view model starts from the config the
    // caller navigated with. Later config changes arrive only through the saved state handle in
    // the content composable.
    val viewModel: WithdrawalEnterAmountViewModel = koinViewModel(scope = payloadScope) { parametersOf(config) }
    val toastService = koinInject<ToastService>()
    // The toast is built during composition because stringResource can only be called there. The
    // collector below shows this prebuilt instance instead of resolving strings itself.
    val errorToast = Toast(
        message = stringResource(R.string.something_went_wrong_try_again),
        title = stringResource(R.string.transaction_failed),
        icon = Icon.Preset(PresetIcon.ERROR)
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered per flow and lifecycle owner so recomposition does not wrap the flow again.
    // flowWithLifecycle stops collecting upstream when the lifecycle drops below STARTED and
    // restarts it on return.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED
        )
    }

    // Keyed on the view model, so collection starts once per view model instance. collectLatest
    // cancels the handling of an event if a newer one arrives before it finishes.
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware
            .collectLatest { navigationEvent ->
                when (navigationEvent) {
                    WithdrawalEnterAmountNavigationEvent.Dismiss -> onExit()
                    WithdrawalEnterAmountNavigationEvent.TransactionFailure -> {
                        toastService.show(errorToast)
                    }
                }
            }
    }

    // State collection is also lifecycle aware. The content recomposes from each new view state
    // and reports user actions through the view model's onIntent.
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    WithdrawalEnterAmount(onBack, state, viewModel::onIntent, onDestinationClick)
}

@Composable
private fun WithdrawalEnterAmount(
    onBack: () -> Unit,
    state: WithdrawalEnterAmountViewState,
    onIntent: (WithdrawalEnterAmountIntent) -> Unit,
    onDestinationClick: () -> Unit
) {
    val navController = LocalNavControllerProvider.current
    // The entry is captured once per nav controller, at first composition. That is this screen's
    // own entry, so later navigation does not change which saved state handle is watched.
    val currentBackStackEntry = remember(navController) { navController.currentBackStackEntry }
    // Applies an updated config passed back through the saved state handle, then clears it
    currentBackStackEntry?.let { backStackEntry ->
        val stateUpdate = backStackEntry.savedStateHandle
            .getStateFlow<String?>("WithdrawalEnterAmountScreenUpdateConfig", null)
            .collectAsStateLifecycleAware()
        LaunchedEffect(stateUpdate.value) {
            stateUpdate.value?.let { tradingPairDetailsJson ->
                val config = Json.decodeFromString<WithdrawalInitConfig>(tradingPairDetailsJson)
                onIntent(WithdrawalEnterAmountIntent.InitTransactionWithUpdatedConfig(config))
                // Writing null changes the key of the LaunchedEffect above, so the effect runs
                // once more with null and does nothing. Without this, the same JSON would be
                // applied again whenever the screen recomposes with a fresh effect.
                backStackEntry.savedStateHandle.set<String?>("WithdrawalEnterAmountScreenUpdateConfig", null)
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = stringResource(R.string.common_amount),
            onBackButtonClick = onBack
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The weight takes the remaining height, and animateContentSize animates the column's
            // size changes, for example when the after-fees box appears or disappears.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .animateContentSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Bottom
            ) {
                Spacer(modifier = Modifier.weight(1f))
                SimpleCurrencyInput(
                    input = state.inputAmount,
                )
                // This keeps the last non-null amount across recompositions. While the exit
                // animation runs, amountAfterFees is already null, but the box can still draw its
                // previous value instead of collapsing to empty.
                var nullableAmountAfterFees: Money? by remember { mutableStateOf(null) }
                val amountAfterFees = state.receiveAmountAfterFees
                if (amountAfterFees != null) {
                    nullableAmountAfterFees = amountAfterFees
                }
                // Enter and exit each last 150 ms. The box slides by half its own height (for a
                // 40-pixel box, 20 pixels) while fading at the same time.
                AnimatedVisibility(
                    visible = amountAfterFees != null,
                    enter = slideInVertically(tween(150)) { it / 2 } + fadeIn(tween(150)),
                    exit = slideOutVertically(tween(150)) { it / 2 } + fadeOut(tween(150))
                ) {
                    nullableAmountAfterFees?.let {
                        ReceiveAfterFees(it)
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
                // The source and destination section appears only when a destination exists.
                // Passing null as the click handler when canChangeDestination is false makes the
                // row inert and hides its chevron.
                state.uiDestination?.let {
                    SourceCurrencyAndDestination(
                        currency = state.sourceCurrency,
                        balance = state.balance.toStringWithSymbol(),
                        destination = it,
                        onDestinationClick = if (state.canChangeDestination) onDestinationClick else null
                    )
                }
                // Only one bottom element is shown, checked in order: errors win, then percentage
                // shortcuts, then the submit button, else a spacer. For example, an amount of zero
                // with no errors and a non-empty prefilled list shows the percentages, even if the
                // transaction could otherwise be submitted.
                if (state.txErrors.isNotEmpty()) {
                    Errors(
                        modifier = Modifier
                            .padding(vertical = AppTheme.dimensions.smallSpacing)
                            .fillMaxWidth(),
                        errors = state.txErrors,
                        type = PerpsTransactionType.Withdrawal,
                        onErrorClick = { }
                    )
                } else if (state.amount.isZero() && state.prefilledAmounts.isNotEmpty()) {
                    PredefinedPercentages(state.prefilledAmounts) { percentage ->
                        onIntent(WithdrawalEnterAmountIntent.PrefilledPercentageSelected(percentage))
                    }
                } else if (state.transactionCanBeSubmitted) {
                    WithdrawalCtaButton(
                        onClick = { onIntent(WithdrawalEnterAmountIntent.SubmitTransaction) },
                        state = state.submitButtonState
                    )
                } else {
                    TinySpacer()
                }
                // Each key press becomes an intent. The view model builds inputAmount from these
                // presses, and the field above only displays it.
                NumericKeyboard(onClick = { onIntent(WithdrawalEnterAmountIntent.KeyboardClick(it)) })
            }
        }
    }
}

/**
 * Renders the destination row. A null onClick falls back to a no-op click handler, and no chevron
 * is drawn.
 */
@Composable
private fun Destination(destination: UiDestination, onClick: (() -> Unit)?) {
    Row(
        modifier = Modifier.clickableNoEffect(onClick = onClick ?: {}),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        DestinationIcon(destination.logos)
        TinySpacer()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = destination.title,
                color = AppTheme.colors.title,
                style = AppTheme.typography.paragraph3
            )
            Spacer(modifier = Modifier.size(2.dp))
            Text(
                text = destination.subtitle,
                color = AppTheme.colors.body,
                style = AppTheme.typography.caption2
            )
        }
        // The weighted spacer pushes the optional chevron to the far end of the row.
        Spacer(modifier = Modifier.weight(1f))
        if (onClick != null) {
            Image(Icons.chevronRight.withTint(AppColors.title))
        }
    }
}

/**
 * Shows the estimated amount received, formatted with its currency symbol. The info sheet explains
 * to the user that this figure is an estimate.
 */
@Composable
fun ReceiveAfterFees(
    amountAfterFees: Money
) {
    Row(
        modifier = Modifier
            .padding(
                top = AppTheme.dimensions.smallSpacing
            )
            .background(AppTheme.colors.backgroundSecondary, shape = AppTheme.shapes.small),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        ExtraInfoText(
            modifier = Modifier.padding(
                horizontal = AppTheme.dimensions.tinySpacing,
                vertical = AppTheme.dimensions.composeSmallestSpacing
            ),
            text = stringResource(R.string.receive_after_fees, amountAfterFees.toStringWithSymbol()),
            style = AppTheme.typography.caption2,
            infoSheetData = InfoSheetData(
                title = stringResource(R.string.est_receive),
                description = stringResource(R.string.est_receive_description)
            )
        )
    }
}

/**
 * Stacks the source currency with its available balance above a divider and the destination row,
 * spaced by tinySpacing.
 */
@Composable
private fun SourceCurrencyAndDestination(
    currency: Currency,
    onDestinationClick: (() -> Unit)?,
    balance: String,
    destination: UiDestination
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AppTheme.dimensions.tinySpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
        horizontalAlignment = Alignment.Start
    ) {
        SourceCurrency(
            inputCurrency = currency,
            availableBalance = balance,
            tag = stringResource(R.string.available)
        )
        Dividers()
        Destination(destination, onDestinationClick)
    }
}

/**
 * The submit button's enabled or loading look comes entirely from the ButtonState supplied in the
 * view state. The test tag lets UI tests find it.
 */
@Composable
private fun WithdrawalCtaButton(
    onClick: () -> Unit,
    state: ButtonState
) {
    PrimaryButton(
        modifier = Modifier
            .padding(vertical = AppTheme.dimensions.smallSpacing)
            .fillMaxWidth(),
        text = stringResource(R.string.common_withdraw),
        state = state,
        testTag = "WITHDRAW_FROM_PERPS",
        onClick = onClick
    )
}

/**
 * With exactly two logos, the first is drawn as the main icon and the second as a small tag on it.
 * With one logo it is drawn alone. An empty list, or one with three or more logos, draws nothing.
 */
@Composable
private fun DestinationIcon(logos: List<String>) {
    if (logos.size == 2) {
        CustomStackedIcon(
            icon = StackedIcon.SmallTag(
                main = ImageResource.Remote(logos[0]),
                tag = ImageResource.Remote(logos[1]),
            ),
        )
    } else if (logos.size == 1) {
        CustomStackedIcon(icon = StackedIcon.SingleIcon(icon = ImageResource.Remote(logos[0])))
    }
}
