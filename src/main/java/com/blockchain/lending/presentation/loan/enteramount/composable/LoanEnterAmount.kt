/*
 * Renders the loan amount-entry screen and connects it to a LoanEnterAmountViewModel that is
 * scoped to the payload and keyed by ticker. Every user action is sent to that view model as a
 * LoanEnterAmountIntent, and the view state it emits is drawn again by stateless private
 * composables. LoanEnterAmount also carries results that other destinations leave on this screen's
 * back stack entry: a token allowance status read on resume, and selected collateral or borrow
 * account ids. Navigation events from the view model are collected only while the screen is at
 * least STARTED. The private helpers keep only local derived state: term labels, an animated
 * border colour, and haptic feedback fired when errors appear.
 */
package com.blockchain.lending.presentation.loan.enteramount.composable

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.alert.AlertType
import com.blockchain.componentlib.alert.CardAlert
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.anim.AnimatedVisibility
import com.blockchain.componentlib.button.AlertButton
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.common.ButtonIconColor
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Question
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingBox
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.system.ShimmerText
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.tag.button.TagButtonRow
import com.blockchain.componentlib.tag.button.TagButtonRowStyle
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.HapticService
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LendingType
import com.blockchain.lending.presentation.loan.common.LoanTooltip
import com.blockchain.lending.presentation.loan.common.openTooltip
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountButtonState
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountConfigurationViewState
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountError
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountInputViewState
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountIntent
import com.blockchain.lending.presentation.loan.enteramount.LoanEnterAmountViewModel
import com.blockchain.lending.presentation.loan.enteramount.LoanTermState
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.presentation.currency.CurrencyOrNetworkSelector
import com.blockchain.presentation.currency.SelectorValue
import com.blockchain.presentation.currency.getAssetLogoWithNetwork
import com.blockchain.presentation.extensions.toStringRounded
import com.blockchain.stringResources.R
import com.blockchain.tokenallowance.presentation.TokenAllowanceStatus
import java.util.concurrent.TimeUnit
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry composable. It loads data once per view model, bridges saved-state results and navigation
 * events, and maps each screen callback to one intent.
 */
