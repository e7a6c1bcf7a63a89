/*
 * Renders the loan borrow checkout confirmation screen in Jetpack Compose. BorrowCheckout resolves
 * a BorrowCheckoutViewModel from the Koin payload scope and collects its view state in a
 * lifecycle-aware way. It passes each state field to the stateless BorrowCheckoutScreen, which
 * shows the amount, a rounded list of checkout items drawn by BorrowCheckoutItemRow, an
 * early-repayment notice and a confirm button. The interest rate item animates between loading,
 * single-rate and tiered states; tiered rows highlight the selected tier and stack their title on
 * narrow screens. Previews build sample item lists through the shared helpers at the end of the
 * file.
 */
package com.blockchain.lending.presentation.loan.borrow.checkout

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.ScreenActionsContainer
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerBoxWithTextStyle
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.componentlib.tablerow.FlexibleTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LtvChange
import com.blockchain.lending.presentation.common.CheckoutAmount
import com.blockchain.lending.presentation.common.formatForDisplay
import com.blockchain.lending.presentation.loan.navigation.toBorrowStatus
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent
import info.blockchain.balance.Money
import java.text.DecimalFormat
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Keeps at most two fraction digits and drops trailing zeros, so 30.0 formats as "30" and 27.456
 * as "27.46"; the decimal separator follows the default locale.
 */
val ltvThresholdFormat = DecimalFormat("#.##")

/**
 * Entry point that wires the view model to the screen and handles confirm by navigating straight
 * to the borrow status route, without going through the view model.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun BorrowCheckout(
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    val navController = localNavControllerProvider.current
    // Fails with an IllegalStateException carrying this message when no ViewModelStoreOwner is in
    // the composition, because the view model needs a store to live in.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Resolving against the owner's viewModelStore returns the same instance across recompositions
    // for as long as that store lives, with dependencies taken from the payload scope.
    val viewModel: BorrowCheckoutViewModel = resolveViewModel(
        BorrowCheckoutViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        payloadScope,
        null,
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow and the lifecycle owner, so the lifecycle wrapper is built once, not on
    // every recomposition; it forwards events only while the lifecycle is at least STARTED.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycleOwner.lifecycle, Lifecycle.State.STARTED
        )
    }
    // Keyed on the view model, so collection starts once per view model instance and is cancelled
    // when this composable leaves the composition.
    LaunchedEffect(viewModel) {
        // This screen reacts to no navigation events
        navEventsFlowLifecycleAware.collectLatest { }
    }
    // Reading through the delegate makes each access return the latest view state, and a new
    // emission recomposes the screen.
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    BorrowCheckoutScreen(
        amount = state.amount,
        checkoutItems = state.checkoutItems,
        earlyRepaymentFeeDays = state.earlyRepaymentFeeDays,
        buttonState = state.buttonState,
        onConfirm = { navController.toBorrowStatus() },
        onBack = onBack,
        onClose = onClose,
    )
}

/**
 * Maps each interest rate state to rows; Loading and SingleRate each give one table row, and
 * TieredActive gives two.
 */
