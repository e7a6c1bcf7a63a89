/*
 * Builds the Compose screen where the user picks a higher fee rate to speed up the transaction
 * identified by txId. The screen reads every value from the view model's view state and sends each
 * user action back as a SpeedUpIntent. The only navigation event it handles is
 * SpeedUpNavigation.SpeedUpResult, which goes to onResult. The fee list contains fixed-level rows
 * and a custom row. Choosing the custom row adds a debounced numeric input, and the view model's
 * feeError drives both that input's colour state and a message line below the list.
 */
package com.blockchain.home.presentation.activity.speedup

import android.content.Context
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.coincore.btc.SpeedUpTransactionResult
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.SecondaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Filter
import com.blockchain.componentlib.icons.FlashOn
import com.blockchain.componentlib.icons.Gas
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.lazylist.roundedCornersItem
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.util.Locale
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun SpeedUpFeesTransactionScreen(
    txId: String,
    onBackClick: () -> Unit,
    onResult: (SpeedUpTransactionResult, Currency) -> Unit,
) {
    // The view model comes from the payloadScope Koin scope, with txId as its only constructor
    // parameter.
    val model: SpeedUpTransactionViewModel = koinViewModel(
        scope = payloadScope,
        parameters = { parametersOf(txId) })
    // collectAsStateLifecycleAware gives a State whose value is read many times below, so each
    // read sees the latest emitted view state.
    val state = model.viewState.collectAsStateLifecycleAware()

    MviScreen(
        viewModel = model,
        onEventReceived = { navigation ->
            if (navigation is SpeedUpNavigation.SpeedUpResult) {
                // Navigation events other than SpeedUpResult are ignored here.
                onResult(navigation.result, navigation.currency)
            }
        }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                NavigationBar(
                    title = stringResource(id = R.string.speed_up_transaction),
                    onBackButtonClick = onBackClick
                )
                // The current-rate text below appears only when currentRate holds
                // DataResource.Data. Loading and error states show nothing in its place. When
                // fiatExchange is null, the fiat suffix is an empty string and only the sat/vB
                // rate is shown.
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            horizontal = AppTheme.dimensions.smallSpacing,
                            vertical = 0.dp,
                        ),
                ) {
                    ((state.value.currentRate as? DataResource.Data<CurrentFeeRate>)?.data)?.let { currentFeeRate ->
                        Text(
                            text = stringResource(
                                id = R.string.use_higher_fee,
                                currentFeeRate.feeRate,
                                "sat/vB",
                                currentFeeRate.fiatExchange?.let { "(~${it.toStringWithSymbol()})" } ?: ""
                            ),
                            color = appColors.body,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body2,
                        )
                        Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                    }
                    // The list, the custom input and the error line are all built only once uiFees
                    // has data. The shimmer below covers the loading period.
                    state.value.uiFees.dataOrNull()?.let { uiFees ->
                        LazyColumn {
                            // The key is each fee's toString(). Lazy lists require unique keys, so
                            // every entry in uiFees must render to a distinct string.
                            roundedCornersItems(
                                items = uiFees,
                                key = { fee -> fee.toString() }
                            ) { uiFee ->
                                when (uiFee.speedUpFee) {
                                    // A row is drawn as selected when its entry equals
                                    // state.value.selected. The explicit casts below repeat the
                                    // type that the is-branch has already checked.
                                    SpeedUpFee.Custom -> CustomFee(
                                        filled = uiFee == state.value.selected,
                                        onClicked = {
                                            model.onIntent(SpeedUpIntent.UpdateSelectedFeeToCustom)
                                        }
                                    )
                                    is SpeedUpFee.LeveledFee -> LeveledFee(
                                        uiFee = uiFee.speedUpFee as SpeedUpFee.LeveledFee,
                                        fiatFee = uiFee.fiatExchange,
                                        selected = uiFee == state.value.selected,
                                        onClicked = {
                                            model.onIntent(
                                                SpeedUpIntent.UpdateSelectedFeeLevel(
                                                    uiFee.speedUpFee as SpeedUpFee.LeveledFee
                                                )
                                            )
                                        }
                                    )
                                }
                            }
                            // The custom input rows are added to the same LazyColumn, after all
                            // fee rows, and only while the custom option is selected. Selecting a
                            // level again removes the input from the list, along with the text
                            // typed into it.
                            if (state.value.isCustomSelected) {
                                customFeeInput(
                                    {
                                        model.onIntent(SpeedUpIntent.UpdateCustomAmount(it))
                                    },
                                    customFeeError = state.value.feeError
                                )
                            }

                            // The error line is added as its own list item and is skipped when
                            // feeError is null or None. So FeeError never receives None from this
                            // screen.
                            state.value.feeError.takeIf {
                                it != null && it != SpeedUpFeeError.None
                            }?.let { feeError ->
                                item {
                                    FeeError(
                                        feeError = feeError
                                    )
                                }
                            }
                        }
                    }
                    // The shimmer is independent of uiFees. If both flags are true together, the
                    // list and the shimmer show at the same time.
                    if (state.value.feesLoading) ShimmerLoadingCard(rowCount = 3)

                    // The weighted spacer takes up the remaining height, which pins the confirm
                    // button to the bottom of the column.
                    Spacer(modifier = Modifier.weight(1f))
                    state.value.uiFees.dataOrNull()?.let {
                        // The button appears only once fees are loaded. It is disabled unless
                        // canBeExecuted is true. The click lambda is remembered per model, so
                        // recomposition passes the same instance.
                        PrimaryButton(
                            modifier = Modifier
                                .padding(vertical = AppTheme.dimensions.smallSpacing)
                                .fillMaxWidth(),
                            text = stringResource(id = R.string.common_confirm),
                            onClick = remember(model) { { model.onIntent(SpeedUpIntent.Confirm) } },
                            state = if (state.value.canBeExecuted) ButtonState.Enabled else ButtonState.Disabled,
                            testTag = CONFIRM,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Test tag used to find the confirm button in UI tests.
 */
private const val CONFIRM = "CONFIRM"

/**
 * Adds two lazy-list items: a standard-size spacer, then the rate input wrapped in a
 * rounded-corner item. Typed values reach the caller as Long through onCustomFeeUpdated.
 */
private fun LazyListScope.customFeeInput(
    onCustomFeeUpdated: (Long) -> Unit,
    customFeeError: SpeedUpFeeError?
) {
    item { Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing)) }
    roundedCornersItem {
        CustomRateInput(onRateUpdated = onCustomFeeUpdated, customFeeError)
    }
}

@Composable
private fun CustomRateInput(
    onRateUpdated: (Long) -> Unit,
    error: SpeedUpFeeError?
) {
    Column(
        modifier = Modifier,
    ) {
        Box(
            modifier = Modifier
        ) {
            // The typed text lives only in this composable. Each change to it restarts the effect
            // below and cancels any pending delay. For example, typing 1 and then 12 within 333 ms
            // reports only 12. An empty field reports 0 at once, before the delay. This includes
            // the first composition. After the delay, toLongOrNull("") is null, so nothing further
            // is sent.
            var feeInput by remember { mutableStateOf("") }
            // debounce the typed rate before reporting it
            LaunchedEffect(feeInput) {
                if (feeInput.isEmpty()) {
                    onRateUpdated(0)
                }
                delay(333)
                // maxLength 16 caps the input at 9999999999999999, which is below Long.MAX_VALUE.
                // So any digits-only text that is kept converts without failing.
                feeInput.toLongOrNull()?.let { onRateUpdated(it) }
            }
            // The anchored pattern accepts only strings made entirely of ASCII-style digits.
            // Remembering it avoids recompiling the regex on every recomposition.
            val numberPattern = remember { Regex("^\\d+\$") }

            SecondaryOutlinedTextInput(
                shape = RoundedCornerShape(AppTheme.dimensions.mediumSpacing),
                value = feeInput,
                onValueChange = remember(numberPattern) {
                    {
                        // Any edit that would leave a non-digit character is dropped, so the field
                        // keeps its previous text. Clearing the field is still allowed.
                        if (it.isEmpty() || it.matches(numberPattern))
                            feeInput = it
                    }
                },
                placeholder = stringResource(id = R.string.enter_rate),
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                singleLine = true,
                maxLength = 16,
                state = when (error) {
                    is SpeedUpFeeError.UnderMinLimit -> TextInputState.Error()
                    is SpeedUpFeeError.OverRecommended -> TextInputState.Warning()
                    is SpeedUpFeeError.UnderRecommended -> TextInputState.Warning()
                    // Hard errors mark the field as Error. Both recommendation-based errors only
                    // warn.
                    SpeedUpFeeError.InvalidCustomFee -> TextInputState.Error()
                    SpeedUpFeeError.InsufficientFunds -> TextInputState.Error()
                    // None shows Success once something is typed. An empty field stays Default, so
                    // the field is not marked valid before any input.
                    SpeedUpFeeError.None -> {
                        if (feeInput.isEmpty()) TextInputState.Default() else TextInputState.Success()
                    }
                    // A null error means the view model has not judged a custom rate yet, so the
                    // field uses the plain Default state.
                    null -> TextInputState.Default()
                },
            )

            // The unit tag is drawn over the text field's end edge inside the same Box, rather
            // than laid out beside it.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(
                        horizontal = AppTheme.dimensions.smallSpacing,
                        vertical = AppTheme.dimensions.verySmallSpacing
                    ),
                verticalAlignment = Alignment.Top
            ) {
                // fee rate unit tag
                com.blockchain.componentlib.tag.Tag(
                    com.blockchain.componentlib.tag.TagViewState("Sat/vB", com.blockchain.componentlib.tag.TagType.Default())
                )
            }
        }
    }
}

