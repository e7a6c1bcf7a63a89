/*
 * Renders the screen where a user types an amount to withdraw and sees what arrives after fees.
 * The entry composable gets a view model tied to the payload scope and built with the given
 * config. It collects that view model's navigation events only while the screen is at least
 * STARTED, and renders its view state through a stateless layout. Keyboard presses, percentage
 * picks and submit taps go back to the view model as intents, and the view model answers with new
 * state or navigation events.
 */
package com.blockchain.predictions.presentation.withdrawals

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.SimpleCurrencyInput
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import com.blockchain.toasts.domain.Icon
import com.blockchain.toasts.domain.PresetIcon
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastService
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun PredictionsWithdrawalEnterAmountScreen(
    exitFlow: () -> Unit,
    onBack: () -> Unit,
    onChangeDestination: () -> Unit,
    config: PredictionsWithdrawalConfig,
) {
    // The config goes in as a constructor parameter; the factory lambda runs only when the view
    // model is first created for the current owner, so later recompositions reuse the same
    // instance.
    val viewModel: PredictionsWithdrawalEnterAmountViewModel = koinViewModel(scope = payloadScope) {
        parametersOf(config)
    }

    val toastService = koinInject<ToastService>()
    // Built during composition because stringResource can only be read inside a composable; the
    // LaunchedEffect below captures this already-resolved toast.
    val genericErrorToast = Toast(
        title = stringResource(R.string.transaction_failed),
        message = stringResource(R.string.something_went_wrong_try_again),
        icon = Icon.Preset(PresetIcon.ERROR),
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered with the flow and owner as keys so the lifecycle-wrapped flow is not rebuilt on
    // every recomposition; collection pauses below STARTED and resumes when the screen is started
    // again.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Keyed on the view model, so collection starts once and restarts only if a different view
    // model instance appears; collectLatest cancels an unfinished handler when a newer event
    // arrives.
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware
            .collectLatest {
                when (it) {
                    // Dismiss calls exitFlow rather than onBack, so it leaves the whole withdrawal
                    // flow instead of stepping back one screen.
                    PredictionsWithdrawalEnterAmountNavigationEvent.Dismiss -> exitFlow()
                    PredictionsWithdrawalEnterAmountNavigationEvent.TransactionFailure -> {
                        toastService.show(genericErrorToast)
                    }
                }
            }
    }

    // Every new view state recomposes the layout below.
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    PredictionsWithdrawalEnterAmount(
        onBack = onBack,
        state = state,
        onIntent = viewModel::onIntent,
        onChangeDestination = onChangeDestination,
    )
}

/**
 * Stateless layout: it reads only the given state and reports user actions through onIntent or the
 * callbacks, which keeps it free of view model or Koin lookups.
 */
@Composable
private fun PredictionsWithdrawalEnterAmount(
    onBack: () -> Unit,
    state: PredictionsWithdrawalEnterAmountViewState,
    onIntent: (PredictionsWithdrawalEnterAmountIntent) -> Unit,
    onChangeDestination: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        NavigationBar(
            title = stringResource(R.string.common_amount),
            onBackButtonClick = onBack,
        )

        // Takes all height left under the navigation bar so the keyboard sits at the bottom of the
        // screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
        ) {
            // animateContentSize smooths the height change when the receive row, the destination
            // summary or the action slot appears or disappears.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .animateContentSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Bottom,
            ) {
                // This spacer and the one after the receive row share the leftover height equally,
                // which centres the amount and the receive row in the space above the destination
                // summary.
                Spacer(modifier = Modifier.weight(1f))
                val inputAmount = state.inputAmount

                SimpleCurrencyInput(
                    input = inputAmount,
                )

                val receiveAmountAfterFees = state.receiveAmountAfterFees
                // Keeps the last known amount so the exit animation still has content to show
                val receiveAmountAfterFeesAlternative: MutableState<Money?> = remember { mutableStateOf(null) }

                // Copies every non-null value. When the state later drops to null, the copy keeps
                // the old value; for example, if 0.95 was shown and then became null, the row
                // still shows 0.95 while it slides out.
                receiveAmountAfterFees?.let { receiveAmountAfterFeesAlternative.value = it }

                // Slides in from half its own height below and fades in over 150 ms, and leaves
                // the same way.
                AnimatedVisibility(
                    visible = receiveAmountAfterFees != null,
                    enter = slideInVertically(
                        initialOffsetY = { it / 2 },
                        animationSpec = tween(
                            durationMillis = 150,
                        ),
                    ) + fadeIn(
                        animationSpec = tween(
                            durationMillis = 150,
                        ),
                    ),
                    exit = slideOutVertically(
                        targetOffsetY = { it / 2 },
                        animationSpec = tween(
                            durationMillis = 150,
                        ),
                    ) + fadeOut(
                        animationSpec = tween(
                            durationMillis = 150,
                        ),
                    ),
                ) {
                    // The copy is null only before the first non-null amount, so nothing is drawn
                    // in that case.
                    receiveAmountAfterFeesAlternative.value?.let { ReceiveAfterFees(it) }
                }

                Spacer(modifier = Modifier.weight(1f))

                // The source and destination summary is drawn only once a destination is known.
                state.uiDestination?.let {
                    SourceCurrencyAndDestination(
                        sourceCurrency = state.sourceCurrency,
                        onChangeDestination = onChangeDestination.takeIf { state.canChangeDestination },
                        balance = state.balance.toStringWithSymbol(),
                        destination = it,
                    )
                }

                when {
                    // Only one branch is drawn, in this order of priority: errors, then percentage
                    // shortcuts, then the withdraw button. For example, a zero amount with errors
                    // shows the errors, not the shortcuts.
                    state.txErrors.isNotEmpty() -> {
                        WithdrawalErrors(
                            modifier = Modifier
                                .padding(
                                    horizontal = 0.dp,
                                    vertical = AppTheme.dimensions.smallSpacing,
                                )
                                .fillMaxWidth(),
                            errors = state.txErrors,
                            onErrorClick = {},
                        )
                    }
                    // Percentage shortcuts appear only while nothing has been typed; any non-zero
                    // amount replaces them.
                    state.amount.isZero() && state.prefilledAmounts.isNotEmpty() ->
                        PredefinedPercentages(state.prefilledAmounts) {
                            onIntent(
                                PredictionsWithdrawalEnterAmountIntent.PrefilledPercentageSelected(
                                    percentage = it,
                                ),
                            )
                        }
                    // The button shows only when the view state allows submission; otherwise a
                    // tiny spacer holds the slot.
                    state.transactionCanBeSubmitted -> WithdrawalCtaButton(
                        onClick = {
                            onIntent(PredictionsWithdrawalEnterAmountIntent.SubmitTransaction)
                        },
                        state = state.submitButtonState,
                    )
                    else -> TinySpacer()
                }

                // Key presses are only forwarded; the view model builds the amount and sends it
                // back through state.inputAmount.
                NumericKeyboard { onIntent(PredictionsWithdrawalEnterAmountIntent.KeyboardClick(it)) }
            }
        }
    }
}

