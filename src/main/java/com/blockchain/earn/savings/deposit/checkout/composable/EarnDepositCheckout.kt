/*
 * Shows the confirmation screen for an earn deposit and links it to a view model resolved from the
 * payload Koin scope. The entry composable reads the view state and picks one of three layouts: a
 * shimmer placeholder while loading, an error card when loading failed or no amount is present, or
 * the full checkout. The checkout shows the amount, rows built by checkoutRows, a disclaimer with
 * a terms link and a confirm button. User actions go back to the view model as intents, and its
 * navigation events are collected separately to open the deposit status screen.
 */
package com.blockchain.earn.savings.deposit.checkout.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.componentlib.R as ComponentR
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.AnnotatedClickableText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.PrimarySwitch
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.componentlib.tablerow.FlexibleTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.AnnotatedStringUtils
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.earn.savings.common.durationLabel
import com.blockchain.earn.savings.deposit.checkout.EarnDepositCheckoutIntent
import com.blockchain.earn.savings.deposit.checkout.EarnDepositCheckoutNavigationEvent
import com.blockchain.earn.savings.deposit.checkout.EarnDepositCheckoutViewModel
import com.blockchain.earn.savings.navigation.toEarnDepositStatus
import com.blockchain.koin.payloadScope
import com.blockchain.savings.FixedTermSavingsMaturity
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

/**
 * Top-level entry. onBack and onClose are passed unchanged to the navigation bar in every state,
 * so each layout offers the same exits.
 */
@Composable
fun EarnDepositCheckout(
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    val scope = payloadScope
    // The view model is resolved in the payload scope, so it and its dependencies come from that
    // scope rather than the root one.
    val viewModel = koinViewModel<EarnDepositCheckoutViewModel>(scope = scope)
    val navController = LocalNavControllerProvider.current

    val lifecycleOwner = LocalLifecycleOwner.current
    // Navigation events are only delivered while the screen is at least started
    val navigationFlow = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on the view model, so collection starts once per view model instance and is cancelled
    // when this composable leaves composition.
    LaunchedEffect(viewModel) {
        // collectLatest cancels the handling of an event if a newer one arrives before it
        // finishes. Here each handler is a single navigation call.
        navigationFlow.collectLatest { event ->
            when (event) {
                EarnDepositCheckoutNavigationEvent.OpenStatus -> {
                    // This is the only navigation the screen starts itself. Back and close are
                    // left to the caller's callbacks.
                    navController.toEarnDepositStatus()
                }
            }
        }
    }
    val viewState by viewModel.viewState.collectAsStateLifecycleAware()

    // Copied to a local value so the null check in the error branch smart-casts it to non-null
    // Money for the else branch.
    val amount = viewState.amount

    // Order matters: loading wins over error, so a state that is both loading and in error shows
    // the shimmer. The else branch is reached only with a non-null amount.
    when {
        viewState.isLoading -> ChromeSingleScreen {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = AppColors.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                NavigationBar(
                    title = stringResource(id = R.string.common_confirm),
                    onBackButtonClick = onBack,
                    onCloseButtonClick = onClose,
                )
                ShimmerLoadingCard(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                    showIconLoader = false,
                    showEndBlocks = false,
                )
            }
        }

        // A missing amount is treated the same as an explicit error, since the checkout cannot be
        // drawn without it.
        viewState.error || amount == null -> ChromeSingleScreen {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = AppColors.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                NavigationBar(
                    title = stringResource(id = R.string.common_confirm),
                    onBackButtonClick = onBack,
                    onCloseButtonClick = onClose,
                )
                // Only a generic error title is shown, with no retry action.
                CardAlertError(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                    title = stringResource(id = R.string.common_error),
                )
            }
        }

        else -> EarnDepositCheckoutScreen(
            amount = amount,
            amountFiatDisplay = viewState.amountFiatDisplay,
            apyDisplay = viewState.apyDisplay,
            maturity = viewState.maturity,
            durationRangeDisplay = viewState.durationRangeDisplay,
            boostPercentDisplay = viewState.boostPercentDisplay,
            autoRenew = viewState.autoRenew,
            confirmState = viewState.confirmState,
            isFlexible = viewState.isFlexible,
            fromFlexible = viewState.fromFlexible,
            rateIsUpTo = viewState.rateIsUpTo,
            onAutoRenewChanged = { viewModel.onIntent(EarnDepositCheckoutIntent.AutoRenewChanged(it)) },
            onConfirm = { viewModel.onIntent(EarnDepositCheckoutIntent.Confirm) },
            onBack = onBack,
            onClose = onClose,
        )
    }
}

