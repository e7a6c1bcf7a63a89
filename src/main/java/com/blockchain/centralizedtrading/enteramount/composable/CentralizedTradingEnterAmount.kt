/*
 * Builds the enter-amount screen for centralized trading orders and wires it to a view model that
 * is resolved through Koin and keyed by the screen argument. The entry composable collects one-off
 * navigation events and passes them to a navigation handler. It maps the view state into a
 * stateless screen composable and turns every user action into a view model intent. Results that
 * picker screens leave on the back-stack entry (order type, recurring frequency, source, target)
 * are also forwarded as intents. A few state transitions trigger a haptic warning. The private
 * composables below lay out, from top to bottom, the navigation bar, amount input, frequency
 * switcher, source and target rows, call-to-action area and numeric keyboard.
 */
package com.blockchain.centralizedtrading.enteramount.composable

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.centralizedtrading.common.CentralizedTradingAssetSelection
import com.blockchain.centralizedtrading.common.title
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderType
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingAmountError
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingEnterAmountCta
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingEnterAmountIntent
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingEnterAmountViewModel
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingInputAmount
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingSourceUi
import com.blockchain.domaincomponents.quickfill.QuickFillPercentage
import com.blockchain.chrome.ChromePill
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.centralizedtrading.enteramount.CentralizedTradingEnterAmountNavigation
import androidx.navigation.NavHostController
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.anim.AnimatedVisibility
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.AlertButton
import com.blockchain.componentlib.button.MinimalSecondarySmallButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.InputCurrency
import com.blockchain.componentlib.control.SimpleCurrencyInput
import com.blockchain.componentlib.control.TwoCurrenciesInput
import com.blockchain.componentlib.icons.ArrowLeft
import com.blockchain.componentlib.icons.ChevronDown
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Coins
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Pending
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.switcher.SwitcherItem
import com.blockchain.componentlib.system.ShimmerBoxWithTextStyle
import com.blockchain.componentlib.system.ShimmerIcon
import com.blockchain.componentlib.system.shimmerBrush
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.HapticService
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.composable.PaymentMethodTableRow
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.recurringbuy.name
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.Outcome
import com.blockchain.paymentmethods.common.achTagIcon
import com.blockchain.paymentmethods.common.bankIcon
import com.blockchain.paymentmethods.common.nipTagIcon
import com.blockchain.paymentmethods.common.openBankingTagIcon
import com.blockchain.paymentmethods.common.toCompactStyle
import com.blockchain.paymentmethods.common.wireTransferTagIcon
import com.blockchain.presentation.backstack.CollectJsonStateUpdates
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Screen entry point. It owns the view model, navigation and back-stack wiring, plus haptic
 * feedback, while all drawing is delegated to CentralizedTradingEnterAmountScreen. The view model
 * is keyed by arg.toString(), so two arguments with different string forms get separate view model
 * instances in the payload scope.
 */