@Composable
private fun BorrowCheckoutInterestRateContent(
    state: BorrowCheckoutInterestRateState,
) {
    when (state) {
        BorrowCheckoutInterestRateState.Loading -> {
            // Passing DataResource.Loading lets the table row show its own loading treatment,
            // while the title stays visible.
            CheckoutTableRow(
                title = stringResource(R.string.interest_rate),
                value = DataResource.Loading,
                valueColor = appColors.title,
            )
        }

        is BorrowCheckoutInterestRateState.SingleRate -> {
            CheckoutTableRow(
                title = stringResource(R.string.interest_rate),
                value = when (val rate = state.value) {
                    // Converts the numeric rate resource into a string resource, keeping Loading
                    // and Error as they are and formatting only Data, so 9.1 becomes a percent
                    // string.
                    DataResource.Loading -> DataResource.Loading
                    is DataResource.Error -> DataResource.Error(rate.error)
                    is DataResource.Data -> DataResource.Data(formatPercent(rate.data))
                },
                valueColor = appColors.title,
            )
        }

        is BorrowCheckoutInterestRateState.TieredActive -> {
            // Formatted once and reused in both rows' titles and descriptions; a threshold of 30.0
            // gives the label "30".
            val ltvLabel = formatLtvThresholdArg(state.tieredInterestRates.ltvThresholdPercent)
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // A null value makes the title show only the label, with no LTV suffix and no
                // width-dependent layout.
                TieredInterestRateRow(
                    label = stringResource(R.string.interest_rate),
                    value = null,
                    rate = state.tieredInterestRates.variableRate,
                    selected = state.tieredInterestRates.selectedTier == BorrowCheckoutRateTier.Variable,
                    infoSheetData = InfoSheetData(
                        title = stringResource(R.string.borrow_variable_rate_title, ltvLabel),
                        description = stringResource(R.string.borrow_variable_rate_description, ltvLabel),
                    ),
                )

                // This row passes an LTV value string, so its title layout depends on screen width
                // in TieredInterestRateRowTitle.
                TieredInterestRateRow(
                    label = stringResource(R.string.borrow_optimized_rate),
                    value = stringResource(R.string.borrow_optimized_rate_ltv, ltvLabel),
                    rate = state.tieredInterestRates.optimizedRate,
                    selected = state.tieredInterestRates.selectedTier == BorrowCheckoutRateTier.Optimized,
                    infoSheetData = InfoSheetData(
                        title = stringResource(R.string.borrow_optimized_rate_title, ltvLabel),
                        description = stringResource(R.string.borrow_optimized_rate_description, ltvLabel),
                    ),
                )
            }
        }
    }
}

/**
 * Draws one checkout item; the when covers five item kinds, and the object cases To and
 * ProcessingTime are matched without is.
 */
@Composable
private fun BorrowCheckoutItemRow(
    item: BorrowCheckoutItem,
) {
    when (item) {
        BorrowCheckoutItem.To -> {
            CheckoutTableRow(
                title = stringResource(R.string.common_to),
                value = stringResource(R.string.trading_account),
            )
        }

        is BorrowCheckoutItem.Receive -> {
            // Shows the received amount with its currency symbol, in the title color.
            CheckoutTableRow(
                title = stringResource(R.string.common_receive),
                value = item.amount.toStringWithSymbol(),
                valueColor = appColors.title,
            )
        }

        is BorrowCheckoutItem.YourLtv -> {
            // The LTV resource is mapped like the interest rate, with formatForDisplay applied
            // only to Data, and the row gets an info sheet that explains LTV.
            CheckoutTableRow(
                title = stringResource(R.string.borrow_your_ltv),
                value = when (val ltv = item.value) {
                    DataResource.Loading -> DataResource.Loading
                    is DataResource.Error -> DataResource.Error(ltv.error)
                    is DataResource.Data -> DataResource.Data(formatForDisplay(ltv.data))
                },
                valueColor = appColors.title,
                data = InfoSheetData(
                    title = stringResource(R.string.borrow_your_ltv),
                    description = stringResource(R.string.borrow_your_ltv_description),
                )
            )
        }

        is BorrowCheckoutItem.InterestRateSection -> {
            // contentKey uses the state's class, so a transition runs only when the state kind
            // changes, for example Loading to TieredActive; a new value of the same kind updates
            // in place.
            AnimatedContent(
                targetState = item.state,
                label = "borrowCheckoutInterestRate",
                contentKey = { it::class },
            ) { targetState ->
                BorrowCheckoutInterestRateContent(targetState)
            }
        }

        // Fixed row that always reads instant, in the success color.
        BorrowCheckoutItem.ProcessingTime -> {
            CheckoutTableRow(
                title = stringResource(R.string.processing_time),
                value = stringResource(R.string.common_instant),
                valueColor = appColors.success,
            )
        }
    }
}

/**
 * Used for the string arguments of the tiered rows, for example 30.0 becomes "30" and 27.5 becomes
 * "27.5".
 */
fun formatLtvThresholdArg(percentage: Double): String =
    ltvThresholdFormat.format(percentage)

@Composable
private fun isSmallPhone(): Boolean {
    // The bound is inclusive, so a width of exactly 360 dp counts as a small phone.
    return LocalConfiguration.current.screenWidthDp <= 360
}

