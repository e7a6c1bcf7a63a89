/*
 * Renders the amount-entry step of the deposit or buy flow and sends user actions to
 * BcPayDepositEnterAmountViewModel as intents. The ViewModel is keyed by the destination currency
 * and the payment method types, and it is asked to re-price on each resume. The card selector
 * returns its choice as JSON in this back stack entry's saved state, which becomes a CardSelected
 * or GooglePaySelected intent; a card created in AddCardActivity feeds the same CardSelected
 * intent. The view state drives the amount input, fee pill, max button, quote countdown, payment
 * method row, and a bottom slot that holds either a validation message or the preview button. The
 * ViewModel's DepositPreview navigation event is forwarded to previewDeposit.
 */
package com.blockchain.bcpay.presentation.deposit

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateFloatAsState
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.destination.BcPayDestination
import com.blockchain.bcpay.domain.error.BcPayErrorMapper
import com.blockchain.bcpay.domain.navigation.BcPaySelectorResult
import com.blockchain.bcpay.domain.navigation.BcPayDestination as BcPayNavDestination
import com.blockchain.bcpay.domain.transaction.BcPayTxError
import com.blockchain.bcpay.presentation.R as BcPayR
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.componentlib.basic.ExtraInfoText
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.button.MinimalSecondarySmallButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.control.SimpleCurrencyInput
import com.blockchain.componentlib.icons.Card
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.TimeClock
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerBox
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.MinusculeSpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.SmallestSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.koin.payloadScope
import com.blockchain.navigation.NavArgument
import com.blockchain.paymentmethods.card.addnew.AddCardActivity
import com.blockchain.paymentmethods.card.addnew.AddCardProviderKind
import com.blockchain.paymentmethods.card.icon
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.serialization.json.Json
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

/**
 * Enter-amount screen of the BcPay deposit / buy flow.
 */