/**
 * Disclaimer text whose "earn_tos" annotation is mapped to the terms address. Tapping a linked
 * span opens it in the browser.
 */
@Composable
private fun EarnDepositDisclaimer() {
    val context = LocalContext.current
    AnnotatedClickableText(
        annotatedStringResource = AnnotatedStringUtils.getAnnotatedStringWithMappedAnnotations(
            context = context,
            stringRes = R.string.savings_deposit_disclaimer,
            mappedAnnotations = mapOf(
                Pair(
                    "earn_tos",
                    "https://wallet.example/legal/terms",
                ),
            ),
        ),
        modifier = Modifier.fillMaxWidth(),
        style = AppTheme.typography.caption1.copy(
            color = AppColors.body,
        ),
    ) { tag, annotation ->
        if (tag == "link") {
            // Only clicks whose tag is "link" react, opening the annotation value as a URL. Any
            // other tag is ignored.
            context.openUrl(annotation)
        }
    }
}

/**
 * Stateless layout: every value comes in as a parameter and every change goes out through the
 * callbacks, so it holds no state of its own.
 */
@Composable
private fun EarnDepositCheckoutScreen(
    amount: Money,
    amountFiatDisplay: String,
    apyDisplay: String,
    maturity: FixedTermSavingsMaturity?,
    durationRangeDisplay: String?,
    boostPercentDisplay: String?,
    autoRenew: Boolean,
    confirmState: ButtonState,
    isFlexible: Boolean,
    fromFlexible: Boolean,
    rateIsUpTo: Boolean,
    onAutoRenewChanged: (Boolean) -> Unit,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    ChromeSingleScreen {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = AppColors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            NavigationBar(
                title = stringResource(id = R.string.common_confirm),
                onBackButtonClick = onBack,
                onCloseButtonClick = onClose,
            )
            // weight(1f) makes this column take all the height left under the navigation bar. The
            // trailing weighted spacer depends on this.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(AppTheme.dimensions.smallSpacing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The amount with its currency symbol, centered as the headline.
                Text(
                    text = amount.toStringWithSymbol(),
                    modifier = Modifier.fillMaxWidth(),
                    style = AppTheme.typography.title1,
                    color = AppColors.title,
                    textAlign = TextAlign.Center,
                )
                // The fiat line and its spacer are both skipped when the fiat text is blank, so no
                // empty gap appears under the amount.
                if (amountFiatDisplay.isNotBlank()) {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
                    Text(
                        text = amountFiatDisplay,
                        modifier = Modifier.fillMaxWidth(),
                        style = AppTheme.typography.paragraph1,
                        color = AppColors.body,
                        textAlign = TextAlign.Center,
                    )
                }
                Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                // Rows come from checkoutRows and are keyed by each row's key, so the list holds
                // only the rows that apply to the current deposit type.
                LazyColumn {
                    roundedCornersItems(
                        items = checkoutRows(
                            flexible = isFlexible,
                            apy = apyDisplay,
                            maturity = maturity,
                            duration = durationRangeDisplay,
                            autoRenew = autoRenew,
                            boost = boostPercentDisplay,
                        ),
                        key = { it.key },
                    ) { row ->
                        when (row) {
                            // The source label depends on fromFlexible: it reads flexible term
                            // when funds come from a flexible account, and trading account
                            // otherwise.
                            CheckoutRow.From -> CheckoutTableRow(
                                title = stringResource(id = R.string.common_from),
                                value = stringResource(
                                    id = if (fromFlexible) {
                                        R.string.savings_flexible_term
                                    } else {
                                        R.string.savings_from_trading_account
                                    },
                                ),
                            )

                            // The label comes from checkoutTypeLabel, which weighs isFlexible and
                            // maturity.
                            CheckoutRow.Type -> CheckoutTableRow(
                                title = stringResource(id = R.string.type),
                                value = checkoutTypeLabel(isFlexible, maturity),
                            )

                            is CheckoutRow.Apy -> CheckoutTableRow(
                                title = stringResource(id = R.string.savings_apy),
                                value = if (rateIsUpTo) {
                                    // rateIsUpTo switches to the "up to" wording around the same
                                    // rate string.
                                    stringResource(id = R.string.savings_rate_up_to, row.value)
                                } else {
                                    stringResource(id = R.string.savings_rate_value, row.value)
                                },
                                valueColor = AppColors.title,
                            )

                            is CheckoutRow.Duration -> KeyValueTableRow(
                                title = stringResource(id = R.string.savings_duration),
                                values = listOfNotNull(durationLabel(row.maturity), row.range),
                            )

                            is CheckoutRow.AutoRenew -> EarnCheckoutAutoRenewRow(row.enabled, onAutoRenewChanged)
                        }
                    }
                }
                // This weighted spacer pushes the disclaimer and button to the bottom of the
                // content column when there are few rows.
                Spacer(modifier = Modifier.weight(1f))
                EarnDepositDisclaimer()
                Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                // The button state comes straight from the view state, so loading and disabled
                // handling live in the view model. A click sends the Confirm intent.
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.savings_confirm_deposit),
                    state = confirmState,
                    onClick = onConfirm,
                )
            }
        }
    }
}

