/*
 * Renders the screen where a user enters how much of a loan to repay. RepayEnterAmount gets its
 * view model from the Koin payload scope and collects its view state only while the lifecycle is
 * active. It passes every state field to the stateless RepayEnterAmountScreen. User input goes
 * back to the view model as intents (SelectMax, KeyboardClick, FlipInputs), while the preview
 * button navigates to repay checkout directly from the UI. From top to bottom, the screen shows a
 * balance card, the amount input, an optional early repayment fee card, the available balance row,
 * the call-to-action button and a numeric keyboard.
 */
package com.blockchain.lending.presentation.loan.repay.enteramount

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.basic.localExtraInfoSheetHandler
import com.blockchain.componentlib.button.AlertButton
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerText
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.HapticService
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.common.AvailableBalance
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.EnterAmountError
import com.blockchain.lending.presentation.common.LendingEnterAmountInput
import com.blockchain.lending.presentation.common.LendingInputAmount
import com.blockchain.lending.presentation.loan.navigation.toRepayCheckout
import com.blockchain.presentation.input.toCurrencyValueFormatted
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.presentation.preview.PreviewBTC
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.presentation.preview.previewUSDAmount
import com.blockchain.stringResources.R

import info.blockchain.balance.Currency
import info.blockchain.balance.Money

import kotlinx.coroutines.flow.collectLatest

import org.koin.compose.viewmodel.koinViewModel

/**
 * Stateful entry point: it owns the view model, haptics, the info sheet handler and navigation, so
 * RepayEnterAmountScreen below only needs plain values and lambdas.
 */
@Composable
fun RepayEnterAmount(
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    val navController = LocalNavControllerProvider.current

    val context = LocalContext.current
    val res = LocalResources.current
    val handler = localExtraInfoSheetHandler.current

    // The view model is resolved from payloadScope rather than Koin's root scope, so it comes from
    // whatever that scope currently provides.
    val viewModel: RepayEnterAmountViewModel = koinViewModel(
        scope = payloadScope,
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // The remember keys are the flow and the lifecycle owner, so the lifecycle-bound wrapper is
    // rebuilt only when one of them changes. flowWithLifecycle collects upstream only while the
    // lifecycle is at least STARTED and cancels when it drops below.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED
        )
    }
    // Keyed on the view model, so collection restarts only if a different view model instance is
    // supplied.
    LaunchedEffect(viewModel) {
        // this screen does not react to navigation events
        navEventsFlowLifecycleAware.collectLatest { }
    }
    // collectAsStateLifecycleAware turns the view state flow into Compose state, so each new
    // emission recomposes this function and re-feeds the screen below.
    val state: RepayEnterAmountViewState by viewModel.viewState.collectAsStateLifecycleAware()
    // Keyed on the flag itself, the effect reruns only when showResolveMarginCall changes. The
    // warning haptic therefore fires once each time the flag turns true, not on every
    // recomposition, and a change back to false reruns the effect without doing anything.
    LaunchedEffect(state.showResolveMarginCall) {
        if (state.showResolveMarginCall) {
            HapticService.warning(context)
        }
    }

    // The early repayment click opens the extra info sheet, formatting the description with the
    // days' threshold and current values as strings. If no handler is provided through
    // localExtraInfoSheetHandler, handler?.invoke does nothing. onPreview goes straight to
    // toRepayCheckout, so that navigation bypasses the view model.
    RepayEnterAmountScreen(
        outstandingBalance = state.outstandingBalance,
        availableBalance = state.availableBalance,
        amount = state.amount,
        amountToResolveMarginCall = state.amountToResolveMarginCall,
        showResolveMarginCall = state.showResolveMarginCall,
        showEarlyRepaymentFee = state.showEarlyRepaymentFee,
        earlyRepaymentDays = state.earlyRepaymentDays,
        onEarlyRepaymentDaysClick = { days ->
            handler?.invoke(
                res.getString(R.string.early_repayment_fee),
                res.getString(R.string.early_repayment_fee_description, days.threshold.toString(), days.current.toString())
            )
        },
        earlyRepaymentFee = state.earlyRepaymentFee,
        totalAmount = state.totalAmount,
        canPayFull = state.canPayFull,
        onSelectMax = { viewModel.onIntent(RepayEnterAmountIntent.SelectMax) },
        onKeyboardClick = { k ->
            viewModel.onIntent(RepayEnterAmountIntent.KeyboardClick(k))
        },
        onFlipInputs = {
            viewModel.onIntent(RepayEnterAmountIntent.FlipInputs)
        },
        cta = state.button,
        onPreview = {
            navController.toRepayCheckout()
        },
        onBack = onBack,
        onClose = onClose
    )
}

