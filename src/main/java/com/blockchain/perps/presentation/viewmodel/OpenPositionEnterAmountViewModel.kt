/*
 * Drives the amount-entry screen for opening a perpetuals position. Keypad taps and percentage
 * picks become a fiat margin, which is pushed into a scoped PositionTransactionProcessor, and the
 * processor's transaction flow is mirrored back into model state. On creation it opens the
 * processor scope, seeds the transaction with the leverage from a zero-margin liquidation preview,
 * and listens to the live user feed for withdrawable balance and markets already holding
 * positions. After seeding, a second collector debounces changes to side, leverage, market and
 * margin and fetches a fresh liquidation price, which it writes back into the processor.
 */
package com.blockchain.perps.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.componentlib.keyboard.updateValue
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.liquidation.LiquidationService
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.markets.MarketsService
import com.blockchain.perps.domain.positions.BlockingTxComposeError
import com.blockchain.perps.domain.positions.PositionTransactionProcessor
import com.blockchain.perps.domain.positions.closePerpsOpenPositionScope
import com.blockchain.perps.domain.positions.createPerpsOpenPositionScope
import com.blockchain.perps.domain.positions.perpsOpenPositionScope
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.presentation.extensions.toUserInput
import com.blockchain.presentation.input.InputFormatChecker
import com.blockchain.presentation.input.toCurrencyValueInput
import com.blockchain.utils.removeLeadingZeros
import com.blockchain.utils.toBigDecimalFromLocalisedInput
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Starts with zero amount, balance and minimum order in the markets fiat, empty input text and no
 * transaction; the live feeds and provider lookup fill these in later.
 */