@Composable
fun CentralizedTradingEnterAmount(
    arg: CentralizedTradingEnterAmountArg,
    onBack: () -> Unit,
) {
    val navController = LocalNavControllerProvider.current
    // The entry is captured once per nav controller, so picker results are read from the entry
    // that was current when this screen first composed. They are not read from whichever entry is
    // on top later. If it is null, none of the back-stack result collectors below are registered.
    val navBackStackEntry = remember(navController) { navController.currentBackStackEntry }
    val viewModel: CentralizedTradingEnterAmountViewModel = koinViewModel(scope = payloadScope, key = arg.toString()) {
        parametersOf(
            arg
        )
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val navigationContext = LocalContext.current
    val blockchainNavigation = LocalBlockchainFeatureNavigation.current
    // The factory is remembered only against blockchainNavigation. The context captured inside it
    // is therefore the one present when the lambda was first created. Each call with a controller
    // builds a fresh CentralizedTradingEnterAmountNavigationHandler.
    val mviScreenNavigation: (NavHostController) -> suspend (CentralizedTradingEnterAmountNavigation) -> Unit =
        remember(blockchainNavigation) {
            { controller ->
                val handler = CentralizedTradingEnterAmountNavigationHandler(
                    navigationContext, ChromePill, controller, blockchainNavigation
                )
                // Wraps handler.handle in an explicitly typed suspend lambda so that it matches
                // the collector type that collectLatest expects.
                val handle: suspend (CentralizedTradingEnterAmountNavigation) -> Unit = { handler.handle(it) }
                handle
            }
        }
    // Keyed on the view model, so the collector is restarted only when a different view model
    // instance is supplied. flowWithLifecycle pauses collection below STARTED. collectLatest
    // cancels a still-running handler call when a newer navigation event arrives.
    LaunchedEffect(key1 = viewModel) {
        viewModel.navigationEventFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collectLatest(mviScreenNavigation(navController))
    }
    val viewState = viewModel.viewState.collectAsStateLifecycleAware().value
    val orderTypeOption = viewState.orderTypeOption
    val source = viewState.source
    val target = viewState.target
    val direction = viewState.direction
    // Each intent callback is remembered against the view model so that the screen receives stable
    // lambda instances across recompositions.
    val fnSourceClick = remember(viewModel) {
        { viewModel.onIntent(CentralizedTradingEnterAmountIntent.UpdateSource) }
    }
    val fnTargetClick = remember(viewModel) {
        { viewModel.onIntent(CentralizedTradingEnterAmountIntent.UpdateTarget) }
    }
    val fnFlipInputs = remember(viewModel) {
        { viewModel.onIntent(CentralizedTradingEnterAmountIntent.FlipInputs) }
    }
    val fnKeyboardClick = remember(viewModel) {
        { button: KeyboardButton ->
            viewModel.onIntent(CentralizedTradingEnterAmountIntent.KeyboardClick(button))
        }
    }
    val fnOrderTypeClick = remember(viewModel) {
        { viewModel.onIntent(CentralizedTradingEnterAmountIntent.UpdateOrderType) }
    }
    val fnRecurringBuyClick = remember(viewModel) {
        { viewModel.onIntent(CentralizedTradingEnterAmountIntent.UpdateRecurringBuy) }
    }

    // onQuickFill and onNext are built inline rather than remembered, so a new lambda is passed on
    // every recomposition of this function.
    CentralizedTradingEnterAmountScreen(
        option = orderTypeOption,
        source = source,
        target = target,
        direction = direction,
        onSourceClick = fnSourceClick,
        onTargetClick = fnTargetClick,
        amount = viewState.amount,
        currency = viewState.selectedInputCurrency,
        onFlipInputs = fnFlipInputs,
        onKeyboardClick = fnKeyboardClick,
        onOrderTypeClick = fnOrderTypeClick,
        onRecurringBuyClick = fnRecurringBuyClick,
        cta = viewState.button,
        onQuickFill = { percentage ->
            viewModel.onIntent(CentralizedTradingEnterAmountIntent.QuickFill(percentage))
        },
        onNext = { viewModel.onIntent(CentralizedTradingEnterAmountIntent.Next) },
        onBack = onBack
    )

    // Used only as the argument to HapticService.warning in the effects below.
    val context = LocalContext.current

    // warn when a previously loaded target gets cleared
    var lastSelectedTarget by remember { mutableStateOf<Currency?>(null) }
    // Buzzes when a target that was previously selected becomes null. Example: lastSelectedTarget
    // is BTC and the new state is Data(null), so it is null and differs from BTC, and a warning
    // fires. Then lastSelectedTarget becomes null, so a second Data(null) stays silent. On first
    // load both values are null, so nothing fires.
    LaunchedEffect(viewState.target) {
        viewState.target.dataOrNull().let {
            if (it != lastSelectedTarget && null == it) {
                HapticService.warning(context)
            }
            // The remembered target is overwritten only when the resource is Data. Other resource
            // states leave the last selected currency untouched.
            if (viewState.target is DataResource.Data) {
                lastSelectedTarget = it
            }
        }
    }

    // warn when the order type differs from the one the user picked
    var lastSelectedOrderTypeOption by remember { mutableStateOf<CentralizedTradingOrderTypeOption?>(null) }
    // lastSelectedOrderTypeOption is set only when a picker result arrives. Until the user picks
    // an order type, nothing is compared. Only the class is compared, so two RecurringBuy options
    // with different frequencies count as the same and do not warn.
    LaunchedEffect(viewState.orderTypeOption) {
        viewState.orderTypeOption.let {
            lastSelectedOrderTypeOption?.let { lastOption ->
                if (lastOption::class != viewState.orderTypeOption::class) {
                    HapticService.warning(context)
                }
            }
        }
    }

    // A picked order type is sent to the view model first and then remembered. The effect above
    // then warns if the resulting state's option class differs from the one the user chose.
    navBackStackEntry?.CollectJsonStateUpdates("UPDATED_ORDER_TYPE") { updatedOrderType: CentralizedTradingOrderTypeOption ->
        viewModel.onIntent(CentralizedTradingEnterAmountIntent.OrderTypeUpdated(updatedOrderType))
        lastSelectedOrderTypeOption = updatedOrderType
    }

    // Holds the previous CTA so that a warning fires only on a change, not on every recomposition
    // that sees the same error.
    var lastSelectedCta: CentralizedTradingEnterAmountCta? by remember { mutableStateOf(null) }
    LaunchedEffect(viewState.button) {
        viewState.button.let {
            // Only AboveBalance and AboveLimit errors warn. BelowMinLimit and the non-error CTAs
            // change the remembered value silently.
            if (lastSelectedCta != it
                && it is CentralizedTradingEnterAmountCta.Error
                && listOf(
                    CentralizedTradingAmountError.AboveBalance::class,
                    CentralizedTradingAmountError.AboveLimit::class
                ).contains(it.error::class)
            ) {
                HapticService.warning(context)
            }
            // Updated for every CTA, including non-error ones. A later return to the same error
            // after any other state therefore warns again.
            lastSelectedCta = it
        }
    }

    if (navBackStackEntry != null) {
        // Unlike the other result keys, the frequency is read through CollectStateUpdates rather
        // than the JSON variant.
        navBackStackEntry.CollectStateUpdates("UPDATED_RECURRING_BUY_FREQUENCY") { frequency: RecurringBuyFrequency ->
            viewModel.onIntent(CentralizedTradingEnterAmountIntent.RecurringBuyUpdated(frequency))
        }
    }

    navBackStackEntry?.CollectJsonStateUpdates("CENTRALIZED_TRADING_SOURCE") { updatedSource: CentralizedTradingAssetSelection ->
        viewModel.onIntent(CentralizedTradingEnterAmountIntent.SourceUpdated(updatedSource))
    }

    // The target result is typed as CryptoAsset, while the source result accepts any
    // CentralizedTradingAssetSelection.
    navBackStackEntry?.CollectJsonStateUpdates("CENTRALIZED_TRADING_TARGET") { updatedTarget: CentralizedTradingAssetSelection.CryptoAsset ->
        viewModel.onIntent(CentralizedTradingEnterAmountIntent.TargetUpdated(updatedTarget))
    }
}

/**
 * Clickable asset row with an icon, title, optional subtitle, optional balance and a trailing
 * chevron. Source and target selection both use it, including the placeholder state when nothing
 * is selected yet (currency null).
 */
@Composable
private fun AssetTableRow(
    currency: Currency?,
    title: String,
    subtitle: String? = null,
    balance: Outcome<Exception, Money>? = null,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .clickableNoEffect(onClick = onClick)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.tinySpacing
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.padding(
                top = AppTheme.dimensions.smallestSpacing,
                bottom = AppTheme.dimensions.smallestSpacing
            )
        ) {
            // When there is a currency, its remote logo is shown. When currency is null, a tinted
            // coins icon is drawn on the secondary background at the same largeSpacing size, so
            // filled and empty rows line up.
            Image(
                currency
                    ?.let {
                        ImageResource.Remote(
                            url = it.logo,
                            size = AppTheme.dimensions.largeSpacing
                        )
                    }
                    ?: Icons.Filled.Coins
                        .withTint(appColors.title)
                        .withBackground(
                            appColors.backgroundSecondary,
                            AppTheme.dimensions.smallSpacing,
                            AppTheme.dimensions.largeSpacing
                        )
            )
        }
        Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
        Column {
            Text(
                text = title,
                style = AppTheme.typography.paragraph3,
                color = AppTheme.colors.title
            )
            subtitle?.let {
                Spacer(Modifier.size(AppTheme.dimensions.composeSmallestSpacing))
                Text(
                    text = it,
                    style = AppTheme.typography.caption2,
                    color = AppTheme.colors.body,
                )
            }
        }
        // The weighted spacer pushes the balance and chevron to the trailing edge regardless of
        // title length.
        Spacer(Modifier.weight(1f))
        // A successful balance shows the formatted amount above an available label. A failed
        // balance shows a warning-coloured error text. A null balance, as used for every target
        // row and empty source row, shows nothing.
        when (balance) {
            is Outcome.Success -> {
                Column(
                    horizontalAlignment = Alignment.End
                ) {
                    // The content key is the formatted string itself, so the animation plays only
                    // when the displayed amount text changes.
                    AnimatedContent(
                        targetState = balance.value.toStringWithSymbol(),
                        contentKey = { it }
                    ) {
                        Text(
                            text = it
                        )
                    }
                    Spacer(Modifier.size(AppTheme.dimensions.composeSmallestSpacing))
                    Text(
                        text = stringResource(id = R.string.available),
                        style = AppTheme.typography.paragraph1,
                        color = AppTheme.colors.body
                    )
                }
            }

            is Outcome.Failure -> {
                Text(
                    text = stringResource(id = R.string.balance_error),
                    style = AppTheme.typography.paragraph3,
                    color = AppTheme.colors.warning
                )
            }

            null -> Unit
        }
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
        Image(
            Icons.ChevronRight.withTint(appColors.title)
        )
    }
}

