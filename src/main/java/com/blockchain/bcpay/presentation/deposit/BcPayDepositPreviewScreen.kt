/*
 * Shows the preview step of a BcPay deposit or buy for one destination and product, backed by a
 * Koin view model created in the BcPay scope. User taps and outside results are sent to the view
 * model as intents: 3DS and CVV results read from the current back stack entry, and Google Pay
 * confirmation outcomes. Navigation events from the view model are collected only while the
 * lifecycle is at least STARTED. Google Pay confirmation runs off the shared
 * `googlePayPaymentMethod` state, which is handed to the nav-event handler and emptied again by
 * the confirmation callbacks. The collected view state drives the amount header, the summary rows,
 * a single status row and a pay button chosen by payment method type.
 */
package com.blockchain.bcpay.presentation.deposit

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.analyticsFlowLabel
import com.blockchain.bcpay.domain.destination.BcPayDestination
import com.blockchain.bcpay.domain.navigation.bcPayEventsLabel
import com.blockchain.bcpay.domain.transaction.bcPayScope
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.GooglePayButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Refresh
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.value
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.transactions.buy.status.composable.GooglePayConfirmationResult
import com.blockchain.paymentmethods.card.verification.VerificationGooglePay
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R
import com.google.pay.button.ButtonType
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Builds the whole preview screen. The view model owns all business state; this composable only
 * maps view state to UI and user actions to `BcPayDepositPreviewIntent`s.
 */
