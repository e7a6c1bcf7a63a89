/*
 * Renders a loan checkout screen from a view model that is scoped to the screen's inputs. The
 * stateful entry composable asks the view model to load data once, sends navigation events to a
 * handler only while the lifecycle is started, and passes the collected view state plus remembered
 * callbacks to a stateless screen. That screen animates between a shimmer placeholder, an error
 * card and the loaded summary. The summary is a scrolling column of amount, warning and cards,
 * with a submit section fixed below it that shows either a deposit or a confirm button. User
 * actions go back to the view model as intents, and small helpers map error and button states to
 * strings.
 */
package com.blockchain.lending.presentation.loan.checkout.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.alert.PrimaryWarning
import com.blockchain.componentlib.anim.AnimatedVisibility
import com.blockchain.componentlib.basic.AppDivider
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.control.Checkbox
import com.blockchain.componentlib.control.CheckboxState
import com.blockchain.componentlib.icons.Alert
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingBox
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.topOnly
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LendingType
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutButtonState
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutError
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutIntent
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutSummaryViewState
import com.blockchain.lending.presentation.loan.checkout.LoanCheckoutViewModel
import com.blockchain.lending.presentation.loan.common.LoanTooltip
import com.blockchain.lending.presentation.loan.common.openTooltip
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry point that wires the view model, navigation events and tooltips to the stateless screen. A
 * different combination of tranche, accounts, amount or its side gets its own view model.
 */
@Composable
fun LoanCheckout(
    trancheId: String,
    collateralAccountId: String,
    borrowAccountId: String,
    amount: String,
    lendingTypeOfAmount: LendingType,
    navigateBack: () -> Unit,
    onComplete: () -> Unit,
) {
    // Both values are read here so the tooltip callback below can capture them; the callback is
    // rebuilt only when either one changes.
    val navigation = LocalNavControllerProvider.current
    val context = LocalContext.current

    // one view model instance per combination of inputs
    val model = koinViewModel<LoanCheckoutViewModel>(
        key = trancheId + collateralAccountId + borrowAccountId + amount + lendingTypeOfAmount,
        scope = payloadScope
    ) {
        // The same five inputs that make up the key are passed, in this order, to the Koin
        // definition that builds the view model, so a cached instance always matches the arguments
        // it was created with.
        parametersOf(
            trancheId, collateralAccountId, borrowAccountId, amount, lendingTypeOfAmount
        )
    }

    // Keyed on the view model, so LoadData is sent when this composable enters composition or when
    // a new instance replaces the old one, not on every recomposition.
    LaunchedEffect(model) {
        model.onIntent(LoanCheckoutIntent.LoadData)
    }

    // The lifecycle owner gates navigation collection, so events are not acted on while the screen
    // is below STARTED.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the lifecycle-wrapped flow is created only when the source flow or lifecycle
    // owner changes. flowWithLifecycle stops collecting upstream when the lifecycle drops below
    // STARTED and restarts it when STARTED is reached again.
    val flow = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(
            lifecycleOwner.lifecycle,
            Lifecycle.State.STARTED
        )
    }

    // collectLatest cancels a handler block that is still running when a newer navigation event
    // arrives, so only the most recent event is processed to completion.
    LaunchedEffect(model) {
        flow.collectLatest { navigationEvent ->
            handleLoanCheckoutNavigation(
                navigationEvent,
                navigation
            )
        }
    }

    // Delegated with by, so each read of state in this function gets the latest emitted view
    // state, and a change triggers recomposition.
    val state by model.viewState.collectAsStateLifecycleAware()

    // Remembered so the screen receives the same lambda instance across recompositions. It is
    // keyed on navigation and context because it captures both.
    val onTooltip: (LoanTooltip) -> Unit = remember(navigation, context) {
        { tooltip ->
            navigation.openTooltip(context, tooltip)
        }
    }
    // Keyed on the view model alone, since that is all it captures; it forwards the new checked
    // value as an intent.
    val onAgreementChecked: (Boolean) -> Unit = remember(model) {
        { isChecked ->
            model.onIntent(LoanCheckoutIntent.OnAgreementChecked(isChecked))
        }
    }
    // Confirm and deposit are separate intents, and SubmitSection decides which callback its
    // button calls.
    val onConfirm = remember(model) {
        { model.onIntent(LoanCheckoutIntent.ConfirmLoan) }
    }
    val onDeposit = remember(model) {
        { model.onIntent(LoanCheckoutIntent.DepositForCollateralFees) }
    }

    // The view state is spread into plain parameters so the screen below never touches the view
    // model and can be driven by any values.
    LoanCheckoutScreen(
        resource = state.data,
        error = state.error,
        openToolTip = onTooltip,
        isUserAgreementCheckEnabled = state.isUserAgreementCheckEnabled,
        showUserAgreement = state.showUserAgreement,
        isAgreementChecked = state.isAgreementChecked,
        agreementOnCheckChanged = onAgreementChecked,
        confirmButtonState = state.confirmButtonState,
        confirmOnClick = onConfirm,
        depositOnClick = onDeposit,
        onBack = navigateBack,
        onClose = onComplete,
    )
}