/**
 * Row for the custom fee option. filled decides whether the check mark shows.
 */
@Composable
private fun CustomFee(filled: Boolean, onClicked: () -> Unit) {
    com.blockchain.componentlib.tablerow.TableRow(
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    Icons.Filter.withTint(
                        appColors.title
                    )
                )
                SmallSpacer()
                Text(
                    text = stringResource(id = R.string.custom),
                    color = appColors.title,
                    style = AppTheme.typography.paragraphMono3
                )
                // The weighted spacer pushes the check-mark box to the row's end.
                Spacer(modifier = Modifier.weight(1f))
                SmallSpacer()
                // The 24 dp box is reserved even when the check mark is hidden, so the rows keep
                // the same layout whether selected or not.
                Box(
                    modifier = Modifier
                        .size(24.dp)
                ) {
                    // Clicks on an already-selected row are ignored, so the same selection intent
                    // is not sent again.
                    if (filled) Image(
                        Icons
                            .Check.withTint(
                                appColors.primary
                            )
                    )
                }
            }
        },
        onClick = {
            if (!filled) onClicked()
        },
    )
}

/**
 * Row for a fixed fee level. The level picks both the icon and the label text. feeRateFormatted is
 * shown with a Sats/vB suffix.
 */
@Composable
private fun LeveledFee(uiFee: SpeedUpFee.LeveledFee, fiatFee: Money?, selected: Boolean, onClicked: () -> Unit) {
    com.blockchain.componentlib.tablerow.TableRow(
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The when over level has one branch for each of HIGHEST and HIGH.
                Image(
                    when (uiFee.level) {
                        SpeedUpFeeLevel.HIGHEST -> Icons.FlashOn.withTint(appColors.title)
                        SpeedUpFeeLevel.HIGH -> Icons.Gas.withTint(appColors.title)
                    }
                )
                SmallSpacer()
                Column {
                    Text(
                        text = uiFee.level.text(LocalContext.current),
                        color = appColors.title,
                        style = AppTheme.typography.paragraphMono3
                    )
                    SmallestSpacer()
                    Text(
                        text = "${uiFee.feeRateFormatted} Sats/vB",
                        color = appColors.body,
                        style = AppTheme.typography.caption2
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // The fiat estimate is omitted when no exchange value is available. The check-mark
                // box then sits directly after the weighted spacer.
                fiatFee?.let {
                    Text(
                        text = "~${fiatFee.toStringWithSymbol()}",
                        color = appColors.title,
                        style = AppTheme.typography.paragraph3
                    )
                }
                SmallSpacer()
                Box(
                    modifier = Modifier
                        .size(24.dp)
                ) {
                    // As in CustomFee, a click is forwarded only when this row is not already
                    // selected.
                    if (selected) Image(
                        Icons
                            .Check.withTint(
                                appColors.primary
                            )
                    )
                }
            }
        },
        onClick = {
            if (!selected) onClicked()
        },
    )
}