@Composable
fun BcPayDepositEnterAmountScreen(
    destination: BcPayDestination,
    paymentMethodTypes: List<PaymentMethodType>,
    onBack: () -> Unit,
    product: BcPayProduct,
    previewDeposit: (paymentMethodType: PaymentMethodType) -> Unit,
) {
    val currency = destination.currency
    // Joins the type names with underscores, e.g. [PAYMENT_CARD, GOOGLE_PAY] becomes
    // PAYMENT_CARD_GOOGLE_PAY, so different type lists produce distinct ViewModel keys.
    val paymentMethodTypesIdKey = paymentMethodTypes.joinToString(separator = "_") { it.name }
    // The key ties the ViewModel instance to the currency and the method types. The same screen
    // with another currency or type list gets its own ViewModel, while recomposing with equal
    // inputs reuses the existing one.
    val vm: BcPayDepositEnterAmountViewModel = koinViewModel(
        key = "BcPayDepositEnterAmount-${currency.networkTicker}-$paymentMethodTypesIdKey",
        scope = payloadScope,
    ) { parametersOf(destination, paymentMethodTypes, product) }

    val navController = localNavControllerProvider.current
    // Captured once per nav controller, so it keeps pointing at this screen's entry after the
    // selector is pushed on top; the selector's result is read from and cleared on this entry's
    // saved state.
    val backStackEntry = remember(navController) { navController.currentBackStackEntry }

    // Sends ResumePricing each time the screen reaches RESUMED, including on return from the
    // selector or from the add-card activity. The empty onPauseOrDispose means nothing is undone
    // on pause.
    LifecycleResumeEffect(Unit) {
        vm.onIntent(BcPayDepositIntent.ResumePricing)
        onPauseOrDispose { }
    }

    // Null when there is no current back stack entry, in which case no selector result is ever
    // observed.
    val selectedResultState =
        backStackEntry?.savedStateHandle?.getStateFlow<String?>("BcPaySelectorResult", null)
            ?.collectAsStateLifecycleAware()

    // Keyed on the stored string, so each new result is handled once: it is decoded, sent as an
    // intent, then cleared to null so the same choice is not replayed. Clearing changes the key to
    // null, which restarts the effect only to hit the early return below.
    LaunchedEffect(selectedResultState?.value) {
        val serialized = selectedResultState?.value ?: return@LaunchedEffect
        // A Card result carries the chosen card id, while GooglePay carries no data.
        when (val result = Json.decodeFromString<BcPaySelectorResult>(serialized)) {
            is BcPaySelectorResult.Card -> vm.onIntent(BcPayDepositIntent.CardSelected(result.id))
            BcPaySelectorResult.GooglePay -> vm.onIntent(BcPayDepositIntent.GooglePaySelected)
        }
        backStackEntry?.savedStateHandle?.set("BcPaySelectorResult", null)
    }

    val context = LocalContext.current
    val addCardLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
        // The new card comes back as a Serializable extra under card_key. A missing extra, or one
        // of another type, gives null and no intent is sent.
        val card = result.data?.extras?.getSerializable("card_key") as? PaymentMethod.Card
        card?.id?.let { vm.onIntent(BcPayDepositIntent.CardSelected(it)) }
    }

    // A local function so the no-linked-cards row can take it as a function reference. The
    // provider kind carries the product into the add-card flow.
    fun launchAddCard() {
        addCardLauncher.launch(
            AddCardActivity.newIntent(
                context = context,
                providerKind = AddCardProviderKind.BcPay(product = product),
            ),
        )
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered per flow and lifecycle owner so the wrapped flow is not rebuilt on every
    // recomposition. flowWithLifecycle collects only while the lifecycle is at least STARTED, so
    // events are not handled while the screen is in the background.
    val navigationEventFlow = remember(vm.navigationEventFlow, lifecycleOwner) {
        vm.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(vm) {
        // collectLatest cancels handling of an earlier event when a newer one arrives. Only
        // DepositPreview is acted on, and its payment method type is handed to the caller's
        // previewDeposit.
        navigationEventFlow.collectLatest { event ->
            if (event is BcPayDepositNavEvent.DepositPreview) {
                previewDeposit(event.paymentMethodType)
            }
        }
    }
    val state by vm.viewState.collectAsStateLifecycleAware()

    // PERPS and PREDICTIONS read as a deposit and DEFI as a buy; the same split picks the preview
    // button label further down.
    val title = when (product) {
        BcPayProduct.PERPS, BcPayProduct.PREDICTIONS -> stringResource(R.string.common_deposit)
        BcPayProduct.DEFI -> stringResource(R.string.common_buy)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = title,
            onBackButtonClick = onBack,
        )

        // Takes the height left below the navigation bar. With bottom arrangement and the two
        // weighted spacers, free space is split equally above the amount input and above the
        // countdown, which keeps the button and keyboard at the bottom.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing, vertical = 0.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.weight(1f))

            SimpleCurrencyInput(
                input = state.amount,
            )

            // Fees are only shown once a result amount is available.
            val renderedFees = state.totalFees?.takeIf { state.resultAmount != null }
            // Animates between the fees block and an empty spacer. New content fades in over 133
            // ms while the old fades out in 66 ms, and size changes also take 133 ms without
            // clipping, so the content below shifts smoothly.
            AnimatedContent(
                targetState = renderedFees,
                label = "feesSlot",
                transitionSpec = {
                    (fadeIn(animationSpec = tween(133)) togetherWith
                        fadeOut(animationSpec = tween(66)))
                        .using(SizeTransform(clip = false) { _, _ -> tween(133) })
                },
                contentAlignment = Alignment.TopCenter,
            ) { fees ->
                if (fees != null) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The approximate result value is shown only for DEFI, so deposit products
                        // show just the fee pill.
                        if (product != BcPayProduct.PERPS && product != BcPayProduct.PREDICTIONS) {
                            state.resultAmount?.let { result ->
                                MinusculeSpacer()
                                Text(
                                    text = stringResource(
                                        R.string.approximate_value,
                                        result.toStringWithSymbol(),
                                    ),
                                    style = AppTheme.typography.paragraph2,
                                    color = AppTheme.colors.body,
                                )
                            }
                        }

                        TinySpacer()

                        Row(
                            modifier = Modifier.background(
                                color = AppTheme.colors.backgroundSecondary,
                                shape = AppTheme.shapes.small,
                            ),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The info sheet joins up to two lines with a newline: the buy fee
                            // when present, and the deposit fee only when positive. For example, a
                            // buy fee with a zero deposit fee gives one line, and neither gives an
                            // empty description.
                            ExtraInfoText(
                                modifier = Modifier.padding(
                                    horizontal = AppTheme.dimensions.tinySpacing,
                                    vertical = AppTheme.dimensions.composeSmallestSpacing,
                                ),
                                text = stringResource(R.string.fees_with_value, fees.toStringWithSymbol()),
                                style = AppTheme.typography.caption2,
                                infoSheetData = InfoSheetData(
                                    title = stringResource(R.string.fees),
                                    description = listOfNotNull(
                                        state.buyFees?.let { buyFeesAmount ->
                                            stringResource(
                                                R.string.perps_buy_fees_expl,
                                                buyFeesAmount.toStringWithSymbol(),
                                            )
                                        },
                                        state.depositFee?.takeIf { it.isPositive() }?.let { depositFeeAmount ->
                                            stringResource(
                                                R.string.perps_deposit_fees_expl,
                                                depositFeeAmount.toStringWithSymbol(),
                                            )
                                        },
                                    ).joinToString(separator = "\n"),
                                ),
                            )
                        }
                    }
                } else {
                    Spacer(modifier = Modifier.size(0.dp))
                }
            }

            // The max shortcut appears only while the entered amount is zero and disappears once
            // the amount is non-zero; tapping it sends MaxClicked.
            val maxLimitToRender = state.maxLimit?.takeIf { state.isAmountZero }
            maxLimitToRender?.let { maxLimit ->
                TinySpacer()
                MinimalSecondarySmallButton(
                    text = stringResource(R.string.max_with_value_bc_pay, maxLimit.toStringWithSymbol()),
                    onClick = { vm.onIntent(BcPayDepositIntent.MaxClicked) },
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // Countdown row fades in once a result amount is available.
            val countdownAlpha by animateFloatAsState(
                targetValue = if (state.resultAmount != null) 1f else 0f,
                animationSpec = tween(133),
                label = "countdownAlpha",
            )
            // Fading through alpha keeps the row's space reserved while it is invisible, so the
            // payment method row below does not move when a quote arrives.
            Column(
                modifier = Modifier.alpha(countdownAlpha),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        imageResource = Icons.Filled.TimeClock
                            .withTint(AppTheme.colors.body)
                            .withSize(12.dp),
                    )
                    SmallestSpacer()
                    // A missing countdown is shown as 0, i.e. 0 followed by the seconds suffix.
                    Text(
                        text = stringResource(
                            R.string.quote_updates_in,
                            "${state.secondsUntilNextPrice ?: 0}${stringResource(R.string.time_seconds_suffix)}",
                        ),
                        style = AppTheme.typography.caption1,
                        color = AppTheme.colors.body,
                    )
                }
                MinusculeSpacer()
            }

            // One free-size slot, two content modes: shimmer while loading, real row when the
            // active mode has loaded. Unsupported types stay blank.
            when (state.paymentMethodType) {
                // A null type means no payment method type has been settled in state yet, so the
                // same shimmer used while cards load fills the slot.
                null -> {
                    CardRowShimmer()
                }
                PaymentMethodType.PAYMENT_CARD -> {
                    // Card mode covers all three DataResource states: loaded data becomes a
                    // selected card or an add-card prompt, an error becomes a retry row, and
                    // loading becomes the shimmer.
                    when (val cardSelection = state.cardSelection) {
                        is DataResource.Data -> {
                            // Tapping the selected card opens the selector with the product name,
                            // this card preselected as JSON, the linked-card count, and the
                            // allowed types as a comma-separated list, e.g.
                            // PAYMENT_CARD,GOOGLE_PAY. The selector's choice comes back through
                            // the saved state read above.
                            when (val data = cardSelection.data) {
                                is CardSelectionState.Selected -> CardRow(
                                    card = data.card,
                                    onClick = {
                                        navController.navigateTo(
                                            BcPayNavDestination.SelectCard,
                                            listOf(
                                                NavArgument("BcPayProductArg", product.name),
                                                NavArgument(
                                                    "BcPayPreselectedMethodArg",
                                                    Json.encodeToString(
                                                        BcPaySelectorResult.serializer(),
                                                        BcPaySelectorResult.Card(id = data.card.id),
                                                    ),
                                                ),
                                                NavArgument("BcPayTotalLinkedCardsArg", data.totalLinkedCards),
                                                NavArgument(
                                                    "BcPayPaymentMethodTypeArg",
                                                    paymentMethodTypes.joinToString(",") { it.name },
                                                ),
                                            ),
                                        )
                                    },
                                )
                                // With no linked cards the row launches AddCardActivity directly
                                // instead of the selector. The card it returns is selected through
                                // the launcher callback above.
                                CardSelectionState.NoLinkedCards -> AddNewCardRow(onClick = ::launchAddCard)
                            }
                        }
                        is DataResource.Error -> {
                            // The mapper is resolved from Koin only when an error is shown. Its
                            // title and message fill the row, and tapping sends RetryLoadPayment.
                            val errorMapper = koinInject<BcPayErrorMapper>()
                            val mappedError = errorMapper.toError(cardSelection.error)
                            PaymentMethodRowError(
                                title = mappedError.title,
                                text = mappedError.message,
                                onClick = { vm.onIntent(BcPayDepositIntent.RetryLoadPayment) },
                            )
                        }
                        DataResource.Loading -> {
                            CardRowShimmer()
                        }
                    }
                }
                PaymentMethodType.GOOGLE_PAY -> {
                    // Google Pay mode reads the resolved payment method rather than cardSelection.
                    // If that is not a GooglePay method, only a card-selection error is drawn;
                    // otherwise the slot stays empty.
                    val googlePay = state.paymentMethod
                    if (googlePay is PaymentMethod.GooglePay) {
                        // The row opens the selector only when PAYMENT_CARD is among the allowed
                        // types. Otherwise onClick is null, and GooglePayRow adds no click handler
                        // and no chevron.
                        val hasCardRoute = paymentMethodTypes.contains(PaymentMethodType.PAYMENT_CARD)
                        // The linked-card count comes from a loaded Selected state and falls back
                        // to 0 otherwise, e.g. while cards are loading or when the state is
                        // NoLinkedCards.
                        val selectedGooglePay = (state.cardSelection as? DataResource.Data<*>)
                            ?.data as? CardSelectionState.Selected
                        val totalLinkedCards = selectedGooglePay?.totalLinkedCards ?: 0
                        GooglePayRow(
                            onClick = if (hasCardRoute) {
                                {
                                    navController.navigateTo(
                                        BcPayNavDestination.SelectCard,
                                        listOf(
                                            NavArgument("BcPayProductArg", product.name),
                                            NavArgument(
                                                "BcPayPreselectedMethodArg",
                                                Json.encodeToString(
                                                    BcPaySelectorResult.serializer(),
                                                    BcPaySelectorResult.GooglePay,
                                                ),
                                            ),
                                            NavArgument("BcPayTotalLinkedCardsArg", totalLinkedCards),
                                            NavArgument(
                                                "BcPayPaymentMethodTypeArg",
                                                paymentMethodTypes.joinToString(",") { it.name },
                                            ),
                                        ),
                                    )
                                }
                            } else {
                                null
                            },
                        )
                    } else {
                        val cardSelection = state.cardSelection
                        if (cardSelection is DataResource.Error) {
                            val errorMapper = koinInject<BcPayErrorMapper>()
                            val mappedError = errorMapper.toError(cardSelection.error)
                            PaymentMethodRowError(
                                title = mappedError.title,
                                text = mappedError.message,
                                onClick = { vm.onIntent(BcPayDepositIntent.RetryLoadPayment) },
                            )
                        }
                    }
                }
                PaymentMethodType.BANK_TRANSFER, PaymentMethodType.BANK_ACCOUNT, PaymentMethodType.FUNDS, PaymentMethodType.UNKNOWN -> Unit
            }

            StandardSpacer()

            // Validation-aware bottom slot.
            when (val currentError = state.validationError) {
                is BcPayTxError.BelowMin -> {
                    // Each validation error swaps the preview button for a secondary button with
                    // an empty click handler. The preview action cannot be reached until
                    // validationError is null again.
                    SecondaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(
                            R.string.minimum_value,
                            currentError.min.toStringWithSymbol(),
                        ),
                        onClick = {},
                    )
                }
                is BcPayTxError.AboveMax -> {
                    SecondaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(
                            R.string.maximum_buy,
                            currentError.max.toStringWithSymbol(),
                        ),
                        onClick = {},
                    )
                }
                is BcPayTxError.PriceError -> {
                    // Price, quote and payment errors show the error's title when it is non-null,
                    // and a generic try-again message otherwise.
                    SecondaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = currentError.error.title
                            ?: stringResource(R.string.something_went_wrong_try_again),
                        onClick = {},
                    )
                }
                is BcPayTxError.QuoteError -> {
                    SecondaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = currentError.error.title
                            ?: stringResource(R.string.something_went_wrong_try_again),
                        onClick = {},
                    )
                }
                is BcPayTxError.PaymentError -> {
                    SecondaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = currentError.error.title
                            ?: stringResource(R.string.something_went_wrong_try_again),
                        onClick = {},
                    )
                }
                // With no validation error, previewButtonState controls the button's look. Tapping
                // only sends PreviewDepositClicked; leaving the screen happens when a
                // DepositPreview event reaches the collector above.
                null -> {
                    val previewButtonText = when (product) {
                        BcPayProduct.PERPS, BcPayProduct.PREDICTIONS -> stringResource(R.string.preview_deposit)
                        BcPayProduct.DEFI -> stringResource(R.string.preview_buy)
                    }
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = previewButtonText,
                        state = state.previewButtonState,
                        onClick = { vm.onIntent(BcPayDepositIntent.PreviewDepositClicked) },
                    )
                }
            }

            SmallSpacer()

            // Every keyboard press is forwarded to the ViewModel as KeyboardClick, and the input
            // above shows whatever state.amount holds.
            NumericKeyboard { button ->
                vm.onIntent(BcPayDepositIntent.KeyboardClick(button))
            }
        }
    }
}

