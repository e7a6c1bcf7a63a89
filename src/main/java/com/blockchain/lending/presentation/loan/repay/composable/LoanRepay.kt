/*
 * Shows the repayment checkout for one loan and sends the user's actions to a view model obtained
 * for that loan id. On first load and on every resume it sends intents; the allowance status and
 * the chosen payment account come back through the current back stack entry's saved state. The
 * view state drives LoanRepayScreen, which shows loading shimmer, a generic error card or the
 * checkout details. SubmitSection then picks exactly one action button from the button state.
 * Navigation events from the view model are collected only while the screen's lifecycle is at
 * least STARTED.
 */
package com.blockchain.lending.presentation.loan.repay.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.anim.AnimatedVisibility
import com.blockchain.componentlib.basic.AppDivider
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.button.common.ButtonIconColor
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.Alert
import com.blockchain.componentlib.icons.ArrowRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Question
import com.blockchain.componentlib.icons.TriangleDown
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.theme.topOnly
import com.blockchain.componentlib.utils.HapticService
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.conditional
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.common.LoanTooltip
import com.blockchain.lending.presentation.loan.common.openTooltip
import com.blockchain.lending.presentation.loan.repay.LoanRepayButtonState
import com.blockchain.lending.presentation.loan.repay.LoanRepayCheckoutInfo
import com.blockchain.lending.presentation.loan.repay.LoanRepayError
import com.blockchain.lending.presentation.loan.repay.LoanRepayIntent
import com.blockchain.lending.presentation.loan.repay.LoanRepayPaymentAccountViewState
import com.blockchain.lending.presentation.loan.repay.LoanRepayViewModel
import com.blockchain.domaincomponents.accountselection.composable.SelectedAccount
import com.blockchain.presentation.backstack.CollectJsonStateUpdates
import com.blockchain.stringResources.R
import com.blockchain.tokenallowance.presentation.TokenAllowanceStatus
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry point for the screen; it holds all view-model wiring, so the composables below it only
 * take values and callbacks.
 */
