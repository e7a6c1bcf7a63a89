/*
 * Backs an options order confirmation screen: it holds order details, a current price, a clock and
 * submit/failure flags in one model state and turns that state into display fields in reduce. The
 * init block starts coroutines that copy each order-details emission into state, fill the current
 * price from live prices or from the markets list, and refresh the clock every second so the
 * countdowns recompute. A confirm intent sets the submitting flag, calls processor.process(), then
 * either navigates with the Success effect or records a failure, and a back intent clears the
 * failure.
 */
package com.blockchain.tradingoptions.presentation.position

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import info.blockchain.balance.AssetCatalogue
import unnamed.BackIntent
import unnamed.ConfirmIntent
import unnamed.OptionsFormatter
import com.blockchain.tradingoptions.domain.markets.OptionsMarket
import unnamed.OptionsOrderConfirmationEffect
import unnamed.OptionsOrderConfirmationIntent
import unnamed.OptionsOrderConfirmationModelState
import unnamed.OptionsOrderConfirmationState
import unnamed.OptionsOrderProcessor
import com.blockchain.outcome.Outcome.Failure as OutcomeFailure
import com.blockchain.outcome.Outcome.Success as OutcomeSuccess
import unnamed.PriceDirection
import com.blockchain.tradingoptions.domain.live.TradingOptionsLiveService
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.outcome.getOrNull
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.toSeconds

// Time taken off the stage timeout before it is shown to the user
private const val STAGE_TIMEOUT_OFFSET_MS = 3000L

/**
 * The initial state has no order, price or flags set, and its clock is the construction time, so
 * every countdown is measured from then until the first tick.
 */