/**
 * A whole-row tap target shown when no card is linked. Its card icon sits on a secondary-colour
 * background sized by largeSpacing.
 */
@Composable
private fun AddNewCardRow(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoEffect(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            imageResource = Icons.Card
                .withTint(AppTheme.colors.title)
                .withBackground(
                    backgroundColor = AppTheme.colors.backgroundSecondary,
                    backgroundSize = AppTheme.dimensions.largeSpacing,
                ),
        )
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.bcpay_card_selector_add_new_card),
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.title,
        )
        Image(
            imageResource = Icons.ChevronRight.withTint(AppTheme.colors.title),
        )
    }
}

/**
 * Shows the card type icon at 32 dp, a label cut to one line with an ellipsis, and a subtitle line
 * that is left out when subtitleText returns null.
 */
@Composable
private fun CardRow(
    card: PaymentMethod.Card,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoEffect(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            imageResource = ImageResource.Local(card.cardType.icon()).withSize(32.dp),
        )
        SmallSpacer()
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = card.uiLabel(),
                style = AppTheme.typography.paragraph3,
                color = AppTheme.colors.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            card.subtitleText()?.let { subtitle ->
                Text(
                    text = subtitle,
                    style = AppTheme.typography.caption2,
                    color = AppTheme.colors.body,
                )
            }
        }
        Image(
            imageResource = Icons.ChevronRight.withTint(AppTheme.colors.title),
        )
    }
}