/**
 * Stateless layout; everything it shows comes from its parameters, which lets the previews drive
 * it with fixed data.
 */
@Composable
private fun BorrowCheckoutScreen(
    amount: Money,
    checkoutItems: List<BorrowCheckoutItem>,
    earlyRepaymentFeeDays: DataResource<Int>,
    buttonState: ButtonState,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
) {
    // The outer column fills the screen and paints the themed background behind the navigation bar
    // and content.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background)
    ) {
        NavigationBar(
            title = stringResource(R.string.common_confirm),
            onBackButtonClick = onBack,
            onCloseButtonClick = onClose,
        )

        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))

        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // weight(1f) gives this column the height left over after the spacer and actions
            // container, which keeps the confirm button at the bottom.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .weight(1f)
                    .padding(AppTheme.dimensions.smallSpacing)
            ) {
                CheckoutAmount(
                    money = amount,
                )

                Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

                // Items are laid out in the order of checkoutItems, and roundedCornersItems gives
                // the group its rounded outline.
                LazyColumn {
                    roundedCornersItems(
                        items = checkoutItems,
                    ) { item ->
                        BorrowCheckoutItemRow(item)
                    }
                }

                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))

                // Shows a caption-sized shimmer while loading, a generic error card on failure,
                // and otherwise the notice with the day count, for example 30.
                when (earlyRepaymentFeeDays) {
                    DataResource.Loading -> {
                        ShimmerBoxWithTextStyle(
                            width = 200.dp,
                            style = AppTheme.typography.caption2
                        )
                    }

                    is DataResource.Error -> {
                        // Only a generic title is shown; the error carried by the resource is not
                        // displayed.
                        CardAlertError(title = stringResource(R.string.common_error))
                    }

                    is DataResource.Data -> {
                        Text(
                            text = stringResource(
                                R.string.borrow_early_repayment_notice,
                                earlyRepaymentFeeDays.data
                            ),
                            color = appColors.body,
                            style = AppTheme.typography.caption2
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

            // The button's enabled or loading look comes from buttonState in the view state, and
            // the test tag lets UI tests find it.
            ScreenActionsContainer {
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.confirm_loan),
                    state = buttonState,
                    testTag = "CONFIRM",
                    onClick = onConfirm,
                )
            }
        }
    }
}

/**
 * Chooses among three title layouts: label only when value is null, label above value on small
 * phones, and label and value side by side otherwise.
 */
@Composable
private fun TieredInterestRateRowTitle(
    label: String,
    value: String?,
    infoSheetData: InfoSheetData,
    modifier: Modifier = Modifier,
) {
    when {
        value == null -> {
            ExtraInfoText(
                text = label,
                modifier = modifier,
                style = AppTheme.typography.paragraph3,
                color = appColors.body,
                infoSheetData = infoSheetData,
            )
        }

        // The width check only runs when a value is present, since the null case returns first.
        isSmallPhone() -> {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = modifier
            ) {
                ExtraInfoText(
                    text = label,
                    style = AppTheme.typography.paragraph3,
                    color = appColors.body,
                    infoSheetData = infoSheetData,
                )
                Text(
                    text = value,
                    style = AppTheme.typography.paragraph3,
                    color = appColors.body
                )
            }
        }

        else -> {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = modifier
            ) {
                ExtraInfoText(
                    text = label,
                    style = AppTheme.typography.paragraph3,
                    color = appColors.body,
                    infoSheetData = infoSheetData,
                )
                // The leading space separates the value from the label's info text when both share
                // one row.
                Text(text = " $value", style = AppTheme.typography.paragraph3, color = appColors.body)
            }
        }
    }
}

/**
 * The getter is composable because theme dimensions are read from the composition, so it builds
 * fresh padding on each access.
 */
private val checkoutRowPadding: PaddingValues
    @Composable get() = PaddingValues(AppTheme.dimensions.smallSpacing)