/**
 * Stateless layout: every value arrives as a parameter and every action leaves through a lambda,
 * which is what lets the preview at the bottom render it with fixed data.
 */
@Composable
private fun RepayEnterAmountScreen(
    outstandingBalance: Money,
    availableBalance: DataResource<Money>,
    amount: LendingInputAmount,
    amountToResolveMarginCall: Money,
    showResolveMarginCall: Boolean,
    showEarlyRepaymentFee: Boolean,
    earlyRepaymentDays: DataResource<EarlyRepaymentDays>,
    onEarlyRepaymentDaysClick: (EarlyRepaymentDays) -> Unit,
    earlyRepaymentFee: DataResource<Money>,
    totalAmount: DataResource<Money>,
    canPayFull: Boolean,
    onSelectMax: () -> Unit,
    onKeyboardClick: (KeyboardButton) -> Unit,
    onFlipInputs: () -> Unit,
    cta: EnterAmountCta,
    onPreview: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
    ) {
        NavigationBar(
            title = "${stringResource(R.string.repay)} ${outstandingBalance.currency.displayTicker}",
            onBackButtonClick = onBack,
            onCloseButtonClick = onClose
        )

        // The upper column takes weight 1f while NumericKeyboard does not, so the keyboard keeps
        // its own height at the bottom and the content above gets the rest.
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        horizontal = AppTheme.dimensions.smallSpacing,
                        vertical = AppTheme.dimensions.tinySpacing
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // When there is an amount to resolve a margin call, that amount replaces the
                // outstanding balance in the card. For example, a zero margin call amount shows
                // the outstanding balance, while any non-zero value shows the margin call label
                // and amount.
                OutstandingBalance(
                    display = if (amountToResolveMarginCall.isZero) {
                        OutstandingToDisplay.OutstandingBalance(outstandingBalance)
                    } else {
                        OutstandingToDisplay.RepaymentToResolveMarginCall(amountToResolveMarginCall)
                    }
                )

                // This Box and the fee Column below each have weight 1f, so they split the space
                // left after the fixed-height rows equally. BottomCenter keeps the amount input
                // sitting at the bottom of its half, just above the fee area.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    LendingEnterAmountInput(
                        amount = amount,
                        onFlip = onFlipInputs
                    )
                }

                Column(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    // The fee card appears only when the view model sets showEarlyRepaymentFee.
                    // Its ticker fallback uses the outstanding balance's currency, not the input
                    // currency.
                    if (showEarlyRepaymentFee) {
                        EarlyRepaymentFee(
                            earlyRepaymentDays = earlyRepaymentDays,
                            earlyRepaymentFee = earlyRepaymentFee,
                            totalAmount = totalAmount,
                            currency = outstandingBalance.currency,
                            onEarlyRepaymentDaysClick = onEarlyRepaymentDaysClick
                        )
                    }
                    AnimatedVisibility(
                        visible = showResolveMarginCall,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                    }
                }

                // The label reads "pay full" when canPayFull is true and "pay max" otherwise. Both
                // labels trigger the same SelectMax intent and keep the fixed "PAY_FULL" tag.
                AvailableBalance(
                    label = stringResource(R.string.available),
                    resource = availableBalance,
                    maxText = stringResource(if (canPayFull) R.string.pay_full else R.string.pay_max),
                    onClick = onSelectMax,
                    buttonTag = "PAY_FULL"
                )
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                Buttons(
                    cta = cta,
                    onClick = onPreview
                )
            }

            NumericKeyboard(
                onClick = onKeyboardClick
            )
        }
    }
}