@Composable
fun LoanEnterAmount(
    ticker: String?,
    onBackClicked: () -> Unit,
    onStartTradingClick: () -> Unit
) {
    val navController = localNavControllerProvider.current
    // The entry is captured once per navController, so it stays this screen's own entry even after
    // other destinations are pushed on top. Both the allowance status reads and the account-id
    // updates below use this captured entry.
    val currentBackStackEntry = remember(navController) { navController.currentBackStackEntry }
    // Null when there is no current entry. In that case the allowance observer never acts and both
    // CollectStateUpdates calls are skipped by the safe call.
    val savedStateHandle = currentBackStackEntry?.savedStateHandle
    val context = LocalContext.current
    // Keying by ticker gives each ticker its own view model instance inside payloadScope. The same
    // ticker is also passed as the constructor parameter.
    val viewModel = koinViewModel<LoanEnterAmountViewModel>(scope = payloadScope, key = ticker) {
        parametersOf(ticker)
    }
    // Keyed on the view model instance, so LoadData is sent once per instance and not on every
    // recomposition. A new ticker produces a new instance and therefore a new load.
    LaunchedEffect(viewModel) {
        viewModel.onIntent(LoanEnterAmountIntent.LoadData)
    }
    val lifecycleOwner = LocalLifecycleOwner.current

    // The observer is registered per lifecycle owner and removed in onDispose. Without that
    // removal, an old observer would keep reacting to resumes after the owner changed or the
    // screen left composition.
    DisposableEffect(lifecycleOwner) {
        // The status is checked on ON_RESUME because it is written into the saved state while the
        // allowance flow is in front of this screen. The check runs when the user comes back.
        val loanTokenAllowanceStatusLifecycleEventObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME &&
                savedStateHandle != null &&
                savedStateHandle.contains("ALLOWANCE_TRANSACTION_STATUS")
            ) {
                // If the stored value is null, the when is skipped, but the key is still removed
                // below.
                savedStateHandle.get<TokenAllowanceStatus>("ALLOWANCE_TRANSACTION_STATUS")
                    ?.let { status ->
                        when (status) {
                            // Polling and Timeout both send the stored transaction id to the view
                            // model so it can keep polling. The id is read as a nullable String
                            // and is passed through even when absent.
                            TokenAllowanceStatus.Polling,
                            TokenAllowanceStatus.Timeout ->
                                viewModel.onIntent(
                                    LoanEnterAmountIntent.PollForPendingAllowance(
                                        savedStateHandle.get<String>("ALLOWANCE_TRANSACTION_ID")
                                    )
                                )

                            // Complete sends TokenAllowanceSuccessful with no transaction id.
                            TokenAllowanceStatus.Complete ->
                                viewModel.onIntent(
                                    LoanEnterAmountIntent.TokenAllowanceSuccessful
                                )

                            // Failed sends no intent. The status is still cleared below, so it is
                            // not seen again on the next resume.
                            TokenAllowanceStatus.Failed -> {
                                // ignored
                            }
                        }
                    }
                // Removing the status makes each written status trigger at most one intent. A
                // later resume with no new status does nothing.
                savedStateHandle.remove<TokenAllowanceStatus>("ALLOWANCE_TRANSACTION_STATUS")
            }
        }

        lifecycleOwner.lifecycle.addObserver(loanTokenAllowanceStatusLifecycleEventObserver)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(loanTokenAllowanceStatusLifecycleEventObserver)
        }
    }

    // Remembered against the flow and the owner, so the lifecycle wrapper is not rebuilt on every
    // recomposition. flowWithLifecycle stops collecting below STARTED, so events emitted while the
    // screen is stopped are not handled until it starts again.
    val navigationEventFlowLifecycleAware =
        remember(viewModel.navigationEventFlow, lifecycleOwner) {
            viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        }

    LaunchedEffect(viewModel) {
        // collectLatest cancels a still-suspended handler for an earlier event when a newer event
        // arrives. The captured back stack entry is passed along with each event.
        navigationEventFlowLifecycleAware.collectLatest { navigationEvent ->
            navController.onLoanEnterAmountNavigation(navigationEvent, currentBackStackEntry)
        }
    }

    // Each new view state recomposes this block. The with scope resolves fiatCurrencySymbol,
    // configuration, selectedInput, buttonState and canRevokeAllowance from the collected state.
    with(viewModel.viewState.collectAsStateLifecycleAware().value) {
        LoanEnterAmountScreen(
            fiatCurrencySymbol = fiatCurrencySymbol,
            resource = configuration,
            onLoanTermSelected = { termsSeconds ->
                viewModel.onIntent(LoanEnterAmountIntent.LoanTermSelected(termsSeconds))
            },
            selectedInput = selectedInput,
            onMaxCollateralBalanceClick = {
                HapticService.minimalFeedback(context)
                viewModel.onIntent(LoanEnterAmountIntent.SelectCollateralMaxBalance)
            },
            onInputSelected = {
                HapticService.minimalFeedback(context)
                viewModel.onIntent(LoanEnterAmountIntent.InputSelected(it))
            },
            onChangeAccount = {
                viewModel.onIntent(LoanEnterAmountIntent.ChangeAccount(it))
            },
            clearInputSelection = {
                viewModel.onIntent(LoanEnterAmountIntent.ClearInputSelection)
            },
            onKeyboardClick = { button ->
                viewModel.onIntent(LoanEnterAmountIntent.KeyboardClick(button))
            },
            buttonState = buttonState,
            canRevokeAllowance = canRevokeAllowance,
            onPreviewClick = {
                viewModel.onIntent(LoanEnterAmountIntent.CheckoutRequested)
            },
            onApproveTokenClick = {
                viewModel.onIntent(LoanEnterAmountIntent.TokenAllowance(false))
            },
            onRevokeAllowanceClick = {
                viewModel.onIntent(LoanEnterAmountIntent.TokenAllowance(true))
            },
            onAlertButtonClick = { error ->
                when (error) {
                    is LoanEnterAmountButtonState.Error.DepositForCollateral ->
                        viewModel.onIntent(LoanEnterAmountIntent.DepositForCollateral)

                    // Only DepositForCollateral has an action. For these errors the alert button
                    // is shown but tapping it sends nothing.
                    LoanEnterAmountButtonState.Error.AmountTooSmall,
                    LoanEnterAmountButtonState.Error.Generic,
                    LoanEnterAmountButtonState.Error.CannotLoadSpendableBalance,
                    LoanEnterAmountButtonState.Error.InsufficientLiquidity -> {
                        // no-op
                    }
                }
            },
            onOpenTooltip = { tooltip ->
                navController.openTooltip(context, tooltip)
            },
            onBackClick = onBackClicked,
            onCloseClick = onStartTradingClick,
        )

        // Each String posted under this key on the captured entry becomes a
        // CollateralAccountSelected intent carrying that account id.
        currentBackStackEntry?.CollectStateUpdates(
            key = "COLLATERAL_SELECTED_ACCOUNT_ID",
        ) { accountId: String ->
            viewModel.onIntent(LoanEnterAmountIntent.CollateralAccountSelected(accountId))
        }

        // Same as above for the borrow side, sent as BorrowAccountSelected.
        currentBackStackEntry?.CollectStateUpdates(
            key = "BORROW_SELECTED_ACCOUNT_ID",
        ) { accountId: String ->
            viewModel.onIntent(LoanEnterAmountIntent.BorrowAccountSelected(accountId))
        }
    }
}