@Suppress("LongMethod", "LongParameterList", "CyclomaticComplexMethod")
@Composable
fun BcPayDepositPreviewScreen(
    destination: BcPayDestination,
    product: BcPayProduct,
    onBack: () -> Unit,
    exit: () -> Unit,
    onOrderCompleted: (BcPayDepositPreviewNavEvent.OrderCompleted) -> Unit,
    onShowStatus: (BcPayDepositPreviewNavEvent.ShowStatus) -> Unit,
) {
    val scope = bcPayScope
    // Keys the view model by the destination's network ticker. Previews for different tickers get
    // separate view model instances, while the same ticker reuses an existing one. For example, a
    // ticker of BTC gives the key "BcPayDepositPreview-BTC".
    val uniqueScreenId = "BcPayDepositPreview-${destination.currency.networkTicker}"
    // Remembers the parameters lambda so the same function instance is passed on every
    // recomposition. It is rebuilt only when the destination or product changes.
    val parameters = remember(destination, product) {
        { parametersOf(destination, product) }
    }
    val model: BcPayDepositPreviewViewModel = koinViewModel(
        scope = scope,
        parameters = parameters,
        key = uniqueScreenId,
    )

    val navController = LocalNavControllerProvider.current
    // The back stack entry is captured once per nav controller. Later navigation does not change
    // which entry the result listeners below observe.
    val currentBackStackEntry = remember(navController) { navController.currentBackStackEntry }

    if (currentBackStackEntry != null) {
        // Forwards Boolean results stored on this entry under the 3DS key to the view model.
        // Nothing is collected when there is no current entry.
        CollectStateUpdates(
            backStackEntry = currentBackStackEntry,
            key = "VERIFICATION_3DS_COMPLETE",
            onStateCollected = remember(model) {
                { success: Boolean ->
                    model.onIntent(BcPayDepositPreviewIntent.Verification3dsComplete(success))
                }
            },
        )
    }

    if (currentBackStackEntry != null) {
        // Same pattern as the 3DS listener, for the CVV verification result key.
        CollectStateUpdates(
            backStackEntry = currentBackStackEntry,
            key = "VERIFICATION_CVV_COMPLETE",
            onStateCollected = remember(model) {
                { success: Boolean ->
                    model.onIntent(BcPayDepositPreviewIntent.VerificationCvvComplete(success))
                }
            },
        )
    }

    // Google Pay data awaiting confirmation; cleared once a result or failure arrives
    val googlePayPaymentMethod = remember { mutableStateOf<String?>(null) }
    // While payment data is present, the Google Pay confirmation composable stays in composition.
    // Each callback sets the state back to null first, so the confirmation leaves composition and
    // is not shown again on recomposition.
    googlePayPaymentMethod.value?.let { paymentData ->
        val onGooglePayResult = remember(model) {
            { result: GooglePayConfirmationResult ->
                googlePayPaymentMethod.value = null
                // `Confirmed` passes the returned payment data on to the view model, and
                // `Canceled` reports a cancellation. Any exception goes to the failure callback
                // instead.
                when (result) {
                    is GooglePayConfirmationResult.Confirmed ->
                        model.onIntent(BcPayDepositPreviewIntent.GooglePayConfirmationSuccessful(result.paymentData))

                    GooglePayConfirmationResult.Canceled ->
                        model.onIntent(BcPayDepositPreviewIntent.GooglePayConfirmationCancelled)
                }
            }
        }
        val onGooglePayFailure = remember(model) {
            { _: Exception ->
                googlePayPaymentMethod.value = null
                model.onIntent(BcPayDepositPreviewIntent.GooglePayConfirmationFailed)
            }
        }
        VerificationGooglePay(
            paymentDataJson = paymentData,
            onResult = onGooglePayResult,
            onFailure = onGooglePayFailure,
        )
    }

    val navigation = LocalBlockchainFeatureNavigation.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Wraps the event flow so it is only collected while the lifecycle is at least STARTED. This
    // keeps events from being handled while the screen is in the background. It is remembered so
    // the wrapper is rebuilt only when the flow or the lifecycle owner changes.
    val navigationEventFlow = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED,
        )
    }
    // `collectLatest` cancels the handling of an earlier event if a newer one arrives before that
    // handling finishes. The effect restarts only when the model changes.
    LaunchedEffect(model) {
        navigationEventFlow.collectLatest { navEvent ->
            handleDepositPreviewNavEvent(
                navEvent = navEvent,
                navigation = navigation,
                onOrderCompleted = onOrderCompleted,
                onExit = exit,
                product = product,
                onShowStatus = onShowStatus,
                googlePayPaymentMethod = googlePayPaymentMethod,
            )
        }
    }

    // View state is collected in a lifecycle-aware way, so updates stop while the screen is not
    // active.
    val viewState by model.viewState.collectAsStateLifecycleAware()

    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // PERPS and PREDICTIONS use the deposit wording; DEFI uses the buy wording. The same split
        // is used for the button text and the Google Pay button type below.
        val toolbarTitle = stringResource(
            when (product) {
                BcPayProduct.PERPS, BcPayProduct.PREDICTIONS -> R.string.preview_deposit
                BcPayProduct.DEFI -> R.string.preview_buy
            },
        )
        NavigationBar(
            title = toolbarTitle,
            onBackButtonClick = onBack,
            onCloseButtonClick = exit,
        )

        // A fees row exists only when a total fee is known. The info-sheet breakdown joins the
        // positive fee lines with newlines. For example, a positive buy fee with a zero deposit
        // fee yields only the buy line. If no line qualifies, the description is empty.
        val fees = viewState.totalFees?.let { total ->
            val labelFees = stringResource(R.string.fees)
            val buyFeeLines = viewState.buyFees
                ?.takeIf { it.isPositive() }
                ?.toStringWithSymbol()
                ?.let { stringResource(R.string.perps_buy_fees_expl, it) }
            // The deposit fee line is shown only for PERPS, even when another product has a
            // positive deposit fee.
            val depositFeeLines = viewState.depositFee
                ?.takeIf { it.isPositive() && product == BcPayProduct.PERPS }
                ?.toStringWithSymbol()
                ?.let { stringResource(R.string.perps_deposit_fees_expl, it) }
            PreviewRow.Fees(
                total = total,
                breakdown = InfoSheetData(
                    title = labelFees,
                    description = listOfNotNull(buyFeeLines, depositFeeLines).joinToString("\n"),
                ),
            )
        }

        // Row order is fixed: From, To, optional Fees, then optional amount received.
        val rows = buildList {
            // For Bank and Funds methods the value is an empty string (see `toLabel`). When no
            // payment method is set, `orEmpty` also gives an empty value. Only cards get a
            // subtitle.
            add(
                PreviewRow.Plain(
                    label = stringResource(R.string.common_from),
                    value = viewState.paymentMethod?.toLabel().orEmpty(),
                    subtitle = (viewState.paymentMethod as? PaymentMethod.Card)?.subtitleText(),
                ),
            )
            add(
                PreviewRow.Plain(
                    label = stringResource(R.string.common_to),
                    value = viewState.destinationLabel.value(),
                ),
            )
            fees?.let { add(it) }

            // An approximate USD value is preferred and wrapped in the "approximate" string.
            // Otherwise the raw result amount is used. If neither exists, the row is left out.
            val amountReceived = viewState.resultAmountUsdApprox?.let { usdApprox ->
                stringResource(R.string.approximate_value, usdApprox.toStringWithSymbol())
            } ?: viewState.resultAmount?.toStringWithSymbol()
            amountReceived?.let {
                add(
                    PreviewRow.Plain(
                        label = stringResource(R.string.amount_to_be_received),
                        value = it,
                    ),
                )
            }
        }

        // `weight(1f)` lets the list take the remaining height, so the pay button below stays
        // pinned to the bottom of the column.
        LazyColumn(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
        ) {
            item {
                SmallSpacer()
                Text(
                    text = viewState.amount?.toStringWithSymbol().orEmpty(),
                    style = AppTheme.typography.headline2,
                    color = AppTheme.colors.title,
                )
                StandardSpacer()
            }
            // Items are keyed by `row.key`, and these keys must be unique within the list, because
            // `LazyColumn` throws on duplicate keys.
            roundedCornersItems(
                items = rows,
                key = { row -> row.key },
            ) { row ->
                when (row) {
                    is PreviewRow.Fees -> FeesRow(fees = row)
                    is PreviewRow.Plain -> PlainRow(plain = row)
                }
            }
            item {
                StandardSpacer()
            }
            // Only one status row is shown. Processing wins over a quote error, and a quote error
            // wins over the countdown.
            if (viewState.isProcessingPayment) {
                // A one-element list is used so the status row gets the same rounded-corner
                // styling as the summary rows.
                roundedCornersItems(
                    items = listOf("processing"),
                    key = { "processingPayment" },
                ) {
                    ProcessingPaymentRow()
                }
            } else if (viewState.isQuoteError) {
                roundedCornersItems(
                    items = listOf("quoteError"),
                    key = { "quoteError" },
                ) {
                    // Tapping the error row asks the view model to fetch a quote again.
                    QuoteErrorRow(
                        onClick = remember(model) {
                            { model.onIntent(BcPayDepositPreviewIntent.RetryQuoteRefresh) }
                        },
                    )
                }
            } else {
                // The constant key keeps the same list item as the seconds value changes each
                // tick, so the item is updated rather than replaced.
                roundedCornersItems(
                    items = listOf(viewState.secondsUntilQuoteRefresh),
                    key = { "newQuoteIn" },
                ) { secondsUntilNewQuote ->
                    NewQuoteCountdownRow(secondsUntilNewQuote)
                }
            }
            item(key = "disclaimer_text") {
                StandardSpacer()
            }
        }

        // Only Card and Google Pay methods get a pay button. Bank, Funds and a missing method show
        // none.
        when (val pm = viewState.paymentMethod) {
            is PaymentMethod.Bank,
            is PaymentMethod.Funds,
            -> Unit

            is PaymentMethod.Card -> {
                // The test tag joins the payment type's events label, the literal "_TO_", and the
                // product's analytics flow label.
                val testTag = pm.type.bcPayEventsLabel() +
                    "_TO_" + product.analyticsFlowLabel()
                PrimaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(AppTheme.dimensions.smallSpacing),
                    text = stringResource(
                        when (product) {
                            BcPayProduct.PERPS, BcPayProduct.PREDICTIONS -> R.string.common_deposit
                            BcPayProduct.DEFI -> R.string.common_buy
                        },
                    ),
                    state = viewState.depositButtonState,
                    testTag = testTag,
                    onClick = remember(model) { { model.onIntent(BcPayDepositPreviewIntent.PayClicked) } },
                )
            }

            is PaymentMethod.GooglePay -> {
                val testTag = pm.type.bcPayEventsLabel() +
                    "_TO_" + product.analyticsFlowLabel()
                // The Google Pay button is enabled only when the button state is exactly
                // `Enabled`; every other state disables it. Its click sends the same `PayClicked`
                // intent as the card button.
                GooglePayButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(AppTheme.dimensions.smallSpacing),
                    eventName = testTag,
                    onClick = remember(model) { { model.onIntent(BcPayDepositPreviewIntent.PayClicked) } },
                    allowedPaymentMethods = pm.allowedPaymentMethodsJson,
                    type = when (product) {
                        BcPayProduct.PERPS, BcPayProduct.PREDICTIONS -> ButtonType.Pay
                        BcPayProduct.DEFI -> ButtonType.Buy
                    },
                    enabled = viewState.depositButtonState == ButtonState.Enabled,
                )
            }

            null -> Unit
        }
    }
}

