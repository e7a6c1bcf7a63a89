/*
 * Shows the borrow screen where the user enters a loan amount: a stateful entry composable gets
 * its view model from Koin, reads its view state and turns each user action into an intent, while
 * a stateless screen draws the state. Data flows one way: the view model's state feeds the screen
 * parameters, and the screen's callbacks go back as BorrowEnterAmountIntent values. The screen
 * stacks the interest rate, the amount input, the maximum borrowable balance and a call-to-action
 * button above a numeric keyboard. The call-to-action button either opens the borrow checkout or,
 * when it shows an error, sends a corrective intent. The navigation event flow is collected only
 * while the lifecycle is at least STARTED.
 */
package com.blockchain.lending.presentation.loan.borrow.enteramount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.InfoSheetData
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
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.common.AvailableBalance
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.EnterAmountError
import com.blockchain.lending.presentation.common.LendingEnterAmountInput
import com.blockchain.lending.presentation.common.LendingInputAmount
import com.blockchain.lending.presentation.loan.navigation.toBorrowCheckout
import com.blockchain.presentation.input.toCurrencyValueFormatted
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.presentation.preview.PreviewBTC
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.presentation.preview.previewUSDAmount
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

@Composable
fun BorrowEnterAmount(
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // The nav controller comes from a composition local, so a host must provide it. It is used
    // only to open the checkout when the preview button is tapped.
    val navController: NavHostController = localNavControllerProvider.current
    val scope = payloadScope
    // The view model is resolved inside payloadScope rather than the default Koin scope, so its
    // dependencies come from that scope.
    val viewModel: BorrowEnterAmountViewModel = koinViewModel(scope = scope)

    val lifecycleOwner = LocalLifecycleOwner.current
    // The remember keys rebuild the wrapped flow only when the view model's flow or the lifecycle
    // owner changes. flowWithLifecycle stops collecting below STARTED and starts again on return,
    // so events are not handled while the screen is in the background.
    val navigationEventFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on the view model, this effect collects for as long as the composable stays in
    // composition and restarts only if a different view model instance arrives.
    LaunchedEffect(viewModel) {
        navigationEventFlowLifecycleAware.collectLatest { }
    }
    // Reading .value here makes this composable recompose on every new view state.
    val viewState = viewModel.viewState.collectAsStateLifecycleAware().value

    BorrowEnterAmountScreen(
        interestRate = viewState.interestRate,
        amount = viewState.amount,
        maxToBorrow = viewState.maxToBorrow,
        onMaxClick = { viewModel.onIntent(BorrowEnterAmountIntent.SelectMax) },
        onKeyboardClick = { viewModel.onIntent(BorrowEnterAmountIntent.KeyboardClick(selection = it)) },
        onFlipClick = { viewModel.onIntent(BorrowEnterAmountIntent.FlipInputs) },
        cta = viewState.button,
        onErrorClick = { amountError ->
            when (amountError) {
                is EnterAmountError.BelowMinLimit -> {
                    // Tapping the error button for an amount under the minimum asks the view model
                    // to fill in the minimum limit.
                    viewModel.onIntent(BorrowEnterAmountIntent.SelectMinLimit)
                }

                is EnterAmountError.AboveMaxLimit -> {
                    // An amount over the maximum limit is corrected to that limit. Any other error
                    // kind is ignored on click.
                    viewModel.onIntent(BorrowEnterAmountIntent.SelectMaxLimit)
                }

                else -> {}
            }
        },
        onPreviewClick = { navController.toBorrowCheckout() },
        onBackClick = onBackClick,
        onCloseClick = onCloseClick
    )
}

/**
 * Stateless layout: every value and callback is a parameter, which lets the previews below render
 * it without a view model.
 */
@Composable
private fun BorrowEnterAmountScreen(
    interestRate: DataResource<Double>,
    amount: LendingInputAmount,
    maxToBorrow: Money,
    onMaxClick: () -> Unit,
    onKeyboardClick: (KeyboardButton) -> Unit,
    onFlipClick: () -> Unit,
    cta: EnterAmountCta,
    onErrorClick: (EnterAmountError) -> Unit,
    onPreviewClick: () -> Unit,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is the borrow string, a space, and the display ticker of maxToBorrow's
        // currency, so the title follows the asset being borrowed.
        NavigationBar(
            title = stringResource(id = R.string.borrow) + " " + maxToBorrow.currency.displayTicker,
            onBackButtonClick = onBackClick,
            onCloseButtonClick = onCloseClick
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this column all the height the keyboard below leaves free, which
            // keeps the keyboard pinned to the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        horizontal = AppTheme.dimensions.smallSpacing,
                        vertical = AppTheme.dimensions.tinySpacing
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                InterestRate(interestRate)
                // The Box and the Spacer below each take weight 1, so the space left over is split
                // evenly. With bottom alignment, the amount input sits at the bottom of the upper
                // half.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    LendingEnterAmountInput(
                        amount = amount,
                        onFlip = onFlipClick
                    )
                }
                // The minimum height keeps a gap of at least standardSpacing between the input and
                // the balance row, even on short screens where the weighted share would shrink to
                // zero.
                Spacer(modifier = Modifier.weight(1f).heightIn(min = AppTheme.dimensions.standardSpacing))
                // maxToBorrow is always wrapped as loaded data, so this row never shows a loading
                // or error state. Tapping MAX sends the SelectMax intent.
                AvailableBalance(
                    label = stringResource(id = R.string.up_to),
                    resource = DataResource.Data(maxToBorrow),
                    maxText = "MAX",
                    onClick = onMaxClick
                )
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                Buttons(cta = cta, onErrorClick = onErrorClick, onPreviewClick = onPreviewClick)
            }
            NumericKeyboard(onClick = onKeyboardClick)
        }
    }
}