class OpenPositionEnterAmountViewModel(
    private val side: PositionSide,
    private val market: Market,
    private val perpsLiveService: PrepsLiveService,
    private val marketsService: MarketsService,
    internal val liquidationService: LiquidationService,
    private val providersService: ProvidersService,
    private val inputFormatChecker: InputFormatChecker,
    private val assetCatalogue: AssetCatalogue,
) : MviViewModel<
        OpenPositionIntent,
        OpenPositionViewState,
        OpenPositionModelState,
        OpenPositionNavEvent,
        ModelConfigArgs.NoArgs,
        >(
    initialState = OpenPositionModelState(
        side,
        market,
        Money.zero(marketsFiat(assetCatalogue)),
        marketsFiat(assetCatalogue),
        "",
        OperationInProgress.NONE,
        null,
        Money.zero(marketsFiat(assetCatalogue)),
        minOrder = Money.zero(marketsFiat(assetCatalogue)),
    )
) {

    /**
     * Kept so subscribeForTxUpdates can cancel earlier collectors before relaunching, and
     * onCleared can stop both.
     */
    private var txJob: Job? = null
    private var previewJob: Job? = null

    /**
     * Resolved lazily so the first lookup happens inside coroutines launched after
     * createPerpsOpenPositionScope has run in init.
     */
    internal val txProcessor: PositionTransactionProcessor by lazy {
        perpsOpenPositionScope.get()
    }

    /**
     * Re-read from the asset catalogue on every access rather than cached.
     */
    private val fiatCurrency: FiatCurrency
        get() = marketsFiat(assetCatalogue)

    override fun onCleared() {
        super.onCleared()
        txJob?.cancel()
        previewJob?.cancel()
        // Runs after both jobs are cancelled, so no collector is still reading the processor when
        // its scope closes.
        closePerpsOpenPositionScope()
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    init {
        // Must come before the first txProcessor access, which happens in initProcessor below.
        createPerpsOpenPositionScope()

        viewModelScope.launch {
            // If the zero-margin preview fails, the transaction is never initialised and no
            // subscriptions start, so size and leverage stay null.
            initProcessor()
        }

        viewModelScope.launch {
            perpsLiveService.user.collect { user ->
                updateState {
                    it.copy(
                        availableBalance = user.summary.withdrawable,
                        marketsWithOpenPosition = user.positions.map { it.market },
                    )
                }
            }
        }

        viewModelScope.launch {
            // Only a successful provider lookup sets minOrder; on failure it stays zero.
            providersService.provider().getOrNull()?.let {
                updateState { state ->
                    state.copy(
                        minOrder = it.minTradingAmount,
                    )
                }
            }
        }
    }

    private suspend fun initProcessor() {
        (defaultLiquidation(market).getOrNull())?.let { preview ->
            txProcessor.initTransaction(
                side = side,
                market = market,
                currency = fiatCurrency,
                leverage = preview.currentLeverage,
            )
            // Subscribing only after initTransaction means the collectors never see an unseeded
            // processor.
            subscribeForTxUpdates()
        }
    }

    /**
     * Zero margin is used only to learn the market's current leverage for this side.
     */
    private suspend fun defaultLiquidation(market: Market) = liquidationService.liquidationPreview(
        market = market,
        side = side,
        margin = Money.zero(fiatCurrency),
    )

    /**
     * Prefilled chips are ordered by percentage, leverage is shown as an int when it converts, and
     * only blocking compose errors reach the view.
     */
    override fun OpenPositionModelState.reduce(): OpenPositionViewState =
        OpenPositionViewState(
            side = side,
            market = market,
            sourceCurrency = selectedCurrencyInput,
            availableBalance = availableBalance,
            inputAmount = selectedCurrencyInput.toCurrencyValueInput(userInput),
            prefilledAmounts = prefilledAmounts.keys.sortedBy { it.percentage }.toSet(),
            amount = amount,
            size = transaction?.size,
            leverage = transaction?.leverage?.intValueOrNull,
            txErrors = transaction?.txErrors?.filterIsInstance<BlockingTxComposeError>().orEmpty(),
        )

    override suspend fun handleIntent(
        modelState: OpenPositionModelState,
        intent: OpenPositionIntent,
    ) {
        when (intent) {
            OpenPositionIntent.UpdateMarketRequested -> navigate(OpenPositionNavEvent.UpdateMarket(modelState.marketsWithOpenPosition))

            is OpenPositionIntent.PrefilledPercentageSelected -> {
                // A percentage with no precomputed amount is ignored. Otherwise both the display
                // text and the processor margin are set from that amount.
                modelState.prefilledAmounts[intent.percentage]?.let { amount ->
                    updateState { state ->
                        state.copy(
                            amount = amount,
                            userInput = amount.toUserInput(),
                        )
                    }
                    txProcessor.updateMargin(amount)
                }
            }

            is OpenPositionIntent.MarketIdUpdated ->
                marketsService.market(intent.id).getOrNull()?.let { market ->
                    updateDestinationMarket(market)
                }

            is OpenPositionIntent.KeyboardClick -> {
                // Input starting with the decimal separator gets a leading zero
                val inputAmount = updateValue(
                    intent.button,
                    modelState.userInput,
                ).run {
                    // With a '.' separator, typing '.' on empty input yields ".", which becomes
                    // "0." before leading zeros are stripped.
                    if (this.startsWith(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator.toString())) {
                        "0$this"
                    } else {
                        this
                    }
                }.removeLeadingZeros()

                // Input exceeding the currency's decimal places is discarded, leaving state and
                // margin untouched; with precisionDp 2, "12.345" is rejected and "12.34" stays.
                if (inputFormatChecker.isValidFractionDigits(
                        input = inputAmount,
                        precision = modelState.selectedCurrencyInput.precisionDp,
                    )
                ) {
                    // Empty input, for example after deleting every digit, maps to zero money
                    // instead of being parsed.
                    val money = inputAmount.takeIf { it.isNotEmpty() }
                        ?.let { stringRepresentation ->
                            Money.fromMajor(
                                currency = modelState.selectedCurrencyInput,
                                value = stringRepresentation.toBigDecimalFromLocalisedInput(),
                            )
                        } ?: Money.zero(modelState.selectedCurrencyInput)
                    updateState { state ->
                        state.copy(
                            amount = money,
                            userInput = inputAmount.removeLeadingZeros(),
                        )
                    }
                    // The processor change triggers the transaction flow, which in turn feeds the
                    // liquidation preview below.
                    txProcessor.updateMargin(money)
                }
            }
        }
    }

    private fun subscribeForTxUpdates() {
        // Cancelling first keeps a repeated call from leaving two collectors writing the same
        // state.
        txJob?.cancel()
        txJob = viewModelScope.launch {
            // collectLatest drops an unfinished state write when a newer transaction arrives.
            txProcessor.transaction.collectLatest { transaction ->
                updateState {
                    it.copy(
                        transaction = transaction,
                    )
                }
            }
        }

        previewJob?.cancel()
        // Refreshes the liquidation price once the position parameters stop changing
        previewJob = viewModelScope.launch {
            // Each transaction maps to null until side, leverage, destination market and margin
            // are all set. distinctUntilChanged skips emissions whose args compare equal, such as
            // those caused by this collector's own leverage and price update.
            txProcessor.transaction.map { transaction ->
                transaction.side?.let { positionSide ->
                    transaction.leverage?.let { leverage ->
                        transaction.destinationMarket?.let { destinationMarket ->
                            transaction.margin?.let { margin ->
                                LiquidationPreviewArgs(
                                    side = positionSide,
                                    market = destinationMarket,
                                    leverage = leverage,
                                    amount = margin,
                                )
                            }
                        }
                    }
                }
            }.distinctUntilChanged().filterNotNull().debounce(350L).onEach {
                // Set after the debounce, so the loading flag appears only for the value actually
                // about to be fetched.
                updateState { state ->
                    state.copy(operationInProgress = OperationInProgress.FETCHING_LIQUIDATION_LEVELS)
                }
            }.collect { requestProposals ->
                val proposalsOutcome = liquidationService.liquidationPreview(
                    market = requestProposals.market,
                    side = requestProposals.side,
                    margin = requestProposals.amount,
                )
                // On failure the processor keeps its previous leverage and price, but the loading
                // flag is still cleared below.
                proposalsOutcome.doOnSuccess { liquidationPreview ->
                    val liquidationPrice = liquidationPreview.liquidationLevels.find {
                        // The preview returns levels for several leverages; only the one matching
                        // the transaction's leverage is used, and null is passed when none
                        // matches.
                        it.leverage == requestProposals.leverage
                    }
                    txProcessor.updateLeverageAndLiquidationPrice(
                        leverage = requestProposals.leverage,
                        liquidationPrice = liquidationPrice?.liquidationPrice,
                    )
                }
                // Cleared on success and on failure alike, so a failed request cannot leave the
                // screen stuck loading.
                updateState { state ->
                    state.copy(operationInProgress = OperationInProgress.NONE)
                }
            }
        }
    }

    /**
     * If the zero-margin preview fails, the market switch is silently dropped and the previous
     * market stays active.
     */
    private suspend fun updateDestinationMarket(market: Market) {
        (defaultLiquidation(market).getOrNull())?.let { preview ->
            txProcessor.updateDestinationMarket(
                destinationMarket = market,
                leverage = preview.currentLeverage,
                amount = Money.zero(fiatCurrency),
            )

            // The amount is reset in both the processor and the state, so the old input does not
            // carry over to the new market.
            updateState { state ->
                state.copy(
                    market = market,
                    amount = Money.zero(fiatCurrency),
                    userInput = "",
                )
            }
        }
    }
}