@Composable
internal fun LoanRepay(
    loanId: String,
    navigateBack: () -> Unit,
) {
    val navController = localNavControllerProvider.current
    // Keyed on navController, so the entry captured at first composition is reused across
    // recompositions; the allowance status and account selection are read from this entry's
    // savedStateHandle, so results must be written to that same entry to be seen here.
    val navBackStackEntry = remember(navController) { navController.currentBackStackEntry }
    val savedState = navBackStackEntry?.savedStateHandle
    val context = LocalContext.current
    // Passing loanId both as the key and as a constructor parameter gives each loan its own view
    // model instance within the payload scope, instead of one screen reusing another loan's state.
    val model: LoanRepayViewModel = koinViewModel(
        key = loanId,
        scope = payloadScope,
        parameters = { parametersOf(loanId) },
    )

    // Keyed on model, so LoadData is sent once per view model instance rather than on every
    // recomposition.
    LaunchedEffect(model) { model.onIntent(LoanRepayIntent.LoadData) }

    // The body runs on every resume, so returning from the allowance flow is handled here even
    // though the screen stayed composed in the meantime.
    LifecycleResumeEffect(Unit) {
        // The contains check lets the common resume with no pending allowance result skip the
        // lookup and the removal entirely.
        if (savedState != null && savedState.contains("ALLOWANCE_TRANSACTION_STATUS")) {
            savedState.get<TokenAllowanceStatus>("ALLOWANCE_TRANSACTION_STATUS")?.let { status ->
                when (status) {
                    // Polling and Timeout both mean the allowance is not yet confirmed, so both
                    // ask the view model to keep polling. The transaction id is read from its own
                    // key and is null if that key was never written.
                    TokenAllowanceStatus.Polling, TokenAllowanceStatus.Timeout -> model.onIntent(
                        LoanRepayIntent.PollForPendingAllowance(
                            savedState.get<String>("ALLOWANCE_TRANSACTION_ID"),
                        ),
                    )
                    // A completed allowance is reported directly, with no transaction id needed.
                    TokenAllowanceStatus.Complete ->
                        model.onIntent(LoanRepayIntent.TokenAllowanceSuccessful)
                    TokenAllowanceStatus.Failed -> {
                        // nothing to do on a failed allowance
                    }
                }
            }
            // The status is removed whatever it was, including Failed or a null value, so the next
            // resume does not act on the same result a second time.
            savedState.remove<Any>("ALLOWANCE_TRANSACTION_STATUS")
        }
        // Nothing was started in the resume body, so there is nothing to undo on pause or dispose.
        onPauseOrDispose { }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // remember keeps one lifecycle-wrapped flow for the same view model flow and owner; rebuilding
    // it on each recomposition would restart collection. flowWithLifecycle stops collecting below
    // STARTED, so no navigation runs while the screen is in the background.
    val navigationHandler = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(model) {
        // handleNavigation returns the collector lambda. collectLatest cancels a still-running
        // handler when a newer event arrives, so only the latest navigation event is completed.
        navigationHandler.collectLatest(handleNavigation(navBackStackEntry, navController))
    }

    // Reading through the delegate makes every new view state recompose this function and pass
    // fresh values down to LoanRepayScreen.
    val state by model.viewState.collectAsStateLifecycleAware()
    // Approve and revoke send the same intent, differing only in the revocation flag. The errors
    // are converted to the ImmutableSet type that the screen and the Errors list take.
    LoanRepayScreen(
        resource = state.checkoutInfo,
        changeAccountOnClick = { model.onIntent(LoanRepayIntent.ChangeAccountRequested) },
        errors = state.errors.toImmutableSet(),
        openToolTip = { tooltip -> navController.openTooltip(context, tooltip) },
        buttonState = state.buttonState,
        confirmOnClick = { model.onIntent(LoanRepayIntent.ConfirmRepay) },
        canRevokeAllowance = state.canRevokeAllowance,
        approveTokenOnClick = { model.onIntent(LoanRepayIntent.TokenAllowance(revocation = false)) },
        revokeAllowanceOnClick = { model.onIntent(LoanRepayIntent.TokenAllowance(revocation = true)) },
        depositForBorrowedAmountOnClick = { model.onIntent(LoanRepayIntent.DepositForBorrowedAmount) },
        depositForFeesOnClick = { model.onIntent(LoanRepayIntent.DepositForBorrowRepaymentFees) },
        onBackClick = navigateBack,
    )

    // Keyed on the error count, so the haptic fires when the count changes to a nonzero value. For
    // example, going from 1 to 2 errors vibrates, but replacing one error with a different one
    // keeps the size at 1 and does not. Dropping to 0 re-runs the effect but does nothing.
    LaunchedEffect(state.errors.size) {
        if (state.errors.isNotEmpty()) {
            HapticService.error(context)
        }
    }

    // The account picker writes the chosen account (as JSON) under this key.
    if (navBackStackEntry != null) {
        // Only the selected account's id is forwarded to the view model. With no back stack entry,
        // account selections are never received.
        navBackStackEntry.CollectJsonStateUpdates<SelectedAccount>(
            "ACCOUNT_SELECTED",
            onStateCollected = { account -> model.onIntent(LoanRepayIntent.AccountChanged(account.id)) },
        )
    }
}

/**
 * Renders one alert card per error in the set's iteration order. Each card is followed by a
 * spacer, including the last one, which separates the list from the payment account row.
 */
@Composable
private fun Errors(errors: ImmutableSet<LoanRepayError>) {
    Column {
        errors.forEach { error ->
            CardAlertError(
                title = title(error),
                description = description(error),
            )
            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        }
    }
}

@Composable
private fun title(e: LoanRepayError): String {
    // Both insufficient-funds variants share one title and are told apart only by their
    // descriptions. Generic reuses the screen title.
    return when (e) {
        LoanRepayError.Expired -> stringResource(R.string.loan_expired_title)
        is LoanRepayError.RepaymentNetworkFees -> stringResource(R.string.insufficient_funds)
        is LoanRepayError.RepaymentInsufficientFunds -> stringResource(R.string.insufficient_funds)
        LoanRepayError.Generic -> stringResource(R.string.loan_repay_title)
    }
}

@Composable
private fun description(e: LoanRepayError): String {
    // The two funds errors insert the error's ticker into their message, so the text names the
    // asset that is short. Expired and Generic use fixed strings.
    return when (e) {
        LoanRepayError.Expired -> stringResource(R.string.loan_expired_description)
        is LoanRepayError.RepaymentNetworkFees -> {
            stringResource(R.string.insufficient_funds_for_network_fees, e.ticker)
        }
        is LoanRepayError.RepaymentInsufficientFunds -> {
            stringResource(R.string.insufficient_funds_for_loan_repay, e.ticker)
        }
        LoanRepayError.Generic -> stringResource(R.string.common_error)
    }
}

/**
 * Placeholder shown while the checkout info is loading: two three-row shimmer cards separated by
 * standard spacing.
 */
@Composable
private fun Loading() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ShimmerLoadingCard(rowCount = 3)
        Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
        ShimmerLoadingCard(rowCount = 3)
    }
}