/**
 * Draws a rounded card with the rate label, which has an info sheet, on the left and the rate on
 * the right. The weighted spacer between them pushes the rate to the end of the row.
 */
@Composable
private fun InterestRate(interestRate: DataResource<Double>) {
    Surface(
        shape = AppTheme.shapes.large,
        color = AppColors.backgroundSecondary
    ) {
        Row(
            modifier = Modifier
                .padding(AppTheme.dimensions.smallSpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ExtraInfoText(
                text = stringResource(id = R.string.current_interest_rate),
                style = AppTheme.typography.paragraph3,
                color = AppColors.body,
                infoSheetData = InfoSheetData(
                    title = stringResource(id = R.string.current_interest_rate),
                    description = stringResource(id = R.string.current_interest_rate_description)
                )
            )
            Spacer(modifier = Modifier.weight(1f))
            // a rate that failed to load is shown as a placeholder
            val interestRateText: DataResource<String> = when (interestRate) {
                // While the rate is loading the text shimmers. A loaded rate is passed through
                // formatPercent, so 9.3 in the preview becomes whatever formatPercent returns for
                // 9.3.
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Data("-%")
                is DataResource.Data -> DataResource.Data(formatPercent(interestRate.data))
            }
            ShimmerText(
                resource = interestRateText,
                textStyle = AppTheme.typography.paragraph2,
                textColor = AppColors.body,
                shimmerColor = AppColors.body
            )
        }
    }
}

/**
 * A Default CTA gives a primary preview button whose enabled or disabled state comes from the view
 * model. An Error CTA gives an alert button that hands its own error back through onErrorClick, so
 * the caller can choose the fix.
 */
@Composable
private fun Buttons(
    cta: EnterAmountCta,
    onErrorClick: (EnterAmountError) -> Unit,
    onPreviewClick: () -> Unit
) {
    when (cta) {
        is EnterAmountCta.Default ->
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.preview_loan),
                state = cta.state,
                onClick = onPreviewClick,
                testTag = "PREVIEW"
            )

        is EnterAmountCta.Error ->
            AlertButton(
                modifier = Modifier.fillMaxWidth(),
                text = cta.error.buttonText(),
                onClick = { onErrorClick(cta.error) }
            )
    }
}

/**
 * Maps an error to its button label and formats the limit into the minimum or maximum strings.
 * ExceedsOutstandingBalance and NotEnoughForFee call error(), which throws IllegalStateException,
 * so the view model must never put these in an Error CTA on this screen.
 */
@Composable
private fun EnterAmountError.buttonText(): String =
    when (this) {
        EnterAmountError.AboveMaxAmount -> stringResource(id = R.string.borrow_above_max)
        is EnterAmountError.AboveMaxLimit -> stringResource(id = R.string.maximum_amount_value, limit)
        is EnterAmountError.BelowMinLimit -> stringResource(id = R.string.minimum_amount_value, limit)
        EnterAmountError.ExceedsOutstandingBalance,
        EnterAmountError.NotEnoughForFee -> error("not supported")
    }

/**
 * Preview with 10 BTC entered in the crypto field and the preview button enabled.
 */
@Preview
@Composable
private fun PreviewBorrowEnterAmountScreen() {
    BorrowEnterAmountScreen(
        interestRate = DataResource.Data(9.3),
        amount = LendingInputAmount.CryptoAndFiat(
            cryptoValue = PreviewBTC.toCurrencyValueInput("10"),
            fiatValue = previewUSDAmount.toCurrencyValueFormatted(),
            selectedInputCurrency = InputCurrency.Currency1
        ),
        maxToBorrow = previewBTCAmount,
        onMaxClick = {},
        onKeyboardClick = {},
        onFlipClick = {},
        cta = EnterAmountCta.Default(ButtonState.Enabled),
        onErrorClick = {},
        onPreviewClick = {},
        onBackClick = {},
        onCloseClick = {}
    )
}

/**
 * Preview with an amount of 0 and the preview button disabled, which shows the empty-input state.
 */
@Preview
@Composable
private fun PreviewBorrowEnterAmountScreen2() {
    BorrowEnterAmountScreen(
        interestRate = DataResource.Data(9.3),
        amount = LendingInputAmount.CryptoAndFiat(
            cryptoValue = PreviewBTC.toCurrencyValueInput("0"),
            fiatValue = previewUSDAmount.toCurrencyValueFormatted(),
            selectedInputCurrency = InputCurrency.Currency1
        ),
        maxToBorrow = previewBTCAmount,
        onMaxClick = {},
        onKeyboardClick = {},
        onFlipClick = {},
        cta = EnterAmountCta.Default(ButtonState.Disabled),
        onErrorClick = {},
        onPreviewClick = {},
        onBackClick = {},
        onCloseClick = {}
    )
}
