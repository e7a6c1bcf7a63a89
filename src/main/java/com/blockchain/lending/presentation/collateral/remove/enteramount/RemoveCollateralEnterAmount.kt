/*
 * Renders the enter-amount step for removing loan collateral. The public entry composable gets its
 * view model from the payload Koin scope, collects its view state in a lifecycle-aware way, and
 * hands plain values and callbacks to a stateless screen composable. Key presses, input flips, the
 * MAX tap and the test-only checkbox each become an intent sent to the view model, while the
 * preview button navigates to checkout directly. The screen stacks the max-removable card, the
 * amount input, the total balance, a call-to-action picked from EnterAmountCta, and a numeric
 * keyboard, and two previews render it with fixed sample data.
 */
package com.blockchain.lending.presentation.collateral.remove.enteramount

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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.AlertButton
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.Checkbox
import com.blockchain.componentlib.control.CheckboxState
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerText
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.lending.CollateralMaxToRemove
import com.blockchain.lending.presentation.collateral.navigation.toRemoveCollateralCheckout
import com.blockchain.lending.presentation.common.AvailableBalance
import com.blockchain.lending.presentation.common.EnterAmountCta
import com.blockchain.lending.presentation.common.EnterAmountError
import com.blockchain.lending.presentation.common.LendingEnterAmountInput
import com.blockchain.lending.presentation.common.LendingInputAmount
import com.blockchain.componentlib.uiTestTag
import com.blockchain.presentation.input.toCurrencyValueFormatted
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.presentation.preview.PreviewBTC
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.presentation.preview.previewUSDAmount
import com.blockchain.utils.formatPercent
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry point for the route: it connects the view model to the screen and passes onBack and
 * onClose through unchanged, so the caller decides what leaving the screen does.
 */
@Composable
fun RemoveCollateralEnterAmount(
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    val navController = localNavControllerProvider.current
    // The view model comes from payloadScope rather than the default Koin scope, so it is resolved
    // from whatever that scope provides.
    val viewModel: RemoveCollateralEnterAmountViewModel =
        koinViewModel(scope = payloadScope)

    val lifecycleOwner = LocalLifecycleOwner.current
    // The lifecycle-bound wrapper is remembered, keyed on the flow and the lifecycle owner, so it
    // is only rebuilt when one of them changes. Upstream collection runs only while the lifecycle
    // is at least STARTED and stops below that.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(viewModel) {
        // this screen does not react to navigation events
        navEventsFlowLifecycleAware.collectLatest { }
    }

    // Delegated state: each new view state emitted by the view model triggers recomposition of the
    // screen with the fresh fields.
    val state: RemoveCollateralEnterAmountViewState by viewModel.viewState
        .collectAsStateLifecycleAware()

    // Callbacks are mapped one to one onto intents, except onPreview, which calls
    // toRemoveCollateralCheckout on the nav controller and does not go through the view model.
    RemoveCollateralEnterAmountScreen(
        showSelectMoreThanMaxForTest = state.showSelectMoreThanMaxForTest,
        onAllowMoreThanMaxForTestChange = {
            viewModel.onIntent(
                RemoveCollateralEnterAmountIntent.AllowMoreThanMaxForTest(
                    allow = it
                )
            )
        },
        maxToRemove = state.maxToRemove,
        amount = state.amount,
        balance = state.balance,
        onSelectMax = {
            viewModel.onIntent(RemoveCollateralEnterAmountIntent.SelectMax)
        },
        onKeyboardClick = {
            viewModel.onIntent(RemoveCollateralEnterAmountIntent.KeyboardClick(it))
        },
        onFlipInputs = {
            viewModel.onIntent(RemoveCollateralEnterAmountIntent.FlipInputs)
        },
        cta = state.button,
        onPreview = {
            navController.toRemoveCollateralCheckout()
        },
        onBack = onBack,
        onClose = onClose
    )
}

/**
 * Card showing the largest amount that can currently be removed, with an info icon that explains
 * the limit using the loan-to-value figure.
 */