/**
 * Stateless screen body. It draws the configuration resource as loading, error or form, and routes
 * every interaction out through the given callbacks.
 */
@Composable
private fun LoanEnterAmountScreen(
    fiatCurrencySymbol: String,
    resource: DataResource<LoanEnterAmountConfigurationViewState>,
    onLoanTermSelected: (Long) -> Unit,
    selectedInput: LendingType?,
    onMaxCollateralBalanceClick: () -> Unit,
    onInputSelected: (LendingType) -> Unit,
    onChangeAccount: (LendingType) -> Unit,
    clearInputSelection: () -> Unit,
    onKeyboardClick: (KeyboardButton) -> Unit,
    buttonState: LoanEnterAmountButtonState,
    canRevokeAllowance: Boolean,
    onPreviewClick: () -> Unit,
    onApproveTokenClick: () -> Unit,
    onRevokeAllowanceClick: () -> Unit,
    onAlertButtonClick: (LoanEnterAmountButtonState.Error) -> Unit,
    onOpenTooltip: (LoanTooltip) -> Unit,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    val isInputSelected = selectedInput != null
    // Back is intercepted only while an input is selected. The first back press clears the
    // selection and hides the keyboard; with nothing selected, back falls through to the normal
    // handling.
    BackHandler(
        enabled = isInputSelected,
        onBack = { clearInputSelection() }
    )
    Column(
        modifier = Modifier
            .pointerInput(Unit) {
                // A tap on the screen background clears the input selection, which hides the
                // numeric keyboard below.
                detectTapGestures {
                    clearInputSelection()
                }
            }
            .fillMaxSize()
            .background(
                color = AppColors.background,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = stringResource(id = R.string.originate_loan),
            onBackButtonClick = { onBackClick() },
            onCloseButtonClick = onCloseClick,
        )

        // The content key is the resource's class, so the transition runs only when switching
        // between Loading, Error and Data. A new Data value, such as one produced after a
        // keypress, updates in place without a crossfade.
        AnimatedContent(
            targetState = resource,
            label = "configuration",
            contentKey = { config ->
                config::class
            }
        ) { config ->
            when (config) {
                // Shimmer placeholder drawn while the configuration is loading.
                DataResource.Loading -> Loading()

                is DataResource.Error -> {
                    // Any load error shows one fixed generic alert. The error's contents are not
                    // used.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(AppTheme.dimensions.smallSpacing),
                        contentAlignment = Alignment.TopStart
                    ) {
                        CardAlertError(
                            title = stringResource(id = R.string.originate_loan),
                            description = stringResource(id = R.string.common_error),
                        )
                    }
                }

                is DataResource.Data -> {
                    // Brings the configuration's fields into scope. this@with passes the whole
                    // configuration to LoanToValue and GlobalError.
                    with(config.data) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Weight 1 fills the height left over by the keyboard. When the
                            // keyboard animates in, this column shrinks rather than pushing the
                            // keyboard off screen.
                            Column(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(AppTheme.dimensions.smallSpacing),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Only the form scrolls. Because this inner column takes the
                                // remaining weight, the action buttons below stay pinned at the
                                // bottom of the outer column.
                                Column(
                                    modifier = Modifier
                                        .weight(1f)
                                        .verticalScroll(rememberScrollState()),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    TableRowHeader(title = stringResource(id = R.string.loan_term_title))

                                    // Terms come as pairs of seconds and availability. The
                                    // selected term's seconds value is passed back to
                                    // onLoanTermSelected.
                                    LoanTerms(
                                        list = loanTermsSecondsWithAvailability.toImmutableList(),
                                        disabled = false,
                                        onTermSelected = onLoanTermSelected
                                    )
                                    Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))

                                    TableRowHeader(title = stringResource(id = R.string.loan_collateral_title))
                                    // On the collateral input, the Max label and its error text
                                    // both trigger onMaxCollateralBalanceClick. The currency
                                    // selector opens account change for the collateral side.
                                    AssetInput(
                                        fiatCurrencySymbol = fiatCurrencySymbol,
                                        isSelected = (selectedInput == LendingType.Collateral),
                                        data = collateral,
                                        isDisabled = false,
                                        maxOnClick = onMaxCollateralBalanceClick,
                                        onClick = { onInputSelected(LendingType.Collateral) },
                                        selectorOnClick = { onChangeAccount(LendingType.Collateral) }
                                    )
                                    Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))

                                    TableRowHeader(title = stringResource(id = R.string.loan_borrow_title))
                                    // The borrow input gets an empty max handler, so tapping its
                                    // Max label or error text does nothing.
                                    AssetInput(
                                        fiatCurrencySymbol = fiatCurrencySymbol,
                                        isSelected = (selectedInput == LendingType.Borrow),
                                        data = borrow,
                                        isDisabled = false,
                                        maxOnClick = {},
                                        onClick = { onInputSelected(LendingType.Borrow) },
                                        selectorOnClick = { onChangeAccount(LendingType.Borrow) }
                                    )

                                    // Shown only when the configuration has a loan-to-value value.
                                    // Tapping it opens the loan-to-value tooltip.
                                    LoanToValue(
                                        modifier = Modifier.padding(top = AppTheme.dimensions.standardSpacing),
                                        state = this@with,
                                        onClick = {
                                            onOpenTooltip(LoanTooltip.LoanToValue)
                                        }
                                    )

                                    GlobalError(
                                        modifier = Modifier.padding(top = AppTheme.dimensions.standardSpacing),
                                        state = this@with
                                    )

                                    Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
                                }
                                Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))

                                // Shown only when the view state sets canRevokeAllowance. Tapping
                                // sends TokenAllowance(true).
                                if (canRevokeAllowance) {
                                    MinimalSecondaryButton(
                                        modifier = Modifier.fillMaxWidth(),
                                        text = "debug - Revoke Allowance",
                                        icon = Icons.Question,
                                        iconColor = ButtonIconColor.Custom(AppColors.primary),
                                        onClick = onRevokeAllowanceClick,
                                    )
                                    Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
                                }

                                // Exactly one action button is drawn. Approve sends
                                // TokenAllowance(false), Preview sends CheckoutRequested, and any
                                // Error draws an alert button that hands the error back to
                                // onAlertButtonClick.
                                when (val state = buttonState) {
                                    is LoanEnterAmountButtonState.Default.Approve -> {
                                        MinimalSecondaryButton(
                                            modifier = Modifier.fillMaxWidth(),
                                            text = state.text(),
                                            state = state.state,
                                            icon = Icons.Question,
                                            iconColor = ButtonIconColor.Custom(AppColors.primary),
                                            onClick = onApproveTokenClick,
                                        )
                                    }

                                    is LoanEnterAmountButtonState.Error -> {
                                        AlertButton(
                                            modifier = Modifier.fillMaxWidth(),
                                            text = state.text(),
                                            onClick = {
                                                onAlertButtonClick(state)
                                            },
                                        )
                                    }

                                    is LoanEnterAmountButtonState.Default.Preview -> {
                                        PrimaryButton(
                                            modifier = Modifier.fillMaxWidth(),
                                            text = state.text(),
                                            state = state.state,
                                            testTag = "PREVIEW_LOAN",
                                            onClick = onPreviewClick,
                                        )
                                    }
                                }
                            }

                            // The keyboard fades in after a 200 ms delay while expanding. On
                            // hiding, it fades out over 100 ms while shrinking.
                            AnimatedVisibility(
                                visible = isInputSelected,
                                enter = fadeIn(
                                    animationSpec = tween(delayMillis = 200)
                                ).plus(
                                    expandVertically()
                                ),
                                exit = fadeOut(
                                    animationSpec = tween(durationMillis = 100)
                                ).plus(
                                    shrinkVertically()
                                )
                            ) {
                                // Each key press is sent unchanged as a KeyboardClick intent. The
                                // view model owns the typed amount.
                                NumericKeyboard(onClick = onKeyboardClick)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Wraps the loan-to-value row in a card. The content lambda receives the percent as a non-null
 * Double, so the card is drawn only when the configuration has one.
 */
@Composable
private fun LoanToValue(
    modifier: Modifier = Modifier,
    state: LoanEnterAmountConfigurationViewState,
    onClick: () -> Unit,
) {
    AnimatedVisibility(
        data = state.loanToValuePercent,
    ) { loanToValuePercent ->
        Surface(
            modifier = modifier,
            shape = AppTheme.shapes.large,
            color = AppColors.backgroundSecondary,
        ) {
            loanToValueContent(loanToValuePercent, onClick)
        }
    }
}

/**
 * Turns the pairs of term seconds and availability into labelled tag options and reports the raw
 * seconds of the chosen option. Each label is the seconds value formatted through
 * TimeUnit.SECONDS.toStringRounded with the current context.
 */
@Composable
private fun LoanTerms(
    list: ImmutableList<Pair<Long, LoanTermState>>,
    disabled: Boolean,
    onTermSelected: (Long) -> Unit
) {
    val context = LocalContext.current
    // Starts empty and is filled by the effect below. The first frame therefore shows no row, and
    // the options appear once the effect has run.
    var loanTerms by remember {
        mutableStateOf<ImmutableList<LoanTermValue>>(persistentListOf())
    }
    // Rebuilt only when the incoming list changes by equality, so the labels are not reformatted
    // on every recomposition.
    LaunchedEffect(key1 = list) {
        loanTerms = list.map { loanTerm ->
            LoanTermValue(
                rawVal = loanTerm.first,
                term = TextValue.StringValue(TimeUnit.SECONDS.toStringRounded(context, loanTerm.first)),
                state = loanTerm.second
            )
        }.toImmutableList()
    }
    // An empty term list renders nothing at all, not even an empty row.
    if (loanTerms.isNotEmpty()) {
        TagButtonRow(
            style = TagButtonRowStyle.Bordered,
            initiallySelected = loanTerms.firstOrNull { (it.state as? LoanTermState.Available)?.selected == true },
            options = loanTerms,
            disabled = disabled,
            onOptionSelected = { selected ->
                onTermSelected(selected.rawVal)
            }
        )
    }
}

/**
 * Shows the set of global errors as one warning card and fires an error haptic whenever that set
 * becomes a different non-empty set.
 */
@Composable
private fun GlobalError(
    modifier: Modifier = Modifier,
    state: LoanEnterAmountConfigurationViewState
) {
    val context = LocalContext.current
    // Keyed on the set, so the haptic fires when the error contents change, including from one
    // non-empty set to another. It does not fire on plain recomposition.
    LaunchedEffect(key1 = state.errors) {
        if (state.errors.isNotEmpty()) {
            HapticService.error(context)
        }
    }
    AnimatedVisibility(
        data = state.errors.takeIf { it.isNotEmpty() }
    ) { errors ->
        CardAlert(
            modifier = modifier,
            title = errors.text(),
            alertType = AlertType.Warning,
            isDismissable = false
        )
    }
}

/**
 * One clickable row that prints the raw Double followed by a percent sign. For example, 50.0 is
 * shown as "50.0%" with no rounding.
 */
@Composable
private fun loanToValueContent(
    loanToValuePercent: Double,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "$loanToValuePercent%",
            style = AppTheme.typography.bodyMono2,
            color = AppTheme.colors.title
        )
    }
}