/**
 * Shimmer placeholder that mirrors AssetTableRow's padding and icon size, so the row does not jump
 * when loading finishes. It is not clickable and has no chevron.
 */
@Composable
private fun AssetTableRowLoading() {
    Row(
        modifier = Modifier
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.tinySpacing
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.padding(
                top = AppTheme.dimensions.smallestSpacing,
                bottom = AppTheme.dimensions.smallestSpacing
            )
        ) {
            ShimmerIcon(
                brush = shimmerBrush(),
                size = AppTheme.dimensions.largeSpacing
            )
        }
        Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
        Column {
            // Placeholder widths of 100.dp and 80.dp stand in for the title and subtitle, and each
            // uses its matching text style for height.
            ShimmerBoxWithTextStyle(100.dp, AppTheme.typography.paragraph3)
            Spacer(Modifier.size(AppTheme.dimensions.composeSmallestSpacing))
            ShimmerBoxWithTextStyle(80.dp, AppTheme.typography.caption2)
        }
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Top bar with the back arrow on the leading edge and the order-type selector pushed to the
 * trailing edge by a weighted spacer.
 */
@Composable
private fun CTNavigationBar(
    type: CentralizedTradingOrderType,
    onOrderTypeClick: () -> Unit,
    onBack: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(
            horizontal = AppTheme.dimensions.smallSpacing,
            vertical = AppTheme.dimensions.verySmallSpacing
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            Icons.ArrowLeft.withTint(appColors.title),
            modifier = Modifier.clickableNoEffect(onClick = onBack)
        )
        Spacer(Modifier.weight(1f))
        OrderTypeSelector(type = type, onClick = onOrderTypeClick)
    }
}