class OptionsOrderConfirmationViewModel(
    val processor: OptionsOrderProcessor,
    val tradingOptionsLiveService: TradingOptionsLiveService,
    val tradingOptionsService: TradingOptionsService,
    private val assetCatalogue: AssetCatalogue
) : MviViewModel<OptionsOrderConfirmationIntent,
    OptionsOrderConfirmationState,
    OptionsOrderConfirmationModelState,
    OptionsOrderConfirmationEffect,
    ViewArgs>(
    OptionsOrderConfirmationModelState(
        orderDetails = null,
        currentPrice = null,
        currentTime = System.currentTimeMillis(),
        isSubmitting = false,
        hasFailed = false
    )
) {

    /**
     * Filled once by the getMarkets coroutine and empty until it finishes or if the call fails, so
     * order details emitted before then get no market-price fallback.
     */
    var markets = emptyList<OptionsMarket>()

    /**
     * Each coroutine launched here runs in viewModelScope until the ViewModel is cleared, and the
     * order of these calls does not fix the order of their first emissions.
     */
    init {
        collectTransaction()
        observeCurrentPrice()
        tick()
    }

    override fun viewCreated(args: ViewArgs) {
    }

    private fun collectTransaction() {
        viewModelScope.launch {
            // Every emission replaces orderDetails, including a null one, which blanks the
            // order-driven fields in reduce.
            processor.orderDetailsFlow.collect {
                updateState { oldState ->
                    oldState.copy(orderDetails = it)
                }
            }
        }
    }

    private fun observeCurrentPrice() {
        viewModelScope.launch {
            // A failed request becomes an empty list, so the fallback below never matches.
            markets = tradingOptionsService.getMarkets().getOrNull() ?: emptyList()
        }
        viewModelScope.launch {
            tradingOptionsLiveService.priceFlow.collect {
                // A null live price keeps the previous value, and a non-null live price always
                // overwrites, including a market fallback.
                updateState { stateValue -> stateValue.copy(currentPrice = it ?: stateValue.currentPrice) }
            }
        }
        viewModelScope.launch {
            processor.orderDetailsFlow.collect {
                val assetCode = it?.summary?.assetCode ?: return@collect
                // The first market whose symbol equals the asset code, ignoring case, supplies the
                // fallback price.
                val marketPrice = markets.firstOrNull { mk -> mk.symbol.equals(assetCode, true) }?.price
                if (marketPrice != null) {
                    // The fallback only fills an empty price, so it never replaces a live price
                    // that arrived first.
                    updateState { stateValue ->
                        stateValue.copy(currentPrice = stateValue.currentPrice ?: marketPrice)
                    }
                }
            }
        }
    }

    private fun tick() {
        viewModelScope.launch {
            // Each tick changes currentTime, which re-runs reduce so expiresIn, stageTimeout and
            // its progress move once per second.
            while (true) {
                updateState { stateValue -> stateValue.copy(currentTime = System.currentTimeMillis()) }
                delay(1000)
            }
        }
    }

    private fun OptionsOrderConfirmationModelState.withoutFailure() =
        copy(hasFailed = false)

    /**
     * Clearing hasFailed here removes the error look while a retry is in flight.
     */
    private fun OptionsOrderConfirmationModelState.withSubmitting() =
        copy(isSubmitting = true, hasFailed = false)

    /**
     * Resetting isSubmitting lets the confirm button be enabled again after a failure.
     */
    private fun OptionsOrderConfirmationModelState.withFailed() =
        copy(isSubmitting = false, hasFailed = true)

    override suspend fun handleIntent(
        modelState: OptionsOrderConfirmationModelState,
        intent: OptionsOrderConfirmationIntent
    ) {
        when (intent) {
            BackIntent -> updateState { it.withoutFailure() }
            ConfirmIntent -> {
                // A confirm with no order details yet is ignored.
                val orderDetails = modelState.orderDetails ?: return
                // Drops confirms for an invalid order or while a submission is running, so
                // repeated taps call process() at most once at a time.
                if (!orderDetails.isValid() || modelState.isSubmitting) return

                updateState { it.withSubmitting() }

                // isSubmitting stays true for the whole call, which keeps the button in its
                // loading state.
                val outcome = processor.process()

                // On success isSubmitting is left true, so the button stays disabled while
                // navigate handles the Success effect.
                when (outcome) {
                    is OutcomeSuccess -> navigate(OptionsOrderConfirmationEffect.Success)
                    is OutcomeFailure -> updateState { it.withFailed() }
                }
            }
        }
    }

    /**
     * Derives every display field from the model state alone and runs on each state change.
     */
    override fun OptionsOrderConfirmationModelState.reduce(): OptionsOrderConfirmationState {
        val orderDetails = this.orderDetails
        val currentTime = this.currentTime

        val summary = orderDetails?.summary
        val positionInfo = orderDetails?.positionInfo

        val balanceA = positionInfo?.balanceA
        val balanceB = positionInfo?.balanceB

        val contractPrice = orderDetails?.contractPrice
        val bidPriceRestricted = orderDetails?.isRestricted == true

        // The pending price message is only shown while the maximum is above the second balance
        val pricingEnabled = positionInfo?.let { info ->
            info.maximum?.takeIf { it > info.balanceB }?.minus(info.balanceB)
        } != null
        // Example: maximum 120 with balanceB 100 gives 20, so pricing is enabled; maximum 100 or a
        // null maximum gives null, so no pending message is shown.
        val priceMessage = if (pricingEnabled)
            contractPrice?.getPriceDescription()
        else null

        val roundedDecimals = contractPrice?.roundedPrice(contractPrice.decimals, bidPriceRestricted)
        val marketPriceDecimals = contractPrice?.decimals
        // True only for a restricted bid whose rounded decimals differ from the contract's own
        // decimals; it then drives both the warning and payoffPriceModality.
        val decimalsRestricted = bidPriceRestricted && roundedDecimals != null && marketPriceDecimals != null &&
            roundedDecimals != marketPriceDecimals
        val priceWarning = if (decimalsRestricted) contractPrice?.getPriceDescription() else null

        // The raw asset code is the ticker, and it is an empty string before a summary exists.
        val assetName =
            summary?.assetCode ?: ""

        // Uses the catalogue name for the ticker and falls back to the code itself when the
        // catalogue has no match.
        val assetNameValue =
            summary?.assetCode
                ?.let { assetCatalogue.fromNetworkTicker(it)?.name ?: it }
                ?: ""

        // Above is shown until a summary is available.
        val priceDirection = summary?.priceDirection ?: PriceDirection.Above

        val currentPrice = this.currentPrice
        val minValue = summary?.minValue
        val maxValue = summary?.maxValue
        val strike = positionInfo?.price
        val fee = positionInfo?.fee
        val expiryTime = summary?.expiryTime
        // The difference after toSeconds is clamped at zero, so an order past expiry shows 0
        // rather than a negative value.
        val expiresIn = summary?.let { maxOf(it.expiryTime.toSeconds() - currentTime.toSeconds(), 0L) }
        val priceModality = roundedDecimals?.let { OptionsFormatter.formatDecimals(it) }
        val payoffPriceModality =
            marketPriceDecimals?.takeIf { decimalsRestricted }?.let { OptionsFormatter.formatDecimals(it) }
        // The maximum is shown as the payoff label only when the pending price message is shown.
        val payoffInLabel = if (priceMessage != null) positionInfo?.maximum else null

        // Null unless both balances are present.
        val total = if (balanceA != null && balanceB != null) balanceA + balanceB else null
        val quantity = positionInfo?.quantity
        val potentialReturn = positionInfo?.total
        val potentialReturnWithPrice = OptionsFormatter.formatAmountRange(potentialReturn, total)

        val timeout =
            if (positionInfo != null) positionInfo.timeout - STAGE_TIMEOUT_OFFSET_MS - currentTime else null
        // Rounds up to whole seconds: a timeout of now+10000 leaves 7000 ms after the 3000 offset,
        // giving 7; 7001 ms gives 8; anything already past is clamped to 0.
        val timeoutSeconds = if (timeout != null) (timeout.coerceAtLeast(0L) + 999) / 1000 else null

        // The fraction of the shortened window still left: with startTime 0 and timeout 13000 the
        // window is 10000, and at currentTime 5000 the remainder is 5000, giving 0.5.
        val timeoutProgress = if (positionInfo != null) {
            val total = positionInfo.timeout - positionInfo.startTime - STAGE_TIMEOUT_OFFSET_MS
            // A window of zero or less gives null instead of dividing by it; this local total is
            // separate from the balance total above.
            if (total <= 0) null
            else {
                val remaining = (positionInfo.timeout - STAGE_TIMEOUT_OFFSET_MS - currentTime)
                    .coerceAtLeast(0L)
                remaining.toFloat() / total
            }
        } else {
            null
        }
        val isPending = orderDetails?.isPending == true

        // Uses the same conditions as the ConfirmIntent guard, so the button is enabled only when
        // a confirm would be accepted.
        val showConfirm = orderDetails?.isValid() == true && !this.isSubmitting
        val submitting = this.isSubmitting
        val erred = this.hasFailed

        return OptionsOrderConfirmationState(
            assetTicker = assetName,
            assetName = assetNameValue,
            priceDirection = priceDirection,
            currentPrice = currentPrice,
            minValue = minValue,
            maxValue = maxValue,
            strike = strike,
            fee = fee,
            expiryTime = expiryTime,
            expiresIn = expiresIn,
            priceModality = priceModality,
            payoffPriceModality = payoffPriceModality,
            priceRestrictedMessage = priceWarning,
            balanceA = balanceA,
            balanceB = balanceB,
            payoffInLabel = payoffInLabel,
            pricePendingMessage = priceMessage,
            total = total,
            quantity = quantity,
            potentialReturn = potentialReturn,
            potentialReturnRange = potentialReturnWithPrice,
            stageTimeout = timeoutSeconds,
            stageTimeoutProgress = timeoutProgress,
            isPendingOrder = isPending,
            isConfirmBtnEnabled = showConfirm,
            confirmBtnLoading = submitting,
            confirmBtnErred = erred
        )
    }
}