/**
 * Shows three dots whose alpha runs from 0 to 1 over 1200 ms and then back, since the animation
 * repeats in reverse. The dots start 0, 400 and 800 ms apart, which gives a rolling effect.
 */
@Composable
private fun AnimatedDots() {
    val infiniteTransition = rememberInfiniteTransition(label = "processingDots")
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        for (i in 0..2) {
            val alpha by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1200),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(offsetMillis = i * 400),
                ),
                label = "processingDot$i",
            )
            Text(
                text = ".",
                modifier = Modifier.alpha(alpha),
                color = AppTheme.colors.body,
                style = AppTheme.typography.paragraph3,
            )
        }
    }
}

/**
 * Shows the fees label with its breakdown info sheet on the left and the total on the right. The
 * total is prefixed with "~" to mark it as approximate.
 */
@Composable
private fun FeesRow(fees: PreviewRow.Fees) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        ExtraInfoText(
            text = stringResource(R.string.fees),
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.body,
            infoSheetData = fees.breakdown,
        )
        Spacer(Modifier.weight(1f))
        Text(
            text = "~${fees.total.toStringWithSymbol()}",
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3,
        )
    }
}

/**
 * Shows the time until the next quote refresh. A null value means no countdown is known.
 */
@Composable
private fun NewQuoteCountdownRow(
    secondsUntilNewQuote: Int?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = stringResource(R.string.new_quote_in),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3,
        )
        Spacer(Modifier.weight(1f))
        // Formats whole seconds as zero-padded minutes and seconds. For example, 125 becomes 02:05
        // and 3600 becomes 60:00; totals of 100 minutes or more print more than two minute digits.
        // A null value shows "--:--".
        Text(
            text = secondsUntilNewQuote?.let {
                val minutes = it / 60
                val seconds = it % 60
                "%02d:%02d".format(minutes, seconds)
            } ?: "--:--",
            color = AppTheme.colors.title,
            style = AppTheme.typography.paragraph3,
        )
    }
}