/**
 * Stateless: it only renders the given values and reports every user action through the callbacks,
 * so changing what an action does happens in LoanRepay.
 */
@Composable
private fun LoanRepayScreen(
    resource: DataResource<LoanRepayCheckoutInfo>,
    changeAccountOnClick: () -> Unit,
    errors: ImmutableSet<LoanRepayError>,
    openToolTip: (LoanTooltip) -> Unit,
    buttonState: LoanRepayButtonState,
    confirmOnClick: () -> Unit,
    canRevokeAllowance: Boolean,
    approveTokenOnClick: () -> Unit,
    revokeAllowanceOnClick: () -> Unit,
    depositForBorrowedAmountOnClick: () -> Unit,
    depositForFeesOnClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
    ) {
        NavigationBar(
            title = stringResource(id = R.string.loan_repay_title),
            onBackButtonClick = onBackClick,
        )
        // contentKey compares only the resource's class, so the transition animates when the kind
        // changes, such as Loading to Data. One Data replaced by another Data with new figures
        // recomposes in place without a cross-fade.
        AnimatedContent(
            targetState = resource,
            contentKey = { it::class },
            label = "data",
        ) { dataState ->
            when (dataState) {
                // Any load error shows the same fixed title and message; the error's contents are
                // not displayed.
                DataResource.Loading -> Loading()
                is DataResource.Error -> Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(AppTheme.dimensions.smallSpacing),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CardAlertError(
                        title = stringResource(R.string.loan_repay_title),
                        description = stringResource(R.string.common_error),
                    )
                }
                is DataResource.Data -> Column(Modifier.fillMaxSize()) {
                    // weight(1f) gives the scrolling details all the height left over, which keeps
                    // SubmitSection pinned below them. Bottom padding is left out, so the content
                    // scrolls right up to the submit area.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(
                                start = AppTheme.dimensions.smallSpacing,
                                top = AppTheme.dimensions.smallSpacing,
                                end = AppTheme.dimensions.smallSpacing,
                            )
                            .verticalScroll(rememberScrollState()),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Passing null when the set is empty hides the block and plays the exit
                        // animation. The fade-in is delayed 100 ms, so the card area starts
                        // expanding before its content becomes visible.
                        AnimatedVisibility(
                            data = errors.takeIf { it.isNotEmpty() },
                            enter = fadeIn(tween(delayMillis = 100)) +
                                expandIn(
                                    expandFrom = Alignment.TopCenter,
                                    clip = false,
                                ),
                            exit = shrinkOut() + fadeOut(),
                        ) {
                            Errors(errors)
                        }
                        // Whether this row can be tapped to pick another account comes from the
                        // checkout data, not from the button state.
                        PaymentAccount(
                            account = dataState.data.paymentAccount,
                            canChangeAccount = dataState.data.canChangeAccount,
                            onClick = changeAccountOnClick,
                        )
                        Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
                        Surface(
                            shape = AppTheme.shapes.large,
                            color = appColors.backgroundSecondary,
                        ) {
                            Column(
                                modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                            ) {
                                // Only this first collateral row has a tooltip, and it opens
                                // whichever tooltip the checkout data supplies.
                                CheckoutCollateral(
                                    collateral = dataState.data.initialCollateralAmount,
                                    title = stringResource(R.string.loan_repay_collateral_account),
                                    onTooltipClick = { openToolTip(dataState.data.tooltip) },
                                )
                                // The arrow icon marks this row as the collateral value that
                                // results after repayment.
                                CheckoutCollateral(
                                    collateral = dataState.data.finalCollateralAmount,
                                    title = stringResource(R.string.loan_repay_collateral_after_repayment),
                                    icon = Icons.ArrowRight
                                        .withSize(AppTheme.dimensions.smallSpacing)
                                        .withTint(appColors.body),
                                )
                                // The interest rate is rendered with the same collateral row
                                // component, with no icon and no tooltip.
                                CheckoutCollateral(
                                    collateral = dataState.data.interestRate,
                                    title = stringResource(R.string.loan_repay_interest_rate),
                                )
                            }
                        }
                        Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
                        Surface(
                            shape = AppTheme.shapes.large,
                            color = appColors.backgroundSecondary,
                        ) {
                            Column(
                                modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                            ) {
                                // The repayment amount row has no tooltip. The network fee row
                                // below always opens the fixed network-fees tooltip.
                                CheckoutLoanRepayment(
                                    transfer = dataState.data.transferAmount,
                                    title = stringResource(R.string.loan_repay_repayment_amount),
                                )
                                CheckoutLoanRepayment(
                                    transfer = dataState.data.networkFee,
                                    title = stringResource(R.string.loan_repay_network_fee),
                                    onTooltipClick = { openToolTip(LoanTooltip.NetworkFees) },
                                )
                            }
                        }
                        Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
                        Surface(
                            shape = AppTheme.shapes.large,
                            color = appColors.backgroundSecondary,
                        ) {
                            Column(
                                modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                            ) {
                                // Shows the eligible collateral figure in its own card, under the
                                // repayment details title.
                                CheckoutLoanRepaymentResult(
                                    eligibleCollateral = dataState.data.eligibleCollateral,
                                    title = stringResource(R.string.loan_repayment_details),
                                )
                            }
                        }
                        Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
                    }
                    // Placed outside the scrolling column, so the action button stays visible
                    // while the details scroll. Its inputs come from the same Data value, apart
                    // from the button state and callbacks.
                    SubmitSection(
                        collateralAssetTicker = dataState.data.initialCollateralAmount.currencyCode,
                        borrowAssetTicker = dataState.data.borrowedAmount.currencyCode,
                        loanDurationSeconds = dataState.data.loanDurationSeconds,
                        confirmButtonState = buttonState,
                        confirmOnClick = confirmOnClick,
                        canRevokeAllowance = canRevokeAllowance,
                        approveTokenOnClick = approveTokenOnClick,
                        revokeAllowanceOnClick = revokeAllowanceOnClick,
                        depositForBorrowedAmountOnClick = depositForBorrowedAmountOnClick,
                        depositOnClick = depositForFeesOnClick,
                    )
                }
            }
        }
    }
}