/**
 * Stateless layout of the whole screen; every interaction is reported through the callbacks. The
 * nav bar, source and target rows, buttons and keyboard take their natural height. The middle
 * column takes the remaining space.
 */
@Composable
private fun CentralizedTradingEnterAmountScreen(
    option: CentralizedTradingOrderTypeOption,
    source: DataResource<CentralizedTradingSourceUi>,
    target: DataResource<Currency>,
    direction: CentralizedTradingOrderDirection?,
    onSourceClick: () -> Unit,
    onTargetClick: () -> Unit,
    amount: CentralizedTradingInputAmount,
    currency: InputCurrency,
    onFlipInputs: () -> Unit,
    onKeyboardClick: (KeyboardButton) -> Unit,
    onOrderTypeClick: () -> Unit,
    onRecurringBuyClick: () -> Unit,
    cta: CentralizedTradingEnterAmountCta,
    onQuickFill: (QuickFillPercentage) -> Unit,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CTNavigationBar(option.orderType, onOrderTypeClick, onBack)
        // The two inner columns below both have weight 1f, so they split the remaining height
        // equally. The amount input is bottom-aligned in the upper half, and the frequency
        // switcher sits at the top of the lower half.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // FiatOnly shows a single input. FiatAndCurrency shows both amounts, and the
                // currently selected input currency decides which one is primary; tapping flip
                // sends FlipInputs.
                when (amount) {
                    is CentralizedTradingInputAmount.FiatOnly -> {
                        SimpleCurrencyInput(
                            input = amount.value
                        )
                    }

                    is CentralizedTradingInputAmount.FiatAndCurrency -> {
                        TwoCurrenciesInput(
                            selectedCurrency = currency,
                            fiatAmount = amount.fiatAmount,
                            cryptoAmount = amount.currencyAmount,
                            onFlip = onFlipInputs,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The frequency is passed only when the option is RecurringBuy. For any other
                // order type the data is null and the switcher content lambda is not given a
                // value.
                AnimatedVisibility(
                    data = (option as? CentralizedTradingOrderTypeOption.RecurringBuy)?.rbFrequency,
                    content = {
                        SwitcherItem(
                            text = it.name(),
                            icon = Icons.Pending,
                            onClick = onRecurringBuyClick
                        )
                    }
                )
            }
        }
        SourceAndTargetSelector(source, target, direction, onSourceClick, onTargetClick)
        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        Buttons(cta, direction, onQuickFill, onNext)
        NumericKeyboard(
            onClick = onKeyboardClick
        )
    }
}