/**
 * A placeholder laid out like CardRow: a 32 dp icon block and two text bars 100 and 60 dp wide.
 * The slot keeps a similar size when the real row replaces it.
 */
@Composable
private fun CardRowShimmer() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShimmerBox(modifier = Modifier.size(32.dp), shape = AppTheme.shapes.small)
        SmallSpacer()
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ShimmerBox(modifier = Modifier.size(width = 100.dp, height = 14.dp), shape = AppTheme.shapes.small)
            TinySpacer()
            ShimmerBox(modifier = Modifier.size(width = 60.dp, height = 12.dp), shape = AppTheme.shapes.small)
        }
    }
}

/**
 * A null onClick makes the row static: no click modifier is added and the trailing chevron is
 * hidden.
 */
@Composable
private fun GooglePayRow(onClick: (() -> Unit)?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (onClick != null) {
                    Modifier.clickableNoEffect(onClick = onClick)
                } else {
                    Modifier
                },
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            imageResource = ImageResource.Local(id = BcPayR.drawable.google_pay_mark).withSize(45.dp),
        )
        TinySpacer()
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.google_pay),
            style = AppTheme.typography.paragraph3,
            color = AppTheme.colors.title,
        )
        if (onClick != null) {
            Image(
                imageResource = Icons.ChevronRight.withTint(AppTheme.colors.title),
            )
        }
    }
}