/**
 * The row is clickable, and shows the dropdown triangle, only when canChangeAccount is true.
 * Otherwise it is a plain display of the current payment account.
 */
@Composable
private fun PaymentAccount(
    account: LoanRepayPaymentAccountViewState,
    canChangeAccount: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(AppTheme.dimensions.borderRadiiMedium),
        color = AppTheme.colors.backgroundSecondary,
    ) {
        Row(
            modifier = Modifier
                .conditional(canChangeAccount) {
                    // Applied before padding, so the tap target includes the padded area around
                    // the row's content.
                    clickable(onClick = onClick)
                }
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.verySmallSpacing,
                )
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.pay_with),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.body,
                style = AppTheme.typography.paragraph3,
            )
            Column(horizontalAlignment = Alignment.End) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The account's logo is converted into a stacked icon for display. The same
                    // conversion is repeated below to decide the spacing above the balance.
                    CustomStackedIcon(account.logo.toStackedIcon())
                    Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
                    Text(
                        text = account.label,
                        color = AppTheme.colors.title,
                        style = AppTheme.typography.paragraph3,
                        textAlign = TextAlign.End,
                    )
                }
                // The balance line appears only when the account has a balance. A single-icon logo
                // gets an extra smallest spacer above it, while other icon forms get none.
                account.balance?.let { balance ->
                    when (account.logo.toStackedIcon()) {
                        is StackedIcon.SingleIcon -> Spacer(Modifier.size(AppTheme.dimensions.smallestSpacing))
                        else -> { }
                    }
                    Text(
                        text = balance.toStringWithSymbol(),
                        color = AppTheme.colors.body,
                        style = AppTheme.typography.caption2,
                    )
                }
            }
            // The trailing spacer is added even when the triangle is hidden, so the row keeps the
            // same end spacing in both cases.
            Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
            if (canChangeAccount) {
                Image(
                    Icons.TriangleDown
                        .withTint(appColors.title),
                )
            }
        }
    }
}