/**
 * The label varies with the OutstandingToDisplay case, while the amount on the right always comes
 * from display.value formatted with its currency symbol.
 */
@Composable
private fun OutstandingBalance(
    display: OutstandingToDisplay
) {
    Surface(
        shape = AppTheme.shapes.large,
        color = AppColors.backgroundSecondary
    ) {
        Row(
            modifier = Modifier
                .padding(AppTheme.dimensions.smallSpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            when (display) {
                is OutstandingToDisplay.OutstandingBalance -> {
                    // Only the plain outstanding balance label carries an info sheet, built from
                    // the title and description strings; the margin call label below is plain
                    // text.
                    ExtraInfoText(
                        text = stringResource(R.string.outstanding_balance),
                        style = AppTheme.typography.paragraph3,
                        color = AppColors.body,
                        infoSheetData = InfoSheetData(
                            title = stringResource(R.string.outstanding_balance),
                            description = stringResource(R.string.outstanding_balance_description)
                        )
                    )
                }

                is OutstandingToDisplay.RepaymentToResolveMarginCall -> {
                    Text(
                        text = stringResource(R.string.repayment_to_resolve_margin_call),
                        style = AppTheme.typography.paragraph3,
                        color = AppColors.body
                    )
                }
            }

            // A weighted spacer pushes the amount to the right edge of the row, whatever the
            // label's width.
            Spacer(
                modifier = Modifier.weight(1f)
            )

            Text(
                text = display.value.toStringWithSymbol(),
                style = AppTheme.typography.paragraph2,
                color = AppColors.body
            )
        }
    }
}

/**
 * Shows the fee and total rows. Each value is driven by its own DataResource, so the fee and total
 * can load or fail independently of the days data that makes the card clickable.
 */
@Composable
private fun EarlyRepaymentFee(
    earlyRepaymentDays: DataResource<EarlyRepaymentDays>,
    earlyRepaymentFee: DataResource<Money>,
    totalAmount: DataResource<Money>,
    currency: Currency,
    onEarlyRepaymentDaysClick: (EarlyRepaymentDays) -> Unit
) {
    Surface(
        modifier = Modifier.padding(
            horizontal = AppTheme.dimensions.largeSpacing,
            vertical = AppTheme.dimensions.smallSpacing
        ),
        shape = AppTheme.shapes.large,
        color = AppColors.backgroundSecondary
    ) {
        // The days are read once here. The card is clickable only when the days resource holds
        // data, and the click passes those exact days to the callback that opens the explanatory
        // sheet.
        val daysData = earlyRepaymentDays.dataOrNull()

        Column(
            modifier = Modifier
                .then(
                    if (daysData != null) {
                        // This uses the clickable extension from the component library's utils,
                        // not the foundation one.
                        Modifier.clickable {
                            onEarlyRepaymentDaysClick(daysData)
                        }
                    } else {
                        Modifier
                    }
                )
                .padding(AppTheme.dimensions.smallSpacing)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This check matches the click condition above: when days are loaded, the label is
                // drawn as ExtraInfoText to mark it as tappable, and otherwise as plain Text. No
                // infoSheetData is passed here, because the whole card handles the tap.
                if (earlyRepaymentDays.dataOrNull() != null) {
                    ExtraInfoText(
                        text = stringResource(R.string.early_repayment_fee),
                        style = AppTheme.typography.caption3,
                        color = AppColors.title
                    )
                } else {
                    Text(
                        text = stringResource(R.string.early_repayment_fee),
                        color = AppColors.title,
                        style = AppTheme.typography.caption3
                    )
                }

                Spacer(Modifier.weight(1f))
                // map formats only the Data case with toStringWithSymbol. Loading passes through
                // so ShimmerText shows its shimmer placeholder.
                ShimmerText(
                    resource = earlyRepaymentFee.map { it.toStringWithSymbol() }.let {
                        // a failed value is shown as a dash with the ticker
                        when (it) {
                            DataResource.Loading -> it
                            is DataResource.Error -> DataResource.Data("- ${currency.displayTicker}")
                            is DataResource.Data -> it
                        }
                    },
                    textStyle = AppTheme.typography.caption3,
                    textColor = AppColors.title,
                    shimmerColor = AppColors.body
                )
            }

            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.common_total),
                    color = AppColors.title,
                    style = AppTheme.typography.caption3
                )

                Spacer(Modifier.weight(1f))

                // Total uses the same Loading, Error and Data handling as the fee row, also
                // falling back to the outstanding balance's ticker.
                ShimmerText(
                    resource = totalAmount.map { it.toStringWithSymbol() }.let {
                        when (it) {
                            DataResource.Loading -> it
                            is DataResource.Error -> DataResource.Data("- ${currency.displayTicker}")
                            is DataResource.Data -> it
                        }
                    },
                    textStyle = AppTheme.typography.caption3,
                    textColor = AppColors.title,
                    shimmerColor = AppColors.body
                )
            }
        }
    }
}