/**
 * Toggle row. The switch shows enabled and reports each change to the callback without keeping
 * local state, so it flips only after the view state carries the new value.
 */
@Composable
private fun EarnCheckoutAutoRenewRow(
    enabled: Boolean,
    onAutoRenewChanged: (Boolean) -> Unit,
) {
    // The end padding is smaller than the start padding, which leaves room for the switch.
    FlexibleTableRow(
        contentPadding = PaddingValues(
            start = dimensionResource(id = ComponentR.dimen.small_spacing),
            end = dimensionResource(id = ComponentR.dimen.very_small_spacing),
        ),
        title = {
            Text(
                text = stringResource(id = R.string.savings_auto_renew),
                style = AppTheme.typography.paragraph2,
                color = AppColors.title,
            )
        },
        value = {
            PrimarySwitch(
                checked = enabled,
                onCheckedChange = onAutoRenewChanged,
            )
        },
    )
}

/**
 * Flexible takes priority over maturity: isFlexible true with a maturity present still yields the
 * flexible label. A fixed-term deposit with a maturity includes its duration label. Without a
 * maturity it falls back to the generic fixed-term label.
 */
@Composable
private fun checkoutTypeLabel(isFlexible: Boolean, maturity: FixedTermSavingsMaturity?): String = when {
    isFlexible -> stringResource(id = R.string.savings_flexible_term)
    maturity != null -> stringResource(
        id = R.string.savings_type_fixed_term_with_maturity,
        durationLabel(maturity),
    )

    else -> stringResource(id = R.string.savings_type_fixed_term_reward)
}

// Duration and auto renew only apply to fixed term deposits with a known maturity
internal fun checkoutRows(
    flexible: Boolean,
    apy: String,
    maturity: FixedTermSavingsMaturity?,
    duration: String?,
    autoRenew: Boolean,
    boost: String?,
) = buildList {
    // buildList always adds From, Type and Apy first, so every list has at least three rows in
    // this order.
    add(CheckoutRow.From)
    add(CheckoutRow.Type)
    // hasBoost is true whenever a boost string is present, even if that string is empty.
    add(CheckoutRow.Apy(apy, hasBoost = boost != null))
    // Example: flexible false with a maturity set gives five rows: From, Type, Apy, Duration,
    // AutoRenew. Flexible true gives three rows whatever the maturity is.
    if (!flexible && maturity != null) {
        // The row carries the maturity and an optional range text. The screen shows the duration
        // label, followed by the range only when the range is not null.
        add(CheckoutRow.Duration(maturity, duration))
        add(CheckoutRow.AutoRenew(autoRenew))
    }
}