/**
 * Source row, a connector line, then target row. Each row animates between loading, empty and
 * filled states.
 */
@Composable
private fun SourceAndTargetSelector(
    source: DataResource<CentralizedTradingSourceUi>,
    target: DataResource<Currency>,
    direction: CentralizedTradingOrderDirection?,
    onSourceClick: () -> Unit,
    onTargetClick: () -> Unit,
) {
    Column {
        AnimatedContent(
            targetState = source,
            label = "source",
            contentKey = {
                when (it) {
                    DataResource.Loading -> "loading"
                    is DataResource.Error -> "empty"
                    is DataResource.Data -> when (it.data) {
                        is CentralizedTradingSourceUi.Crypto, is CentralizedTradingSourceUi.PaymentMethod -> "data"
                        null -> "empty"
                    }
                }
            }
        ) {
            when (it) {
                DataResource.Loading -> AssetTableRowLoading()
                is DataResource.Error -> {
                    AssetTableRow(
                        currency = null,
                        title = sourceEmptyTitle(direction),
                        balance = null,
                        onClick = onSourceClick
                    )
                }

                is DataResource.Data -> when (val source = it.data) {
                    is CentralizedTradingSourceUi.Crypto -> {
                        with(source) {
                            // Only a sell prefixes the source title, for example "Sell Bitcoin".
                            // Every other direction shows just the currency name.
                            val prefix = when (direction) {
                                CentralizedTradingOrderDirection.Sell -> stringResource(R.string.common_sell) + " "
                                else -> ""
                            }
                            AssetTableRow(
                                currency = currency,
                                title = "$prefix${currency.name}",
                                subtitle = currency.displayTicker,
                                balance = available,
                                onClick = onSourceClick
                            )
                        }
                    }

                    is CentralizedTradingSourceUi.PaymentMethod -> {
                        // The composition locals and theme values are read here because the
                        // remember block is not composable. The style is recomputed only when
                        // paymentMethod changes.
                        val context = LocalContext.current
                        val shape = AppTheme.shapes.medium
                        val bankIconResource = bankIcon
                        val openBankingTagIconResource = openBankingTagIcon
                        val achTagIconResource = achTagIcon
                        val nipTagIconResource = nipTagIcon
                        val wireTransferTagIconResource = wireTransferTagIcon
                        val logoSizeSpacing = AppTheme.dimensions.largeSpacing
                        val style = remember(source.paymentMethod) {
                            source.paymentMethod.toCompactStyle(
                                context,
                                shape,
                                bankIconResource,
                                openBankingTagIconResource,
                                achTagIconResource,
                                nipTagIconResource,
                                wireTransferTagIconResource,
                                logoSizeSpacing
                            )
                        }
                        PaymentMethodTableRow(
                            style = style,
                            onClick = onSourceClick,
                        )
                    }

                    null -> {
                        AssetTableRow(
                            currency = null,
                            title = sourceEmptyTitle(direction),
                            balance = null,
                            onClick = onSourceClick
                        )
                    }
                }
            }
        }
        // Connector between the two rows: a 1.dp by 22.dp vertical bar in the title colour,
        // indented by largeSpacing, then a 1.dp horizontal divider filling the rest of the width.
        Row(
            Modifier.padding(
                start = AppTheme.dimensions.largeSpacing,
                end = AppTheme.dimensions.smallSpacing
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(
                Modifier
                    .size(1.dp, 22.dp)
                    .background(appColors.title)
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(appColors.medium)
            )
        }
        AnimatedContent(
            targetState = target,
            label = "target",
            contentKey = {
                when (it) {
                    DataResource.Loading -> "loading"
                    is DataResource.Error -> "empty"
                    is DataResource.Data -> if (it.data != null) "data" else "empty"
                }
            }
        ) {
            when (it) {
                DataResource.Loading -> AssetTableRowLoading()
                is DataResource.Error -> {
                    // Target rows never pass a balance, so the default null applies and no balance
                    // area is drawn.
                    AssetTableRow(
                        currency = null,
                        title = targetEmptyTitle(direction),
                        onClick = onTargetClick
                    )
                }

                is DataResource.Data -> {
                    val data = it.data
                    if (data != null) {
                        with(data) {
                            // Only a buy prefixes the target title, for example "Buy Ethereum".
                            val prefix = when (direction) {
                                CentralizedTradingOrderDirection.Buy -> stringResource(R.string.common_buy) + " "
                                else -> ""
                            }
                            AssetTableRow(
                                currency = this,
                                title = "$prefix$name",
                                subtitle = displayTicker,
                                onClick = onTargetClick
                            )
                        }
                    } else {
                        AssetTableRow(
                            currency = null,
                            title = targetEmptyTitle(direction),
                            onClick = onTargetClick
                        )
                    }
                }
            }
        }
    }
}

/**
 * Pill-shaped button that shows the current order type title with a down chevron. The whole row is
 * clickable and reports the tap through onClick.
 */
@Composable
private fun OrderTypeSelector(
    type: CentralizedTradingOrderType,
    onClick: () -> Unit,
) {
    Surface(
        shape = AppTheme.shapes.large,
        color = appColors.backgroundSecondary
    ) {
        Row(
            modifier = Modifier
                .clickable(
                    onClick = onClick
                )
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.tinySpacing
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = type.title(),
                style = AppTheme.typography.paragraph3,
                color = AppTheme.colors.title
            )
            Image(
                Icons.ChevronDown.withTint(appColors.title)
            )
        }
    }
}