@Composable
private fun MaxToRemove(
    resource: DataResource<CollateralMaxToRemove>
) {
    Surface(
        shape = AppTheme.shapes.large,
        color = appColors.backgroundSecondary
    ) {
        Row(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // infoSheetData is null while the resource is loading or failed, or when ltv is null.
            // In those cases no info sheet is offered, and once data arrives ltv is converted to a
            // Double and formatted as a percent inside the description string.
            ExtraInfoText(
                text = stringResource(com.blockchain.stringResources.R.string.max_to_remove),
                style = AppTheme.typography.paragraph3,
                color = appColors.body,
                infoSheetData = resource.dataOrNull()?.ltv?.let {
                    InfoSheetData(
                        title = stringResource(com.blockchain.stringResources.R.string.max_to_remove),
                        description = stringResource(
                            com.blockchain.stringResources.R.string.max_to_remove_description,
                            it.toDouble().formatPercent()
                        )
                    )
                }
            )
            Spacer(Modifier.weight(1f))
            // Maps the collateral resource to a resource of display text. The loaded amount
            // becomes its symbol-formatted string, and Loading and Error pass through so the
            // branch below can decide how to show them.
            val maxToRemoveResource: DataResource<String> = when (resource) {
                DataResource.Loading -> DataResource.Loading
                is DataResource.Error -> DataResource.Error(resource.error)
                is DataResource.Data -> DataResource.Data(resource.data.amount.toStringWithSymbol())
            }
            // On error the balance_error string is wrapped as Data, so ShimmerText shows fixed
            // text instead of a shimmer. The warning colour is chosen by testing the original
            // resource, giving the same result as testing the mapped one.
            ShimmerText(
                resource = if (maxToRemoveResource is DataResource.Error) {
                    DataResource.Data(stringResource(com.blockchain.stringResources.R.string.balance_error))
                } else {
                    maxToRemoveResource
                },
                textStyle = AppTheme.typography.paragraph2,
                textColor = if (resource is DataResource.Error) {
                    appColors.warning
                } else {
                    appColors.title
                },
                shimmerColor = appColors.body
            )
        }
    }
}

/**
 * Stateless screen: everything it shows arrives as parameters and every action leaves through a
 * lambda. This lets the previews below drive it without a view model.
 */
@Composable
private fun RemoveCollateralEnterAmountScreen(
    showSelectMoreThanMaxForTest: Boolean,
    onAllowMoreThanMaxForTestChange: (Boolean) -> Unit,
    maxToRemove: DataResource<CollateralMaxToRemove>,
    amount: LendingInputAmount,
    balance: Money,
    onSelectMax: () -> Unit,
    onKeyboardClick: (KeyboardButton) -> Unit,
    onFlipInputs: () -> Unit,
    cta: EnterAmountCta,
    onPreview: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The navigation bar sits above the content and scrolls with nothing, because the columns
        // below take the remaining height.
        NavigationBar(
            title = stringResource(com.blockchain.stringResources.R.string.remove_collateral),
            onBackButtonClick = onBack,
            onCloseButtonClick = onClose
        )
        // The inner padded column takes weight 1f, so the numeric keyboard keeps its natural
        // height at the bottom and all content above it shares the rest.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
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
                MaxToRemove(
                    resource = maxToRemove
                )
                // The test checkbox row is composed only when the view state flag is true. When it
                // is false the row, its saved state and its LaunchedEffect all leave composition.
                if (showSelectMoreThanMaxForTest) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(AppTheme.dimensions.smallSpacing),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The checkbox state lives in this composable and is saved across
                        // configuration changes. It is sent to the view model whenever the row
                        // enters composition, so the two stay in agreement.
                        var checked by rememberSaveable { mutableStateOf(false) }
                        // Keyed on Unit, so it runs once each time the row enters composition. On
                        // first display checked is false, so false is sent; after a configuration
                        // change the restored value is sent instead.
                        LaunchedEffect(Unit) {
                            onAllowMoreThanMaxForTestChange(checked)
                        }
                        Checkbox(
                            modifier = Modifier.uiTestTag("CheckboxAck"),
                            state = if (checked) CheckboxState.Checked else CheckboxState.Unchecked,
                            onCheckedChange = {
                                checked = it
                                onAllowMoreThanMaxForTestChange(it)
                            }
                        )
                        Spacer(
                            modifier = Modifier.size(AppTheme.dimensions.smallSpacing)
                        )
                        // The label is a hard-coded literal, not a string resource, so it is not
                        // localised.
                        Text(
                            text = "STAGING ONLY - Remove more than max limit",
                            color = appColors.title,
                            style = AppTheme.typography.caption2
                        )
                    }
                }
                // This Box and the Spacer below both have weight 1f, so they split the free height
                // equally. Because content is aligned BottomCenter, the amount input sits at the
                // bottom of the upper half.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    LendingEnterAmountInput(
                        amount = amount,
                        onFlip = onFlipInputs
                    )
                }
                // heightIn keeps at least standardSpacing between the input and the balance row,
                // even when the weighted share would be smaller.
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = AppTheme.dimensions.standardSpacing)
                )
                // Balance is always wrapped as Data, so this row never shows a loading or error
                // state. Tapping MAX sends the SelectMax intent through onSelectMax.
                AvailableBalance(
                    resource = DataResource.Data(balance),
                    label = stringResource(
                        id = com.blockchain.stringResources.R.string.common_total
                    ),
                    maxText = "MAX",
                    onClick = onSelectMax
                )
                Spacer(
                    modifier = Modifier.size(AppTheme.dimensions.smallSpacing)
                )
                // Placed last inside the weighted column, so the CTA sits directly above the
                // numeric keyboard.
                Buttons(
                    cta = cta,
                    onPreview = onPreview
                )
            }
            // The keyboard sits outside the padded column, so it spans the full width without
            // horizontal padding.
            NumericKeyboard(
                onClick = onKeyboardClick
            )
        }
    }
}