@Composable
private fun Loading() {
    // Placeholder for the form: a row of three equal-width shimmer boxes, then two single-row
    // shimmer cards.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
            verticalAlignment = Alignment.Top,
        ) {
            repeat(3) {
                ShimmerLoadingBox(
                    modifier = Modifier
                        .height(AppTheme.dimensions.largeSpacing)
                        .weight(1f)
                )
            }
        }
        Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
        Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
        ShimmerLoadingCard(rowCount = 1, showEndBlocks = false)
        Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
        ShimmerLoadingCard(rowCount = 1, showEndBlocks = false)
    }
}

/**
 * One bordered amount card. It shows the crypto amount, a currency selector, the fiat amount or a
 * conversion error, and an optional Max balance, with the input error shown beneath the card.
 */
@Composable
private fun AssetInput(
    fiatCurrencySymbol: String,
    isSelected: Boolean,
    data: LoanEnterAmountInputViewState,
    isDisabled: Boolean,
    maxOnClick: () -> Unit,
    onClick: () -> Unit,
    selectorOnClick: () -> Unit
) {
    val context = LocalContext.current
    // An error haptic fires each time the input error changes to a non-null value. Clearing the
    // error fires nothing.
    LaunchedEffect(key1 = data.error) {
        if (data.error != null) {
            HapticService.error(context)
        }
    }

    // Priority is disabled, then error, then selected, then none. For example, a selected input
    // with an error gets the error colour, not the primary colour. Colour changes animate over 200
    // ms.
    val borderColor = animateColorAsState(
        targetValue = when {
            isDisabled -> AppColors.muted
            data.error != null -> AppColors.error
            isSelected -> AppColors.primary
            else -> Color.Transparent
        },
        animationSpec = tween(durationMillis = 200),
        label = "borderColor"
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(
            shape = AppTheme.shapes.large,
            color = AppColors.backgroundSecondary,
            border = BorderStroke(1.dp, borderColor.value)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick)
                    .padding(AppTheme.dimensions.smallSpacing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows the user's input, wrapped in the approximate-value string when
                    // isApproxValue is set and the amount is not zero. When there is no crypto
                    // amount or no input, "0" is shown.
                    ShimmerText(
                        Modifier.weight(1.2f),
                        data.cryptoAmount
                            ?.userInput
                            ?.let { input ->
                                if (data.isApproxValue && !data.cryptoAmount!!.amount.isZero) {
                                    stringResource(id = R.string.approx, input)
                                } else {
                                    input
                                }
                            }
                            ?: "0",
                        AppTheme.typography.title1.copy(
                            fontFeatureSettings = "zero, ss01"
                        ),
                        AppColors.title,
                        AppColors.muted,
                        data.isLoading
                    )

                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))

                    // The selector shows the currency's display ticker and its logo with network,
                    // or has no selection when currency is null. Tapping it opens account change
                    // for this side.
                    CurrencyOrNetworkSelector(
                        modifier = Modifier.weight(1f),
                        name = null,
                        shouldUseOnClick = true,
                        selection = data.currency?.let { currency ->
                            SelectorValue.CurrencySelector(
                                currency.displayTicker,
                                null,
                                currency.getAssetLogoWithNetwork()
                            )
                        },
                        onClick = selectorOnClick
                    )
                }

                Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // A null fiat amount means no conversion is available. In that case a warning
                    // that names the fiat symbol takes the place of the amount.
                    if (data.fiatAmount != null) {
                        val fiatStringWithSymbol =
                            data.fiatAmount
                                .toStringWithSymbol()
                                .let {
                                    // Same approximate rule as the crypto amount: a zero fiat
                                    // amount is always shown plain.
                                    if (data.isApproxValue && !data.fiatAmount!!.isZero) {
                                        stringResource(id = R.string.approx, it)
                                    } else {
                                        it
                                    }
                                }
                        ShimmerText(
                            Modifier.weight(1.2f),
                            fiatStringWithSymbol,
                            AppTheme.typography.bodyMono2,
                            AppColors.body,
                            AppColors.muted,
                            data.isLoading
                        )
                    } else {
                        ShimmerText(
                            Modifier.weight(1.2f),
                            stringResource(id = R.string.conversion_error, fiatCurrencySymbol),
                            AppTheme.typography.caption2,
                            AppColors.warning,
                            AppColors.muted,
                            data.isLoading
                        )
                    }
                    Spacer(modifier = Modifier.weight(1f))
                    // The Max label is present only when a spendable balance is known. Tapping it
                    // runs maxOnClick, which selects the full balance for collateral and does
                    // nothing for borrow.
                    if (data.spendableBalance != null) {
                        val balance = buildAnnotatedString {
                            withStyle(style = SpanStyle(color = AppTheme.colors.body)) {
                                append(stringResource(id = R.string.common_max) + ": ")
                            }
                            withStyle(style = SpanStyle(color = AppTheme.colors.title)) {
                                append(data.spendableBalance)
                            }
                        }
                        Text(
                            modifier = Modifier.clickableNoEffect {
                                maxOnClick()
                            },
                            text = balance,
                            color = AppTheme.colors.title,
                            style = AppTheme.typography.mini,
                        )
                    }
                }
            }
        }

        // The input error text is also tappable and runs maxOnClick. On the collateral card this
        // fills the maximum balance.
        data.error?.let { error ->
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
            Text(
                modifier = Modifier.clickableNoEffect {
                    maxOnClick()
                },
                text = error.text(),
                color = AppTheme.colors.error,
                style = AppTheme.typography.caption2
            )
        }
    }
}