/**
 * Stacks the source currency with its balance, labelled with the "available" string through the
 * fiatValue slot, then a divider, then the destination row.
 */
@Composable
private fun SourceCurrencyAndDestination(
    sourceCurrency: Currency,
    onChangeDestination: (() -> Unit)?,
    balance: String,
    destination: UiDestination,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AppTheme.dimensions.tinySpacing),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
    ) {
        SourceCurrency(
            currency = sourceCurrency,
            amount = balance,
            fiatValue = stringResource(id = R.string.available),
        )
        Dividers()
        Destination(destination = destination, onClick = onChangeDestination)
    }
}

@Composable
private fun Destination(
    destination: UiDestination,
    onClick: (() -> Unit)?,
) {
    // A null onClick becomes an empty lambda, so the row keeps the same modifier but a tap does
    // nothing.
    Row(
        modifier = Modifier
            .clickableNoEffect(
                onClick = onClick ?: {},
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DestinationIcon(destination.logos)
        TinySpacer()
        Column(
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = destination.title,
                style = AppTheme.typography.paragraph3,
                color = AppTheme.colors.title,
            )
            Spacer(modifier = Modifier.size(2.dp))
            Text(
                text = destination.subtitle,
                style = AppTheme.typography.caption2,
                color = AppTheme.colors.body,
            )
        }
        // The weighted spacer pushes the chevron to the far end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // The chevron appears only when the destination can be changed, matching whether the tap
        // does anything.
        if (onClick != null) {
            Image(
                imageResource = Icons.chevronRight.withTint(AppTheme.colors.title),
            )
        }
    }
}

/**
 * The given button state is passed straight through, so the view model decides how the withdraw
 * button looks and behaves.
 */
@Composable
private fun WithdrawalCtaButton(
    onClick: () -> Unit,
    state: ButtonState,
) {
    PrimaryButton(
        text = stringResource(R.string.common_withdraw),
        modifier = Modifier
            .padding(
                horizontal = 0.dp,
                vertical = AppTheme.dimensions.smallSpacing,
            )
            .fillMaxWidth(),
        state = state,
        onClick = onClick,
    )
}

/**
 * Two logos draw the first as the main icon with the second as a small tag; one logo draws a
 * single icon. An empty list or more than two logos draws nothing.
 */
@Composable
private fun DestinationIcon(logos: List<String>) {
    when (logos.size) {
        2 -> CustomStackedIcon(
            icon = StackedIcon.SmallTag(
                main = ImageResource.Remote(logos[0]),
                tag = ImageResource.Remote(logos[1]),
            ),
        )

        1 -> CustomStackedIcon(
            icon = StackedIcon.SingleIcon(
                icon = ImageResource.Remote(logos[0]),
            ),
        )
    }
}