/**
 * The call-to-action: in the Default case, its enabled, disabled or loading look comes from
 * cta.state and a tap runs onPreview. In the Error case, it shows the error reason on an alert
 * button whose tap does nothing.
 */
@Composable
private fun Buttons(
    cta: EnterAmountCta,
    onClick: () -> Unit,
) {
    when (cta) {
        is EnterAmountCta.Default -> {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.preview_repayment),
                state = cta.state,
                onClick = onClick,
                testTag = "PREVIEW"
            )
        }

        is EnterAmountCta.Error -> {
            AlertButton(
                modifier = Modifier.fillMaxWidth(),
                text = cta.error.buttonText(),
                onClick = {}
            )
        }
    }
}

/**
 * Maps an amount error to the alert button text. BelowMinLimit and AboveMaxLimit reach error(),
 * which throws IllegalStateException during composition, so this screen depends on the view model
 * never emitting those two cases.
 */
@Composable
private fun EnterAmountError.buttonText(): String {
    return when (this) {
        is EnterAmountError.AboveMaxAmount -> {
            stringResource(R.string.borrow_above_max)
        }
        is EnterAmountError.BelowMinLimit,
        is EnterAmountError.AboveMaxLimit -> {
            error("not supported")
        }
        is EnterAmountError.NotEnoughForFee -> {
            stringResource(R.string.not_enough_for_fees)
        }
        is EnterAmountError.ExceedsOutstandingBalance -> {
            stringResource(R.string.exceeds_outstanding_balance)
        }
    }
}

/**
 * The preview turns on both the margin call flag and the fee card, with all resources loaded. As a
 * result, the card shows the margin call label (the amount is non-zero) and the button row shows
 * "pay full".
 */
@Preview(showBackground = true)
@Composable
private fun PreviewRepayEnterAmountScreen() {
    RepayEnterAmountScreen(
        outstandingBalance = previewBTCAmount,
        availableBalance = DataResource.Data(previewBTCAmount),
        amount = LendingInputAmount.CryptoAndFiat(
            cryptoValue = PreviewBTC.toCurrencyValueInput("10"),
            fiatValue = previewUSDAmount.toCurrencyValueFormatted(),
            selectedInputCurrency = InputCurrency.Currency1
        ),
        amountToResolveMarginCall = previewBTCAmount,
        showResolveMarginCall = true,
        showEarlyRepaymentFee = true,
        earlyRepaymentDays = DataResource.Data(
            EarlyRepaymentDays(1, 30)
        ), onEarlyRepaymentDaysClick = {},
        earlyRepaymentFee = DataResource.Data(previewBTCAmount),
        totalAmount = DataResource.Data(previewBTCAmount),
        canPayFull = true,
        onSelectMax = {},
        onKeyboardClick = {},
        onFlipInputs = {},
        cta = EnterAmountCta.Default(ButtonState.Enabled),
        onPreview = {},
        onBack = {},
        onClose = {}
    )
}