/**
 * Button labels. Generic and CannotLoadSpendableBalance reuse the preview label, while Approve and
 * DepositForCollateral insert their ticker.
 */
@Composable
private fun LoanEnterAmountButtonState.text(): String = when (this) {
    is LoanEnterAmountButtonState.Default.Approve -> stringResource(R.string.approve_token, ticker)
    LoanEnterAmountButtonState.Error.AmountTooSmall -> stringResource(R.string.loan_button_error_too_small)
    LoanEnterAmountButtonState.Error.Generic -> stringResource(R.string.loan_preview)
    LoanEnterAmountButtonState.Error.CannotLoadSpendableBalance -> stringResource(R.string.loan_preview)
    LoanEnterAmountButtonState.Error.InsufficientLiquidity -> stringResource(R.string.loan_button_error_liquidity)
    is LoanEnterAmountButtonState.Error.DepositForCollateral -> stringResource(R.string.deposit_more, ticker)
    is LoanEnterAmountButtonState.Default.Preview -> stringResource(R.string.loan_preview)
}

/**
 * Per-error message shown beside an input or inside the global card.
 */
@Composable
private fun LoanEnterAmountError.text(): String =
    when (this) {
        LoanEnterAmountError.InputError.NotEnoughFundsForCollateral ->
            stringResource(R.string.not_enough_funds_no_currency)

        LoanEnterAmountError.GlobalError.Generic -> stringResource(R.string.generic_error_title)
        LoanEnterAmountError.GlobalError.AmountTooSmall -> stringResource(R.string.loan_input_error_too_small)
        LoanEnterAmountError.GlobalError.CannotLoadSpendableBalance -> stringResource(R.string.balance_error)
        LoanEnterAmountError.GlobalError.InsufficientLiquidity -> stringResource(R.string.loan_input_error_liquidity)
    }

/**
 * Joins global errors with the highest priority first, one per line. With two or more errors, each
 * line starts with a bullet; a single error is shown alone without a bullet.
 */
@Composable
private fun Set<LoanEnterAmountError>.text(): String = this
    .sortedByDescending { it.priority }
    .map { error ->
        if (this.size > 1) "\u2022 ${error.text()}" else error.text()
    }
    .joinToString(separator = "\n")
