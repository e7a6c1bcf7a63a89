/*
 * Shows one options position chosen by positionId. The position is fetched by querying positions
 * for every status, replaced by matching entries from the live position list, and overlaid with
 * per-position live details through position(). A current price is looked up from the markets list
 * only while none is known, the settlement fee is loaded separately, and a one-second clock drives
 * the expiry countdown. reduce maps the merged position into display fields, and the back intent
 * changes nothing.
 */
package com.blockchain.tradingoptions.presentation.position

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BackPressedIntent
import unnamed.OptionsFormatter
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import unnamed.OptionsPositionDetailsIntent
import unnamed.OptionsPositionDetailsModelState
import unnamed.OptionsPositionDetailsState
import com.blockchain.tradingoptions.domain.position.OptionsPositionStatus
import com.blockchain.tradingoptions.domain.position.OptionsPositionType
import com.blockchain.tradingoptions.domain.position.PositionSettlementChecker
import unnamed.ProvidersService
import com.blockchain.tradingoptions.domain.live.TradingOptionsLiveService
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.outcome.getOrNull
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import com.blockchain.tradingoptions.domain.position.mergePosition as pick
import unnamed.toSeconds

/**
 * The effect type is Any. The initial state has no position, so reduce reports isLoading until one
 * arrives from any source.
 */