/**
 * Call-to-action area that shows an error button, the primary next button or a row of quick-fill
 * buttons, depending on the CTA subclass.
 */
@Composable
private fun Buttons(
    cta: CentralizedTradingEnterAmountCta,
    direction: CentralizedTradingOrderDirection?,
    onQuickFill: (QuickFillPercentage) -> Unit,
    onNext: () -> Unit,
) {
    AnimatedContent(
        targetState = cta,
        transitionSpec = {
            fun slideInTransition(duration: Int, offsetFactor: (Int) -> Int): EnterTransition =
                slideInVertically(animationSpec = tween(duration)) { offsetFactor(it) / 2 }

            fun slideOutTransition(duration: Int, offsetFactor: (Int) -> Int): ExitTransition =
                slideOutVertically(animationSpec = tween(duration)) { offsetFactor(it) / 2 }

            fun fadeInTransition(duration: Int): EnterTransition =
                fadeIn(animationSpec = tween(duration))

            fun fadeOutTransition(duration: Int): ExitTransition =
                fadeOut(animationSpec = tween(duration))

            val buttonHasQuickFills = initialState is CentralizedTradingEnterAmountCta.QuickFills
            val newButtonHasQuickFills = targetState is CentralizedTradingEnterAmountCta.QuickFills
            when {
                // When leaving quick fills, the new button slides down into place from above while
                // the quick fills slide down and fade out. Entering quick fills mirrors this
                // upward. Any other change only cross-fades, all over 200 ms.
                buttonHasQuickFills -> slideInTransition(200) { -it } + fadeInTransition(200) togetherWith
                    slideOutTransition(200) { it } + fadeOutTransition(200)

                newButtonHasQuickFills -> slideInTransition(200) { it } + fadeInTransition(200) togetherWith
                    slideOutTransition(200) { -it } + fadeOutTransition(200)

                else -> fadeInTransition(200) togetherWith
                    fadeOutTransition(200)
            }
        },
        label = "button",
        contentKey = { it::class }
    ) {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.tinySpacing
            )
        when (it) {
            is CentralizedTradingEnterAmountCta.Error -> {
                // The error button has an empty click handler, so tapping it does nothing.
                AlertButton(
                    text = buttonText(it.error),
                    modifier = modifier,
                    onClick = { }
                )
            }

            is CentralizedTradingEnterAmountCta.Default -> {
                // The label depends on the order direction, and the button's state comes from the
                // CTA. onNext sends the Next intent.
                PrimaryButton(
                    text = buttonText(direction),
                    modifier = modifier,
                    state = it.state,
                    onClick = onNext
                )
            }

            is CentralizedTradingEnterAmountCta.QuickFills -> {
                Row(
                    modifier = modifier,
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
                    verticalAlignment = Alignment.Top
                ) {
                    // The buttons share the row width equally through weight 1f, with a fixed
                    // 48.dp height. Each one reports its own percentage back through onQuickFill.
                    it.percentages.forEach { percentage ->
                        MinimalSecondarySmallButton(
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp),
                            text = buttonText(percentage),
                            onClick = { onQuickFill(percentage) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * A buy with an empty source prompts for a payment method. Sell, swap and a missing direction all
 * prompt for an asset.
 */
@Composable
private fun sourceEmptyTitle(direction: CentralizedTradingOrderDirection?): String {
    return stringResource(
        id = when (direction) {
            CentralizedTradingOrderDirection.Buy -> R.string.select_payment_method
            CentralizedTradingOrderDirection.Sell -> R.string.select_asset
            CentralizedTradingOrderDirection.Swap -> R.string.select_asset
            null -> R.string.select_asset
        }
    )
}

/**
 * The direction parameter is not read; every empty target uses the same select-asset text.
 */
@Composable
private fun targetEmptyTitle(direction: CentralizedTradingOrderDirection?): String {
    return stringResource(
        id = R.string.select_asset
    )
}

/**
 * Sell has its own preview label. Buy, swap and a null direction all use the buy preview label.
 */
@Composable
private fun buttonText(direction: CentralizedTradingOrderDirection?): String {
    return stringResource(
        id = when (direction) {
            CentralizedTradingOrderDirection.Buy -> R.string.preview_buy
            CentralizedTradingOrderDirection.Sell -> R.string.preview_sell
            CentralizedTradingOrderDirection.Swap -> R.string.preview_buy
            null -> R.string.preview_buy
        }
    )
}

@Composable
private fun buttonText(error: CentralizedTradingAmountError): String {
    return when (error) {
        is CentralizedTradingAmountError.BelowMinLimit -> {
            // The minimum limit value is formatted into the string resource as its argument.
            stringResource(id = R.string.minimum_amount_value, error.minLimit)
        }

        is CentralizedTradingAmountError.AboveBalance -> {
            stringResource(id = R.string.not_enough_funds_no_currency)
        }

        is CentralizedTradingAmountError.AboveLimit -> {
            stringResource(id = R.string.over_your_limit)
        }
    }
}

/**
 * Maps each quick-fill option to a fixed percentage label; no string resource is used.
 */
@Composable
private fun buttonText(percentage: QuickFillPercentage): String {
    return when (percentage) {
        QuickFillPercentage.Fill25 -> "25%"
        QuickFillPercentage.Fill50 -> "50%"
        QuickFillPercentage.Fill75 -> "75%"
        QuickFillPercentage.Fill100 -> "100%"
    }
}