@Composable
private fun PlainRow(plain: PreviewRow.Plain) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = plain.label,
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3,
        )
        // Keeps at least 32 dp between label and value. The weight pushes the value column to the
        // right edge.
        Spacer(
            modifier = Modifier
                .widthIn(
                    min = 32.dp,
                ).weight(1f),
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            // The value is cut to one ellipsized line so a long label cannot wrap the row. When
            // the row sets no value color, the title color is used.
            Text(
                text = plain.value,
                color = plain.valueColor ?: AppTheme.colors.title,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.paragraph3,
            )
            // The subtitle line is added only when present, for example a card's subtitle text.
            plain.subtitle?.let { sub ->
                Text(
                    text = sub,
                    color = AppTheme.colors.body,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.caption2,
                )
            }
        }
    }
}

/**
 * Shows a small spinner, the "processing payment" text and the animated dots while a payment is in
 * progress.
 */
@Composable
private fun ProcessingPaymentRow() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = AppTheme.colors.body,
            strokeWidth = 2.dp,
        )
        Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
        Text(
            text = stringResource(R.string.bcpay_processing_payment),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3,
        )
        AnimatedDots()
    }
}

/**
 * The whole row can be tapped to retry, with no ripple feedback. The refresh icon is decoration
 * only; the click is attached to the row.
 */
@Composable
private fun QuoteErrorRow(onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.backgroundSecondary)
            .clickableNoEffect(onClick = onClick)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Image(
            imageResource = Icons.Error
                .withTint(AppTheme.colors.warning)
                .withSize(16.dp),
        )
        Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
        Text(
            text = stringResource(R.string.bcpay_quote_refresh_error),
            color = AppTheme.colors.warning,
            style = AppTheme.typography.paragraph2,
        )
        Spacer(Modifier.weight(1f))
        Image(
            imageResource = Icons.Refresh
                .withTint(AppTheme.colors.warning)
                .withSize(24.dp),
        )
    }
}

/**
 * Gives the text for the From row. Cards use their own UI label and Google Pay uses a fixed
 * string. Bank and Funds produce an empty string, which leaves the From value blank.
 */
@Composable
private fun PaymentMethod.toLabel(): String {
    return when (this) {
        is PaymentMethod.Card -> uiLabel()
        is PaymentMethod.Bank -> ""
        is PaymentMethod.Funds -> ""
        is PaymentMethod.GooglePay -> stringResource(R.string.google_pay)
    }
}