/**
 * Falls back to a generic load-error title when title is null, and leaves out the subtitle when
 * text is null. The whole row is the tap target for onClick.
 */
@Composable
private fun PaymentMethodRowError(
    title: String?,
    text: String?,
    onClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoEffect(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            imageResource = Icons.Error
                .withTint(AppTheme.colors.warning)
                .withBackground(
                    backgroundColor = AppTheme.colors.backgroundSecondary,
                    backgroundSize = AppTheme.dimensions.largeSpacing,
                ),
        )
        SmallSpacer()
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title ?: stringResource(R.string.payment_methods_load_error),
                style = AppTheme.typography.paragraph3,
                color = AppTheme.colors.warning,
            )
            text?.let { subtitle ->
                Text(
                    text = subtitle,
                    style = AppTheme.typography.caption2,
                    color = AppTheme.colors.body,
                )
            }
        }
    }
}

/**
 * Expects only BcPayDepositNavEvent values. It forwards the payment method type of DepositPreview
 * to previewDeposit, the same handling as the collector inside the screen.
 */
suspend fun handleDepositNavEvent(
    event: NavigationEvent,
    previewDeposit: (PaymentMethodType) -> Unit,
) {
    val navEvent = event as BcPayDepositNavEvent
    when (navEvent) {
        is BcPayDepositNavEvent.DepositPreview -> previewDeposit(navEvent.paymentMethodType)
    }
}