@Composable
private fun TieredInterestRateRow(
    label: String,
    value: String?,
    rate: Double,
    selected: Boolean,
    infoSheetData: InfoSheetData,
) {
    // The title takes weight(1f) so it fills the width the rate text leaves; the rate is green
    // when its tier is selected and muted when it is not.
    FlexibleTableRow(
        title = {
            TieredInterestRateRowTitle(label = label, value = value, infoSheetData = infoSheetData, modifier = Modifier.weight(1f))
        },
        value = {
            Text(
                text = formatPercent(rate),
                color = if (selected) appColors.success else appColors.muted,
                style = AppTheme.typography.paragraph3
            )
        },
        contentPadding = checkoutRowPadding,
    )
}

/**
 * Preview of the single-rate layout with an LTV moving from 20 to 25 and a 9.1 rate.
 */
@Preview
@Composable
private fun PreviewBorrowCheckoutScreenSingleRate() {
    BorrowCheckoutPreview(
        items = borrowCheckoutPreviewItems(
            resource = DataResource.Data(
                LtvChange(
                    currentLtv = 20.0,
                    newLtv = 25.0,
                )
            ),
            section = BorrowCheckoutItem.InterestRateSection(
                state = BorrowCheckoutInterestRateState.SingleRate(
                    value = DataResource.Data(9.1),
                )
            )
        )
    )
}

/**
 * Preview of the tiered layout with the variable tier selected.
 */
@Preview
@Composable
private fun PreviewBorrowCheckoutScreenTieredRates() {
    BorrowCheckoutPreview(
        items = borrowCheckoutPreviewItems(
            resource = DataResource.Data(
                LtvChange(
                    currentLtv = 15.0,
                    newLtv = 35.0,
                )
            ),
            section = previewTieredInterestRateSection(),
        )
    )
}

/**
 * Same data as the tiered preview except that the optimized tier is selected, so its rate is drawn
 * in the success color.
 */
@Preview
@Composable
private fun PreviewBorrowCheckoutScreenTieredRatesSmallPhone() {
    BorrowCheckoutPreview(
        items = borrowCheckoutPreviewItems(
            resource = DataResource.Data(
                LtvChange(
                    currentLtv = 15.0,
                    newLtv = 35.0,
                )
            ),
            section = previewTieredInterestRateSection(
                selectedTier = BorrowCheckoutRateTier.Optimized,
            ),
        )
    )
}

/**
 * Sample tiered section: 11.9 variable, 3.0 optimized and a 30.0 threshold, which appears in the
 * strings as "30".
 */
fun previewTieredInterestRateSection(
    selectedTier: BorrowCheckoutRateTier = BorrowCheckoutRateTier.Variable,
): BorrowCheckoutItem.InterestRateSection {
    return BorrowCheckoutItem.InterestRateSection(
        state = BorrowCheckoutInterestRateState.TieredActive(
            tieredInterestRates = BorrowInterestRatesUi(
                variableRate = 11.9,
                optimizedRate = 3.0,
                selectedTier = selectedTier,
                ltvThresholdPercent = 30.0,
            )
        )
    )
}

@Composable
private fun BorrowCheckoutPreview(
    items: List<BorrowCheckoutItem>,
) {
    AppTheme {
        // A no-op info sheet handler lets the info icons compose in previews without opening a
        // sheet.
        CompositionLocalProvider(
            com.blockchain.componentlib.basic.localExtraInfoSheetHandler provides { _, _ -> },
        ) {
            // Fixed preview inputs: a 30-day early-repayment notice, an enabled button and empty
            // callbacks.
            BorrowCheckoutScreen(
                amount = previewBTCAmount,
                checkoutItems = items,
                earlyRepaymentFeeDays = DataResource.Data(30),
                buttonState = ButtonState.Enabled,
                onConfirm = {},
                onBack = {},
                onClose = {},
            )
        }
    }
}

/**
 * Builds preview items in display order: destination, received amount, LTV, the given interest
 * section, then processing time.
 */
fun borrowCheckoutPreviewItems(
    amount: Money = previewBTCAmount,
    resource: DataResource<LtvChange>,
    section: BorrowCheckoutItem.InterestRateSection,
): List<BorrowCheckoutItem> {
    return buildList {
        add(BorrowCheckoutItem.To)
        add(BorrowCheckoutItem.Receive(amount = amount))
        add(BorrowCheckoutItem.YourLtv(value = resource))
        add(section)
        add(BorrowCheckoutItem.ProcessingTime)
    }
}