/**
 * Renders the bottom action area. The confirm button state selects which single button appears and
 * which callback it triggers.
 */
@Composable
private fun SubmitSection(
    collateralAssetTicker: String,
    borrowAssetTicker: String,
    loanDurationSeconds: Long,
    confirmButtonState: LoanRepayButtonState,
    confirmOnClick: () -> Unit,
    canRevokeAllowance: Boolean,
    approveTokenOnClick: () -> Unit,
    revokeAllowanceOnClick: () -> Unit,
    depositForBorrowedAmountOnClick: () -> Unit,
    depositOnClick: () -> Unit,
) {
    AppDivider(color = appColors.background)
    Surface(
        shape = topOnly(AppTheme.shapes.large),
        color = appColors.backgroundSecondary,
    ) {
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
        ) {
            // When canRevokeAllowance is true, an extra revoke button is placed above the main
            // action, with a spacer between them.
            if (canRevokeAllowance) {
                MinimalSecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = "debug - Revoke Allowance",
                    icon = Icons.Question,
                    iconColor = ButtonIconColor.Custom(appColors.primary),
                    onClick = revokeAllowanceOnClick,
                )
                Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
            }
            // Exhaustive over the button states, so adding a state requires handling it here and
            // in buttonText. Preview and Approve take their enabled state from the button state.
            // The deposit states call their own callbacks rather than confirm.
            when (confirmButtonState) {
                is LoanRepayButtonState.Default.Preview -> {
                    // The test tag joins both tickers and the duration. For example, collateral
                    // ETH, borrow USDC and 86400 seconds give "ETH_USDC_86400_CONFIRM_REPAY".
                    val testTag = "${collateralAssetTicker}_${borrowAssetTicker}_" +
                        "${loanDurationSeconds}_CONFIRM_REPAY"
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = buttonText(confirmButtonState),
                        onClick = confirmOnClick,
                        testTag = testTag,
                        state = confirmButtonState.state,
                    )
                }
                is LoanRepayButtonState.Default.Approve -> MinimalSecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = buttonText(confirmButtonState),
                    icon = Icons.Question,
                    iconColor = ButtonIconColor.Custom(appColors.primary),
                    onClick = approveTokenOnClick,
                    state = confirmButtonState.state,
                )
                // An expired loan always shows a disabled confirm button, so confirmOnClick cannot
                // fire from it.
                LoanRepayButtonState.Error.Expired -> PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = buttonText(confirmButtonState),
                    onClick = confirmOnClick,
                    state = ButtonState.Disabled,
                )
                // A generic error also forces the button disabled, whatever the view model's
                // state.
                LoanRepayButtonState.Error.Generic -> PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = buttonText(confirmButtonState),
                    onClick = confirmOnClick,
                    state = ButtonState.Disabled,
                )
                is LoanRepayButtonState.Error.DepositForBorrowedAmount -> SecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = buttonText(confirmButtonState),
                    icon = Icons.Filled.Alert,
                    onClick = depositForBorrowedAmountOnClick,
                )
                is LoanRepayButtonState.Error.DepositForSendFees -> SecondaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = buttonText(confirmButtonState),
                    icon = Icons.Filled.Alert,
                    onClick = depositOnClick,
                )
            }
        }
    }
}

/**
 * Preview, Expired and Generic all show the screen title. Approve and both deposit states insert
 * the state's ticker, and the two deposit states share one string, so their labels differ only by
 * that ticker.
 */
@Composable
private fun buttonText(state: LoanRepayButtonState): String {
    return when (state) {
        is LoanRepayButtonState.Default.Preview -> stringResource(R.string.loan_repay_title)
        is LoanRepayButtonState.Default.Approve -> {
            stringResource(R.string.approve_token, state.ticker)
        }
        is LoanRepayButtonState.Error.Expired -> stringResource(R.string.loan_repay_title)
        is LoanRepayButtonState.Error.Generic -> stringResource(R.string.loan_repay_title)
        is LoanRepayButtonState.Error.DepositForBorrowedAmount -> {
            stringResource(R.string.deposit_more, state.ticker)
        }
        is LoanRepayButtonState.Error.DepositForSendFees -> {
            stringResource(R.string.deposit_more, state.ticker)
        }
    }
}