class OptionsPositionDetailsViewModel(
    val positionId: String,
    val tradingOptionsService: TradingOptionsService,
    val tradingOptionsLiveService: TradingOptionsLiveService,
    val providersService: ProvidersService
) : MviViewModel<
        OptionsPositionDetailsIntent,
        OptionsPositionDetailsState,
        OptionsPositionDetailsModelState,
        Any,
        ViewArgs
        >(
    OptionsPositionDetailsModelState(
        position = null,
        positionDetails = null,
        currentPrice = null,
        currentTime = System.currentTimeMillis(),
        settlementFee = null
    )
) {

    // loadRest and observeLive both run the same status-by-status lookup, so positions are
    // requested twice for each status, and whichever lookup finishes first sets the position.
    init {
        loadRest()
        loadSettlementFee()
        observeLive()
        tick()
    }

    override fun viewCreated(args: ViewArgs) {
    }

    // A failed request counts as an empty list; the result is the first position with a matching
    // id, or null.
    suspend fun findPosition(status: OptionsPositionStatus): OptionsPosition? {
        val resp = tradingOptionsService.getPositions(status)
        return (resp.getOrNull() ?: emptyList())
            .firstOrNull { it.id == positionId }
    }

    private fun loadRest() {
        viewModelScope.launch {
            // Statuses are queried one after another in declaration order, and only the first
            // match is used.
            OptionsPositionStatus.values().toList()
                .flatMap { st ->
                    listOfNotNull(findPosition(st))
                }.also {
                    // A position already in state, such as one from the live flow, is kept over
                    // this result.
                    updateState { stateValue -> stateValue.copy(position = stateValue.position ?: it.firstOrNull()) }
                    // Reads the merged state after the update, so the asset comes from live
                    // details when those exist.
                    positionAsset()?.let { asset -> resolveCurrentPrice(asset) }
                }
        }
    }

    private fun loadSettlementFee() {
        viewModelScope.launch {
            // A failed request stores null, which reduce passes through as a missing fee.
            val settlementFee = providersService.getSettlementFee().getOrNull()

            updateState { stateValue -> stateValue.copy(settlementFee = settlementFee) }
            // Here the price lookup runs only if a position is known by the time the fee has loaded;
            // otherwise it runs once the position loads.
            val positionAsset = modelState.position()?.asset
            if (positionAsset != null) {
                resolveCurrentPrice(positionAsset)
            }
        }
    }

    private fun observeLive() {
        viewModelScope.launch {
            // Runs the same lookup as loadRest. A position already stored is kept, and live
            // updates below may replace it later.
            OptionsPositionStatus.values().toList()
                .flatMap { st ->
                    listOfNotNull(findPosition(st))
                }.also {
                    updateState { stateValue -> stateValue.copy(position = stateValue.position ?: it.firstOrNull()) }
                    positionAsset()?.let { asset -> resolveCurrentPrice(asset) }
                }
        }
        viewModelScope.launch {
            // Each list that contains the position replaces the stored one outright; lists without
            // it leave state unchanged.
            tradingOptionsLiveService.positionFlow.collect { list ->
                val first = list.firstOrNull { it.id == positionId }
                if (first != null) updateState { stateValue -> stateValue.copy(position = first) }
            }
        }

        viewModelScope.launch {
            // Updates for other positions are dropped, and the latest matching update replaces the
            // previous details entirely.
            tradingOptionsLiveService.positionUpdatesFlow.collect { update ->
                if (update.id != positionId) return@collect

                updateState { stateValue -> stateValue.copy(positionDetails = update) }
            }
        }
    }

    // Live details take precedence and are combined with the loaded position
    private fun OptionsPositionDetailsModelState.position(): OptionsPosition? {
        val details = positionDetails
        val loaded = position
        // Without live details the loaded position is returned unchanged, which may be null.
        if (details == null) {
            return loaded
        }
        return pick(details, loaded)
    }

    // Null until a position is known from either REST or live data.
    fun positionAsset() = modelState.position()?.asset

    // Returns early once a price is known, so later callers skip the market request; concurrent
    // callers may each fetch, but the copy below keeps whichever price landed first.
    suspend fun resolveCurrentPrice(asset: String) {
        if (modelState.currentPrice != null) return

        val resp = tradingOptionsService.getMarkets()
        val markets = resp.getOrNull() ?: emptyList()

        // An exact symbol match, ignoring case, is tried first; otherwise the display name must
        // equal the asset or start with it before the first '-', so asset BTC matches BTC-USD.
        val priceFromMarket =
            markets.firstOrNull { it.symbol.equals(asset, true) }?.price
                ?: markets.firstOrNull { market ->
                    val name = market.displayName
                    name.equals(asset, true) || (name.substringBefore('-').equals(asset, true))
                }?.price

        if (priceFromMarket != null) {
            updateState { stateValue ->
                stateValue.copy(currentPrice = stateValue.currentPrice ?: priceFromMarket)
            }
        }
    }

    private fun tick() {
        viewModelScope.launch {
            while (true) {
                // Each tick re-runs reduce so expiresIn counts down.
                updateState { stateValue -> stateValue.copy(currentTime = System.currentTimeMillis()) }
                delay(1000)
            }
        }
    }

    override suspend fun handleIntent(
        modelState: OptionsPositionDetailsModelState,
        intent: OptionsPositionDetailsIntent
    ) {
        when (intent) {
            // Back needs no state change here.
            BackPressedIntent -> Unit
        }
    }

    override fun OptionsPositionDetailsModelState.reduce(): OptionsPositionDetailsState {
        // Every field below reads the merged position, so live details win over loaded values
        // wherever the merge prefers them.
        val position = position()

        val minValue = position?.minValue
        val maxValue = position?.maxValue

        val settled = position?.status == OptionsPositionStatus.Settled

        // Price is the bid value with the ask as fallback; actual values come from the settlement
        // when present and from the position's fallback fields otherwise; the settlement fee is
        // hidden once the status is Settled.
        return OptionsPositionDetailsState(
            assetName = position?.asset ?: "",
            description = position?.description,
            type = position?.type ?: OptionsPositionType.Call,
            price = position?.run { bidValue ?: askValue },
            ask = position?.run { askValue },
            strike = position?.strike,
            currentPrice = currentPrice,
            last = position?.lastPrice,
            expiryTime = position?.expiryTime,
            expiresIn = run {
                val valueOrNull =
                    position?.takeUnless { settled }?.expiryTime?.let { expMillis ->
                        expMillis.toSeconds() - currentTime.toSeconds()
                    }
                // Null once settled or without an expiry time; otherwise clamped at zero so a past
                // expiry shows 0.
                if (valueOrNull != null) maxOf(valueOrNull, 0L) else null
            },
            minValue = minValue,
            maxValue = maxValue,
            contracts = position?.quantity,

            actualInValue = position?.settlement.let { settlement ->
                if (settlement != null) settlement.value else position?.fallbackValue
            },
            actualInDecimal = position?.settlement.let { settlement ->
                if (settlement != null) settlement.altValue else position?.fallbackAltValue
            },
            actualOutValue = position?.settlement?.decimal ?: position?.extraDecimal,

            settled = settled,
            isSettled = position?.run { PositionSettlementChecker.isSettled(this) },
            breakEvenPrice = position?.settlement?.breakEvenPrice,
            initialPrice = position?.settlement?.initialPrice,
            fee = position?.settlement?.fee,

            settlementFee = settlementFee.takeIf { !settled },
            isLoading = position == null,

            maturityPrice = position?.summary,
            settlementLabel = OptionsFormatter.formatAmountRange(position?.summary, position?.quantity),
        )
    }
}