/**
 * Chooses the call-to-action from the view state: a preview button carrying the given ButtonState,
 * or a full-width alert button labelled with the current error.
 */
@Composable
private fun Buttons(
    cta: EnterAmountCta,
    onPreview: () -> Unit,
) {
    // The when is exhaustive over the two EnterAmountCta cases handled here, and the Default case
    // alone calls onPreview.
    when (cta) {
        is EnterAmountCta.Default ->
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(com.blockchain.stringResources.R.string.common_preview),
                state = cta.state,
                testTag = "PREVIEW",
                onClick = onPreview
            )

        is EnterAmountCta.Error ->
            AlertButton(
                modifier = Modifier.fillMaxWidth(),
                text = cta.error.buttonText(),
                onClick = { }
            )
    }
}

/**
 * Maps an entry error to its button label. Only AboveMaxAmount has a label here; BelowMinLimit,
 * AboveMaxLimit, NotEnoughForFee and ExceedsOutstandingBalance throw IllegalStateException through
 * error().
 */
@Composable
private fun EnterAmountError.buttonText(): String =
    when (this) {
        // For example, entering more than the max-to-remove shown in the card makes the button
        // read over_your_limit, provided the view model reports the AboveMaxAmount error.
        EnterAmountError.AboveMaxAmount ->
            stringResource(com.blockchain.stringResources.R.string.over_your_limit)
        is EnterAmountError.BelowMinLimit,
        is EnterAmountError.AboveMaxLimit,
        EnterAmountError.NotEnoughForFee,
        EnterAmountError.ExceedsOutstandingBalance ->
            error("not supported")
    }

/**
 * Preview of the loaded state: the card shows previewBTCAmount with ltv 68.0, the input holds 10
 * in the crypto field, the preview button is enabled, and the test checkbox row is visible.
 */
@Preview
@Composable
private fun PreviewRemoveCollateralEnterAmountScreen() {
    RemoveCollateralEnterAmountScreen(
        showSelectMoreThanMaxForTest = true,
        onAllowMoreThanMaxForTestChange = { },
        maxToRemove = DataResource.Data(
            CollateralMaxToRemove(
                amount = previewBTCAmount,
                ltv = 68.0
            )
        ),
        amount = LendingInputAmount.CryptoAndFiat(
            cryptoValue = PreviewBTC.toCurrencyValueInput("10"),
            fiatValue = previewUSDAmount.toCurrencyValueFormatted(),
            selectedInputCurrency = InputCurrency.Currency1
        ),
        balance = previewBTCAmount,
        onSelectMax = { },
        onKeyboardClick = { },
        onFlipInputs = { },
        cta = EnterAmountCta.Default(ButtonState.Enabled),
        onPreview = { },
        onBack = { },
        onClose = { }
    )
}

/**
 * Preview of the loading state: maxToRemove is Loading, so the card value shimmers and has no info
 * sheet, the input holds 0, and the preview button is disabled.
 */
@Preview
@Composable
private fun PreviewRemoveCollateralEnterAmountScreen2() {
    RemoveCollateralEnterAmountScreen(
        showSelectMoreThanMaxForTest = true,
        onAllowMoreThanMaxForTestChange = { },
        maxToRemove = DataResource.Loading,
        amount = LendingInputAmount.CryptoAndFiat(
            cryptoValue = PreviewBTC.toCurrencyValueInput("0"),
            fiatValue = previewUSDAmount.toCurrencyValueFormatted(),
            selectedInputCurrency = InputCurrency.Currency1
        ),
        balance = previewBTCAmount,
        onSelectMax = { },
        onKeyboardClick = { },
        onFlipInputs = { },
        cta = EnterAmountCta.Default(ButtonState.Disabled),
        onPreview = { },
        onBack = { },
        onClose = { }
    )
}
