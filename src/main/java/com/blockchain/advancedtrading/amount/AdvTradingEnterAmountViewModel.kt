/*
 * Drives the limit-order amount screen: it turns intents into updates of the model state, and
 * `reduce` maps that state to the view state and the main button. At start it validates the
 * requested pair and loads that pair's accounts. `loadPairAccounts` publishes the pair to
 * `currencyPairFlow` only after it has written the configuration, and that flow feeds two
 * collectors: one copies streamed best prices into the configuration, and one subscribes the pair
 * whenever `canListenForPriceUpdatesFlow` is true. Keyboard presses, quick fills and the
 * current-price shortcut rewrite the limit-order values. Intents that do not return early then
 * reload the pair accounts to refresh balances while keeping the entered values.
 */
package com.blockchain.advancedtrading.amount

import androidx.lifecycle.viewModelScope
import com.blockchain.advancedtrading.AdvTradingCurrencySide
import com.blockchain.advancedtrading.AdvTradingDirection
import com.blockchain.advancedtrading.AdvTradingPrefs
import com.blockchain.advancedtrading.AdvTradingPriceService
import com.blockchain.advancedtrading.AdvTradingService
import com.blockchain.advancedtrading.common.AdvTradingButtonState
import com.blockchain.advancedtrading.common.AdvTradingLimitOrderValues
import com.blockchain.advancedtrading.common.toAdvTradingError
import com.blockchain.chrome.navigation.AdvTradingArg
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.data.updateDataWith
import com.blockchain.domaincomponents.quickfill.QuickFillPercentage
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CurrencyPair
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class AdvTradingEnterAmountViewModel(
    private val initialArg: AdvTradingArg.Pair,
    private val logger: RemoteLogger,
    private val prefs: AdvTradingPrefs,
    private val advTradingService: AdvTradingService,
    private val inputFormatChecker: InputFormatChecker,
    private val priceService: AdvTradingPriceService,
    private val assetCatalogue: AssetCatalogue
) :
    MviViewModel<
        AdvTradingEnterAmountIntent,
        AdvTradingEnterAmountViewState,
        AdvTradingEnterAmountModelState,
        AdvTradingEnterAmountNavigation,
        ModelConfigArgs.NoArgs
        >(
        AdvTradingEnterAmountModelState(
            direction = initialArg.direction
        )
    ) {

    // Holds the accounts load that is in flight, so that a newer `loadPairAccounts` call cancels
    // an older one and the most recently requested pair wins.
    private var currencyPairAccountsJob: Job? = null
    // Starts as false, so no price subscription is made until a `StartPriceUpdates` or
    // `ResumePriceUpdates` intent sets it to true.
    private val canListenForPriceUpdatesFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    // Is set only by `loadPairAccounts` once its state update is done, and is reset to null when a
    // new pair is requested; both collectors below drop null, so a null value never starts a
    // subscription.
    private val currencyPairFlow: MutableStateFlow<CurrencyPair?> = MutableStateFlow(null)

    init {
        viewModelScope.launch {
            // Onboarding runs in its own coroutine and its result is ignored, so it does not delay
            // the pair loading below.
            advTradingService.onboardUser()
        }

        viewModelScope.launch {
            // The intro is shown only while the prefs flag says it has not been seen; the other
            // start-up work goes on regardless.
            if (!prefs.hasSeenIntro()) {
                navigate(AdvTradingEnterAmountNavigation.Intro)
            }
        }

        viewModelScope.launch {
            logger.logEvent("TradingEnterAmount - starting with currency pair: ${initialArg.currencyPair.rawValue}")
            // The pair returned on success, which may differ from the requested one, is the pair
            // that gets loaded; on failure the configuration becomes an Error, which `reduce`
            // shows as a disabled button.
            advTradingService.validatePairOrDefault(initialArg.currencyPair)
                .doOnSuccess { loadPairAccounts(it) }
                .doOnFailure { error ->
                    updateState { state ->
                        state.copy(configuration = DataResource.Error(error))
                    }
                }
        }

        viewModelScope.launch {
            // `flatMapLatest` cancels the previous pair's price stream when a new pair arrives,
            // and each price is applied through `configuration.map`, so it lands in the loaded
            // configuration's `bestPrice`.
            currencyPairFlow
                .filterNotNull()
                .flatMapLatest { pair -> priceService.listenForPriceUpdates(pair) }
                .collectLatest { bestPrice ->
                    updateState { state ->
                        state.copy(
                            configuration = state.configuration.map { config ->
                                config.copy(bestPrice = bestPrice)
                            }
                        )
                    }
                }
        }

        // price subscriptions only run while the screen allows listening
        viewModelScope.launch {
            // Subscribes the pair whenever listening is allowed and a pair is set; the socket
            // subscription is released by StopPriceUpdates, not by cancelling this collector.
            combine(canListenForPriceUpdatesFlow, currencyPairFlow) { canListen, pair -> pair.takeIf { canListen } }
                .filter { it != null }
                .filterIsInstance<CurrencyPair>()
                .collectLatest { pair -> priceService.subscribe(pair) }
        }
    }

    // Builds the view state from the model state; the balances, entered text and market price all
    // come from the loaded configuration.
    override fun AdvTradingEnterAmountModelState.reduce(): AdvTradingEnterAmountViewState {
        return AdvTradingEnterAmountViewState(
            configuration = configuration.map { config ->
                AdvTradingConfigurationUi(
                    pairAccounts = AdvTradingPairAccountsUi(
                        AdvTradingAccountBalanceUi(
                            config.pairAccounts.assetAccount.account.currency,
                            config.pairAccounts.assetAccountSpendableBalance
                        ),
                        AdvTradingAccountBalanceUi(
                            config.pairAccounts.quoteAccount.account.currency,
                            config.pairAccounts.quoteAccountSpendableBalance
                        )
                    ),
                    limitPriceMarketValue = when (direction) {
                        // A buyer compares against the best ask and a seller against the best bid;
                        // the value is null until a price has arrived.
                        AdvTradingDirection.Buy ->
                            config.bestPrice.map { it.bestAskPrice }.dataOrNull()
                        AdvTradingDirection.Sell ->
                            config.bestPrice.map { it.bestBidPrice }.dataOrNull()
                    },
                    limitPrice = AdvTradingAmountUi(
                        config.pairAccounts.quoteAccount.currency,
                        config.values.limitPrice.userInput
                    ),
                    assetAmount = AdvTradingAmountUi(
                        config.pairAccounts.assetAccount.currency,
                        config.values.assetAmount.userInput
                    ),
                    quoteAmount = AdvTradingAmountUi(
                        config.pairAccounts.quoteAccount.currency,
                        config.values.quoteAmount.userInput
                    )
                )
            },
            direction = direction,
            selectedInput = selectedInput,
            buttonState = when (val currentConfiguration = configuration) {
                // The button is chosen in a fixed order: disabled while loading or failed, then
                // the first error, then quick fills while no amount is entered, disabled while
                // only some values are set, and enabled when all are set.
                DataResource.Loading,
                is DataResource.Error ->
                    AdvTradingButtonState.Default(ButtonState.Disabled)

                is DataResource.Data -> {
                    val config = currentConfiguration.data
                    when {
                        // Only the first error is shown, even when several are present.
                        errors.isNotEmpty() ->
                            AdvTradingButtonState.Error(
                                errors.first().toAdvTradingError(direction, config.pairAccounts)
                            )

                        !config.values.anyAmountSet ->
                            AdvTradingButtonState.QuickFills(
                                QuickFillPercentage.entries.toSet()
                            )

                        !config.values.areAllSet ->
                            AdvTradingButtonState.Default(ButtonState.Disabled)

                        else ->
                            AdvTradingButtonState.Default(ButtonState.Enabled)
                    }
                }
            }
        )
    }

    // `StartPriceUpdates`, `StopPriceUpdates` and the early-return failure paths skip the balance
    // refresh at the end; every other intent falls through to it.
    override suspend fun handleIntent(
        modelState: AdvTradingEnterAmountModelState,
        intent: AdvTradingEnterAmountIntent
    ) {
        when (intent) {
            is AdvTradingEnterAmountIntent.StartPriceUpdates ->
                with(intent) {
                    // If the ticker cannot be resolved to a pair, the miss is only logged and the
                    // current pair stays in place, but listening is still switched on below.
                    CurrencyPair.fromRawPair(
                        fromCurrencyTicker = withNewPair,
                        assetCatalogue = assetCatalogue
                    )?.let {
                        logger.logEvent("AdvTradingEnterAmount new pair ${it.rawValue}")
                        // Clearing the pair first keeps a balance refresh from reloading the old
                        // pair while the new accounts load; the collectors see the new pair only
                        // once `loadPairAccounts` publishes it.
                        currencyPairFlow.value = null
                        loadPairAccounts(it)
                    } ?: logger.logEvent("AdvTradingEnterAmount new pair not found $withNewPair")
                    // Listening is enabled whether or not the new pair resolved.
                    canListenForPriceUpdatesFlow.emit(true)
                    return
                }

            AdvTradingEnterAmountIntent.StopPriceUpdates -> {
                // Turning the gate off stops new subscriptions, and the explicit `unsubscribe`
                // releases the current one, because cancelling the collector does not.
                canListenForPriceUpdatesFlow.emit(false)
                currencyPairFlow.value?.let { priceService.unsubscribe(it) }
                return
            }

            AdvTradingEnterAmountIntent.ResumePriceUpdates -> {
                // Unlike start and stop, resuming does not return, so the balances are refreshed
                // afterwards.
                canListenForPriceUpdatesFlow.emit(true)
            }

            is AdvTradingEnterAmountIntent.ChangeDirection ->
                updateState {
                    // Changing the direction clears every entered value and rebuilds them with the
                    // pair's price and amount scales, because the amounts are checked against the
                    // other account's balance.
                    it.copy(
                        direction = intent.direction,
                        configuration = it.configuration.map { config ->
                            config.copy(
                                values = AdvTradingLimitOrderValues.newInstance(
                                    pair = config.pairAccounts.currencyPair,
                                    priceFractionScale = config.pairAccounts.priceFractionScale,
                                    amountFractionScale = config.pairAccounts.amountFractionScale
                                )
                            )
                        }
                    )
                }

            is AdvTradingEnterAmountIntent.InputSelected ->
                updateState {
                    it.copy(
                        selectedInput = intent.input
                    )
                }

            AdvTradingEnterAmountIntent.ClearInputSelection ->
                updateState {
                    it.copy(
                        selectedInput = null
                    )
                }

            is AdvTradingEnterAmountIntent.QuickFill -> {
                // A quick fill works only on a loaded configuration; when the limit price is still
                // unset, focus moves to the price input so the user can enter it next.
                modelState.configuration.dataOrNull()?.run {
                    setQuickFillAmount(
                        percent = intent.value,
                        direction = modelState.direction,
                        configuration = this
                    )
                    // The check reads the configuration as it was before the quick fill was
                    // applied.
                    if (!this.values.limitPrice.isSet) {
                        updateState {
                            it.copy(selectedInput = AdvTradingEnterAmountInput.Price)
                        }
                    }
                } ?: run {
                    // Without a configuration the miss is logged and the intent returns, which
                    // also skips the balance refresh.
                    logger.logNonFatal(Exception("SetMaxAmount configuration null"))
                    return
                }
            }

            is AdvTradingEnterAmountIntent.KeyboardClick ->
                modelState.configuration.dataOrNull()?.also { configuration ->
                    if (modelState.selectedInput == null) {
                        logger.logNonFatal(Exception("TradingEnterAmount - KeyboardClick - null selectedInput"))
                        return
                    }

                    updateNewUserInput(
                        configuration = configuration,
                        selectedInput = modelState.selectedInput,
                        selection = intent.selection
                    )
                } ?: run {
                    logger.logNonFatal(Exception("TradingEnterAmount - KeyboardClick - null config"))
                    return
                }

            // Copies the model state's best price into the limit price and its displayed text; it
            // does nothing when either the configuration or the best price is missing.
            AdvTradingEnterAmountIntent.SetPriceToCurrentLimitPrice -> {
                val configuration = modelState.configuration.dataOrNull()
                val bestPrice = modelState.bestPrice
                if (configuration != null && bestPrice != null) {
                    val newConfig = configuration.run {
                        copy(
                            values = values.withNewLimitPrice(
                                cryptoAmount = bestPrice,
                                userInput = bestPrice.toUserInput()
                            )
                        )
                    }
                    updateState {
                        it.copy(
                            configuration = DataResource.Data(newConfig)
                        )
                    }
                }
            }

            // `checkNotNull` throws IllegalStateException when Preview arrives without a loaded
            // configuration.
            AdvTradingEnterAmountIntent.Preview ->
                navigate(
                    checkNotNull(modelState.configuration.dataOrNull()) {
                        "TradingEnterAmount - Preview - null config"
                    }.run {
                        AdvTradingEnterAmountNavigation.Preview(
                            pair = pairAccounts.currencyPair,
                            direction = modelState.direction,
                            limitPriceMoney = values.limitPrice.cryptoAmount,
                            lastEnteredAmount = when (values.lastAmountChanged) {
                                AdvTradingCurrencySide.Quote -> values.quoteAmount.cryptoAmount
                                AdvTradingCurrencySide.Asset, null -> values.assetAmount.cryptoAmount
                            }
                        )
                    }
                )
        }

        // Reloads the current pair's accounts to refresh balances; `isForRefreshingBalances` keeps
        // the entered values and the last price.
        currencyPairFlow.value?.let { currencyPair ->
            loadPairAccounts(
                currencyPair = currencyPair,
                isForRefreshingBalances = true
            )
        }
    }

    // Returns the opposite trading direction.
    private fun reverse(
        direction: AdvTradingDirection
    ) = when (direction) {
        AdvTradingDirection.Buy -> AdvTradingDirection.Sell
        AdvTradingDirection.Sell -> AdvTradingDirection.Buy
    }

    // Loads the accounts for a pair and merges them into the configuration. The entered values and
    // the best price are kept only when refreshing an already loaded configuration; otherwise the
    // values are rebuilt from the pair's scales and the price goes back to Loading.
    private fun loadPairAccounts(
        currencyPair: CurrencyPair,
        isForRefreshingBalances: Boolean = false
    ) {
        // Cancelling first means that a slow earlier load cannot overwrite the state with another
        // pair's accounts.
        currencyPairAccountsJob?.cancel()
        currencyPairAccountsJob = viewModelScope.launch {
            advTradingService.pairAccounts(currencyPair = currencyPair).also {
                logger.logEvent("TradingEnterAmount - ${if (it is Outcome.Success) "accounts loaded" else "accounts failed to load"}")
                // Failures are reported as non-fatal as well as logged as an event; the outcome
                // still flows into the state as an error.
                if (it is Outcome.Failure) {
                    logger.logNonFatal(it.failure, "TradingEnterAmount account failed")
                }
            }.also { outcome ->
                updateState { state ->
                    state.copy(
                        configuration = state.configuration.updateDataWith(outcome.toDataResource().map {
                            // Fresh values use the new pair's price and amount scales, so the
                            // digit limits in `updateNewUserInput` match the new pair.
                            AdvTradingConfiguration(
                                pairAccounts = it,
                                values = if (state.configuration.dataOrNull() != null) {
                                    state.configuration.dataOrNull()!!.values
                                        .takeIf { isForRefreshingBalances } ?: AdvTradingLimitOrderValues.newInstance(
                                        pair = it.currencyPair,
                                        priceFractionScale = it.priceFractionScale,
                                        amountFractionScale = it.amountFractionScale
                                    )
                                } else {
                                    AdvTradingLimitOrderValues.newInstance(
                                        pair = it.currencyPair,
                                        priceFractionScale = it.priceFractionScale,
                                        amountFractionScale = it.amountFractionScale
                                    )
                                },
                                bestPrice = if (state.configuration.dataOrNull() != null) {
                                    // The old price is reused only on a refresh; for a new pair it
                                    // resets to Loading until the price collector fills it.
                                    state.configuration.dataOrNull()!!.bestPrice
                                        .takeIf { isForRefreshingBalances }
                                        ?: DataResource.Loading
                                } else {
                                    DataResource.Loading
                                }
                            )
                        })
                    )
                }
                // The pair is published after the state update, whether or not the load succeeded,
                // so the price collectors start only after a configuration has been written.
                currencyPairFlow.value = currencyPair
            }
        }
    }

    // Applies one keyboard press to the selected field. It normalises the text, checks the
    // fraction digits, parses the text into Money and stores both; a press that would break the
    // digit limit leaves the state unchanged.
    private fun updateNewUserInput(
        configuration: AdvTradingConfiguration,
        selectedInput: AdvTradingEnterAmountInput,
        selection: KeyboardButton
    ) {
        // The price uses the price scale and the currency of the limit price, while both amount
        // fields share the amount scale.
        val (currentValue, currency, maxDecimals) = when (selectedInput) {
            AdvTradingEnterAmountInput.Price ->
                Triple(
                    configuration.values.limitPrice.userInput,
                    configuration.limitPriceCurrency,
                    configuration.pairAccounts.priceFractionScale
                )

            AdvTradingEnterAmountInput.AssetAmount ->
                Triple(
                    configuration.values.assetAmount.userInput,
                    configuration.assetCurrency,
                    configuration.pairAccounts.amountFractionScale
                )

            AdvTradingEnterAmountInput.QuoteAmount ->
                Triple(
                    configuration.values.quoteAmount.userInput,
                    configuration.quoteCurrency,
                    configuration.pairAccounts.amountFractionScale
                )
        }

        val inputWithNewDigit = selection.updateValue(currentValue)
        // Text that starts with the locale's decimal separator gets a leading zero; with a '.'
        // separator, "." becomes "0." and ".5" becomes "0.5".
        val withZeroIfEmptyOrJustSeparator = with(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString()) {
            when {
                inputWithNewDigit.startsWith(this) -> "0$inputWithNewDigit"
                else -> inputWithNewDigit
            }
        }
        val withoutLeadingZeroes = withZeroIfEmptyOrJustSeparator.removeLeadingZeros()
        // If stripping leaves nothing, the field shows "0" rather than an empty string.
        val withZeroIfEmpty = withoutLeadingZeroes.ifEmpty { "0" }

        // When the text has more fraction digits than `maxDecimals`, the chain yields null and no
        // state update happens, so the key press has no effect.
        inputFormatChecker.isValidFractionDigits(
            input = withZeroIfEmpty,
            precision = maxDecimals
        ).takeIf { it }?.run {
            withZeroIfEmpty
                .ifEmpty { null }
                .let { withoutThousandsSeparatorsIfValid ->
                    withoutThousandsSeparatorsIfValid?.let {
                        // The text is parsed with the locale-aware conversion into Money of the
                        // selected field's currency.
                        Money.fromMajor(
                            currency = currency,
                            value = it.toBigDecimalFromLocalisedInput()
                        )
                    } ?: Money.zero(currency)
                }
                .let { newMoneyAmount ->
                    when (selectedInput) {
                        // Each branch stores the normalised text as the displayed input next to
                        // the parsed Money, so the field shows exactly what was validated.
                        AdvTradingEnterAmountInput.Price -> {
                            configuration.copy(
                                values = configuration.values.withNewLimitPrice(
                                    cryptoAmount = newMoneyAmount,
                                    userInput = withZeroIfEmpty
                                )
                            )
                        }

                        AdvTradingEnterAmountInput.AssetAmount -> {
                            configuration.copy(
                                values = configuration.values.withNewAssetAmount(
                                    cryptoAmount = newMoneyAmount,
                                    userInput = withZeroIfEmpty
                                )
                            )
                        }

                        AdvTradingEnterAmountInput.QuoteAmount ->
                            configuration.copy(
                                values = configuration.values.withNewQuoteAmount(
                                    cryptoAmount = newMoneyAmount,
                                    userInput = withZeroIfEmpty
                                )
                            )
                    }
                }
        }?.also { newConfiguration ->
            updateState {
                it.copy(configuration = DataResource.Data(newConfiguration))
            }
        }
    }

    // All setup happens in `init`, so this hook does nothing.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        // no-op
    }

    // Closes the price service when the ViewModel is cleared, which ends its price streams
    // together with this screen.
    override fun onCleared() {
        super.onCleared()
        priceService.close()
    }

    // A buy fills the quote amount from the quote balance, and a sell fills the asset amount from
    // the asset balance. With a balance of 1.23456789, a factor of 0.5 and an amount scale of 4,
    // the product is 0.617283945, which rounds down to 0.6172.
    private fun setQuickFillAmount(
        percent: QuickFillPercentage,
        direction: AdvTradingDirection,
        configuration: AdvTradingConfiguration
    ) {
        when (direction) {
            AdvTradingDirection.Buy -> {
                // Without a known spendable balance the miss is logged and nothing changes.
                val spendableBalance = configuration.pairAccounts.quoteAccountSpendableBalance.getOrNull() ?: run {
                    logger.logNonFatal(Exception("SetMaxAmount QuoteAmount spendableBalance null"))
                    return
                }
                spendableBalance
                    .toBigDecimal()
                    .multiply(BigDecimal(percent.value.toString()))
                    .setScale(
                        configuration.values.quoteAmount.fractionScale,
                        RoundingMode.DOWN
                    ).let {
                        Money.fromMajor(
                            spendableBalance.currency,
                            it
                        )
                    }.let {
                        configuration.copy(
                            values = configuration.values.withNewQuoteAmount(
                                cryptoAmount = it,
                                userInput = it.toUserInput()
                            )
                        )
                    }.also { newConfig ->
                        updateState {
                            it.copy(configuration = DataResource.Data(newConfig))
                        }
                    }
            }

            // Mirrors the buy case using the asset account's balance and the asset amount field.
            AdvTradingDirection.Sell -> {
                // Without a known asset balance the miss is logged and the sell quick fill changes
                // nothing.
                val spendableBalance = configuration.pairAccounts.assetAccountSpendableBalance.getOrNull() ?: run {
                    logger.logNonFatal(Exception("SetMaxAmount AssetAmount spendableBalance null"))
                    return
                }
                spendableBalance
                    .toBigDecimal()
                    .multiply(BigDecimal(percent.value.toString()))
                    .setScale(
                        configuration.values.assetAmount.fractionScale,
                        RoundingMode.DOWN
                    ).let {
                        Money.fromMajor(
                            spendableBalance.currency,
                            it
                        )
                    }.let {
                        configuration.copy(
                            values = configuration.values.withNewAssetAmount(
                                cryptoAmount = it,
                                userInput = it.toUserInput()
                            )
                        )
                    }.also { newConfig ->
                        updateState {
                            it.copy(configuration = DataResource.Data(newConfig))
                        }
                    }
            }
        }
    }
}