/**
 * Stateless screen: the navigation bar is always shown, and the content below it depends only on
 * the resource type, while the error and agreement values affect only the loaded layout.
 */
@Composable
private fun LoanCheckoutScreen(
    resource: DataResource<LoanCheckoutSummaryViewState>,
    error: LoanCheckoutError?,
    openToolTip: (LoanTooltip) -> Unit,
    isUserAgreementCheckEnabled: Boolean,
    showUserAgreement: Boolean,
    isAgreementChecked: Boolean,
    agreementOnCheckChanged: (Boolean) -> Unit,
    confirmButtonState: LoanCheckoutButtonState,
    confirmOnClick: () -> Unit,
    depositOnClick: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    // Only the details card uses this context, when it builds its summary rows.
    val context = LocalContext.current

    // The outer column fills the screen so the loaded layout can split its height between the
    // scrolling summary and the submit section.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = stringResource(R.string.loan_checkout_title),
            onBackButtonClick = onBack,
            onCloseButtonClick = onClose,
        )

        // Because contentKey uses the resource's class, the transition runs only when the state
        // changes kind, for example from Loading to Data. A new Data value with different numbers
        // updates in place without cross-fading.
        AnimatedContent(
            targetState = resource,
            label = "data",
            contentKey = {
                it::class
            },
        ) { data ->
            when (data) {
                // Loading is an object, so it is matched by equality rather than with is.
                DataResource.Loading -> Loading()

                is DataResource.Error ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(AppTheme.dimensions.smallSpacing),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The error branch ignores the error payload and always shows the same
                        // title and description strings.
                        CardAlertError(
                            title = stringResource(R.string.originate_loan),
                            description = stringResource(R.string.common_error),
                        )
                    }

                is DataResource.Data -> {
                    // viewData is the loaded summary that every card and the submit section read
                    // from.
                    val viewData = data.data
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // weight(1f) gives this scrolling column only the height left after
                        // SubmitSection, so the submit controls stay at the bottom while the
                        // summary scrolls. Padding is applied before verticalScroll, so it stays
                        // outside the scrolling area.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .padding(
                                    start = AppTheme.dimensions.smallSpacing,
                                    top = AppTheme.dimensions.smallSpacing,
                                    end = AppTheme.dimensions.smallSpacing
                                )
                                .verticalScroll(state = rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The crypto borrow amount is always shown as the headline; its fiat
                            // value below is optional.
                            Text(
                                text = viewData.borrow.cryptoAmount.toStringWithSymbol(),
                                style = AppTheme.typography.header1,
                                color = AppTheme.colors.title,
                            )

                            // When fiatAmount is null, both the fiat text and its spacer are
                            // skipped, so the headline sits directly above the standard spacer.
                            viewData.borrow.fiatAmount?.let {
                                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))

                                Text(
                                    text = it.toStringWithSymbol(),
                                    style = AppTheme.typography.body2,
                                    color = AppTheme.colors.body,
                                )
                            }
                            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

                            // The warning block appears only while error is non-null, and its
                            // content receives that error as it, which the non-null title and
                            // subtitle helpers require. It fades in after a 100 ms delay while
                            // expanding from the top center, and shrinks and fades out when the
                            // error clears.
                            AnimatedVisibility(
                                data = error,
                                enter = fadeIn(
                                    animationSpec = tween(delayMillis = 100)
                                ) + expandIn(expandFrom = Alignment.TopCenter, clip = false),
                                exit = shrinkOut() + fadeOut(),
                            ) {
                                // title can return null for a generic error, and subtitle always
                                // returns text, so every error shows at least a body line.
                                PrimaryWarning(
                                    title = title(it),
                                    text = subtitle(it),
                                    assetName = null,
                                )
                            }

                            // Each section below follows the same pattern: a header row, then a
                            // rounded secondary-colored surface that holds that section's content.
                            TableRowHeader(
                                title = stringResource(R.string.collateral),
                            )
                            Surface(
                                shape = AppTheme.shapes.large,
                                color = AppColors.backgroundSecondary,
                            ) {
                                // The collateral card is the only card that also receives the
                                // error, alongside the summary and the tooltip callback.
                                LoanCheckoutScreenCollateralContent(
                                    collateralSummary = viewData.collateral,
                                    error = error,
                                    openToolTip = openToolTip,
                                )
                            }

                            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

                            TableRowHeader(
                                title = stringResource(R.string.borrow),
                            )
                            Surface(
                                shape = AppTheme.shapes.large,
                                color = AppColors.backgroundSecondary,
                            ) {
                                // The borrow card gets the same borrow summary that feeds the
                                // headline amounts above.
                                LoanCheckoutScreenBorrowContent(
                                    borrowSummary = viewData.borrow,
                                    openToolTip = openToolTip,
                                )
                            }

                            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

                            TableRowHeader(
                                title = stringResource(R.string.details),
                            )
                            Surface(
                                shape = AppTheme.shapes.large,
                                color = AppColors.backgroundSecondary,
                            ) {
                                // LoanCheckoutSummaryContent returns a composable lambda, and the
                                // trailing () invokes it right away inside the surface.
                                LoanCheckoutSummaryContent(
                                    context = context,
                                    summary = viewData,
                                    openToolTip = openToolTip,
                                )()
                            }

                            // This trailing spacer keeps the last card from sitting flush against
                            // the scroll edge above the submit section.
                            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                        }

                        // SubmitSection sits outside the scrolling column, so the agreement and
                        // button always stay visible. Its tickers and term are used only to build
                        // the confirm button's test tag.
                        SubmitSection(
                            collateralAssetTicker = viewData.collateral.cryptoAmount.currencyCode,
                            borrowAssetTicker = viewData.borrow.cryptoAmount.currencyCode,
                            loanDurationSeconds = viewData.term,
                            isUserAgreementCheckEnabled = isUserAgreementCheckEnabled,
                            showUserAgreement = showUserAgreement,
                            isAgreementChecked = isAgreementChecked,
                            agreementOnCheckChanged = agreementOnCheckChanged,
                            confirmButtonState = confirmButtonState,
                            confirmOnClick = confirmOnClick,
                            depositOnClick = depositOnClick,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shimmer placeholders roughly follow the loaded layout: a 200 dp box and a 100 dp box for the two
 * amount lines, then two three-row cards.
 */
@Composable
private fun Loading() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ShimmerLoadingBox(
            modifier = Modifier
                .height(height = AppTheme.dimensions.largeSpacing)
                .width(width = 200.dp)
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

        ShimmerLoadingBox(
            modifier = Modifier
                .height(height = AppTheme.dimensions.smallSpacing)
                .width(width = 100.dp)
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

        ShimmerLoadingCard(
            rowCount = 3,
            showEndBlocks = false,
            reversed = false,
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

        ShimmerLoadingCard(
            rowCount = 3,
            showEndBlocks = false,
            reversed = false,
        )
    }
}

/**
 * SubmitSection emits a divider and a surface straight into the caller's Column, with no wrapper
 * of its own.
 */
@Composable
private fun SubmitSection(
    collateralAssetTicker: String,
    borrowAssetTicker: String,
    loanDurationSeconds: Long,
    isUserAgreementCheckEnabled: Boolean,
    showUserAgreement: Boolean,
    isAgreementChecked: Boolean,
    agreementOnCheckChanged: (Boolean) -> Unit,
    confirmButtonState: LoanCheckoutButtonState,
    confirmOnClick: () -> Unit,
    depositOnClick: () -> Unit,
) {
    // The divider is drawn in the page background color, which separates the scrolling area from
    // the bottom panel.
    AppDivider(
        color = AppColors.background
    )
    // topOnly rounds only the upper corners, so the panel sits flush with the bottom of the
    // screen.
    Surface(
        shape = topOnly(shape = AppTheme.shapes.large),
        color = AppColors.backgroundSecondary,
    ) {
        Column(
            modifier = Modifier.padding(all = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When showUserAgreement is false, neither the checkbox nor its spacer is shown, and
            // the button below is governed only by confirmButtonState.
            if (showUserAgreement) {
                // While the check is enabled, tapping anywhere on the row sends the inverse of the
                // current checked value, the same callback the checkbox itself uses.
                Row(
                    modifier = Modifier.clickableNoEffect {
                        if (isUserAgreementCheckEnabled) agreementOnCheckChanged(!isAgreementChecked)
                    },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The boolean is mapped to a two-value checkbox state. When enabled is false,
                    // the checkbox is disabled, just as the row's click guard ignores taps.
                    Checkbox(
                        state = if (isAgreementChecked) {
                            CheckboxState.Checked
                        } else {
                            CheckboxState.Unchecked
                        },
                        onCheckedChange = agreementOnCheckChanged,
                        enabled = isUserAgreementCheckEnabled,
                    )
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
                    Text(
                        text = stringResource(R.string.loan_user_agreement),
                        style = AppTheme.typography.paragraph2,
                        color = AppTheme.colors.body,
                    )
                }
                Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            }

            // The when covers both button states. Whichever branch runs, the button's enabled or
            // loading look comes from confirmButtonState.state, not from the agreement flag.
            when (confirmButtonState) {
                is LoanCheckoutButtonState.DepositForCollateralNetworkFees -> {
                    // Deposit branch: secondary style with an alert icon. It calls depositOnClick
                    // and never confirmOnClick, so the loan cannot be confirmed from this state.
                    SecondaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = buttonText(confirmButtonState),
                        state = confirmButtonState.state,
                        icon = Icons.Filled.Alert,
                        onClick = depositOnClick
                    )
                }

                is LoanCheckoutButtonState.Default -> {
                    // Test tag example: collateral BTC, borrow USDC and a 2592000-second term give
                    // BTC_USDC_2592000_CONFIRM_LOAN.
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = buttonText(confirmButtonState),
                        state = confirmButtonState.state,
                        testTag = "${collateralAssetTicker}_${borrowAssetTicker}_${loanDurationSeconds}_CONFIRM_LOAN",
                        onClick = confirmOnClick
                    )
                }
            }
        }
    }
}

/**
 * The Default state reuses the screen title string as the confirm label, while the deposit state
 * formats its ticker into the deposit_more string.
 */
@Composable
private fun buttonText(state: LoanCheckoutButtonState): String {
    return when (state) {
        is LoanCheckoutButtonState.Default -> stringResource(R.string.loan_checkout_title)
        is LoanCheckoutButtonState.DepositForCollateralNetworkFees ->
            stringResource(R.string.deposit_more, state.ticker)
    }
}

/**
 * Produces the warning title. CollateralNetworkFees maps to the insufficient funds string.
 */
@Composable
private fun title(e: LoanCheckoutError): String? {
    return when (e) {
        is LoanCheckoutError.CollateralNetworkFees -> stringResource(R.string.insufficient_funds)
        // A generic error has no title, so null is passed as PrimaryWarning's title.
        LoanCheckoutError.Generic -> null
    }
}

/**
 * Produces the warning body. For CollateralNetworkFees, the error's ticker is formatted into the
 * network fees message.
 */
@Composable
private fun subtitle(e: LoanCheckoutError): String {
    return when (e) {
        is LoanCheckoutError.CollateralNetworkFees ->
            stringResource(
                R.string.insufficient_funds_for_network_fees,
                e.ticker
            )

        // For a generic error, the generic error title string serves as the warning's only text.
        LoanCheckoutError.Generic -> stringResource(R.string.generic_error_title)
    }
}