/**
 * Shows the message for feeError in a caption style. isBlocking chooses between the Error and
 * Warning colours.
 */
@Composable
private fun FeeError(feeError: SpeedUpFeeError) {
    com.blockchain.componentlib.basic.SimpleText(
        modifier = Modifier.padding(vertical = AppTheme.dimensions.tinySpacing),
        text = feeError.message(
            LocalContext.current
        ),
        style = ComposeTypographies.Caption2,
        color = if (feeError.isBlocking()) ComposeColors.Error else ComposeColors.Warning,
        gravity = ComposeGravities.Start,
    )
}

/**
 * Maps each SpeedUpFeeError to display text. UnderMinLimit and UnderRecommended return early with
 * their limit formatted to two decimals in the default locale, so a limit of 1.5 shows as 1.50 or
 * 1,50 depending on the locale. The other cases share the outer getString call.
 */
private fun SpeedUpFeeError.message(context: Context): String { return context.getString(
    when (this) {
        is SpeedUpFeeError.OverRecommended -> R.string.fee_options_fee_too_high
        is SpeedUpFeeError.UnderMinLimit ->
            return context.getString(
                R.string.fee_options_fee_min_required,
                String.format(Locale.getDefault(), "%.2f", limit)
            )
        // InvalidCustomFee reuses the plain not-recommended text, without a value.
        SpeedUpFeeError.InvalidCustomFee -> R.string.fee_options_low_not_recommended
        is SpeedUpFeeError.UnderRecommended ->
            return context.getString(
                R.string.fee_options_low_not_recommended_with_recomend_value,
                String.format(Locale.getDefault(), "%.2f", limit)
            )
        SpeedUpFeeError.InsufficientFunds -> R.string.insufficient_funds_for_fee
        // None maps to the empty string resource. The screen filters None out before calling
        // FeeError.
        SpeedUpFeeError.None -> R.string.empty
    }
) }

/**
 * Maps each fee level to its priority label. The when has one branch for each of the two levels.
 */
private fun SpeedUpFeeLevel.text(context: Context): String =
    context.getString(
        when (this) {
            SpeedUpFeeLevel.HIGHEST -> R.string.highest_priority
            SpeedUpFeeLevel.HIGH -> R.string.high_priority
        }
    )
