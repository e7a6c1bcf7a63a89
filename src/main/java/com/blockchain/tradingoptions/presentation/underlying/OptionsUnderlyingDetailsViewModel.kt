/*
 * Drives the details screen for one underlying symbol in an MVI setup. Intents arrive in
 * handleIntent, which edits the model state, manages the live price subscription for the selected
 * period and asks for outcome repricing, while reduce turns the model state into the view state.
 * The target has three fields: draftTarget while editing, targetOverride once applied, and
 * defaultTarget derived from the selected expiry. Repricing publishes an OutcomesQuery into
 * outcomesQueries unless the target sits inside the buffer around the spot price. The reducer also
 * derives chain statistics and merges live portfolio updates into the loaded positions.
 */
package com.blockchain.tradingoptions.presentation.underlying

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import info.blockchain.balance.CryptoValue
import java.math.RoundingMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.DetailsTab
import unnamed.OptionExpiry
import com.blockchain.tradingoptions.domain.position.OptionsPositionType as OptionType
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import unnamed.OptionsUnderlyingIntent
import unnamed.OptionsUnderlyingModelState
import unnamed.OptionsUnderlyingViewState
import unnamed.OutcomeQuote
import unnamed.OutcomesQuery
import unnamed.Period
import unnamed.PeriodKey
import unnamed.PriceHistory
import unnamed.ProvidersService
import com.blockchain.data.DataResource.Data as ResourceData
import com.blockchain.data.DataResource.Error as ResourceError
import com.blockchain.data.DataResource.Loading as ResourceLoading
import unnamed.SymbolHistories
import com.blockchain.tradingoptions.domain.live.TradingOptionsLiveService
import com.blockchain.tradingoptions.data.TradingOptionsLiveServiceImpl
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs
import unnamed.coerceTarget
import unnamed.currentPrice
import com.blockchain.data.dataOrNull
import unnamed.effectiveTarget
import unnamed.historyFor
import unnamed.isInsideTargetBuffer
import com.blockchain.tradingoptions.domain.position.mergePosition
import unnamed.selectedExpiry
import unnamed.totalOpenInterest

/**
 * One underlying's options details view: price history per period, the expiry chain, the
 * target used to price outcomes, and the user's open positions on this underlying.
 */
class OptionsUnderlyingDetailsViewModel(
    val symbol: String,
    val tradingOptionsLiveService: TradingOptionsLiveService,
    val tradingOptionsService: TradingOptionsService,
    val providersService: ProvidersService,
) : MviViewModel<
    OptionsUnderlyingIntent,
    OptionsUnderlyingViewState,
    OptionsUnderlyingModelState,
    Any,
    ViewArgs,
    >(
    OptionsUnderlyingModelState(
        priceHistory = ResourceLoading,
        periods = Period.entries,
        selectedPeriod = Period.OneWeek,
        expiries = emptyList(),
        selectedExpiryId = null,
        underlyingTicker = null,
        underlyingName = null,
        targetOverride = null,
        defaultTarget = null,
        draftTarget = null,
        outcomes = ResourceLoading,
        isEditingTarget = true,
        selectedTab = DetailsTab.Info,
        openPositions = ResourceLoading,
        livePortfolio = null,
        targetBuffer = null,
    ),
) {

    // Latest price histories, keyed by symbol.
    var lastHistories: Map<String, SymbolHistories> = emptyMap()

    // Outcome pricing requests for the selected expiry and target.
    val outcomesQueries = MutableStateFlow<OutcomesQuery?>(null)

    /**
     * Arguments are ignored; all setup runs in init.
     */
    override fun viewCreated(args: ViewArgs) {}

    /**
     * Load is requested before the observers and loaders are launched on viewModelScope.
     */
    init {
        onIntent(OptionsUnderlyingIntent.Load)
        observePriceHistory()
        observeLiveUser()
        observeOutcomes()
        loadChain()
        loadUnderlying()
        loadOpenPositions()
        loadTargetBuffer()
    }

    /**
     * Branches that read modelState decide from the snapshot passed in, while the updateState
     * lambdas work on whatever state is current when they run.
     */
    override suspend fun handleIntent(
        modelState: OptionsUnderlyingModelState,
        intent: OptionsUnderlyingIntent,
    ) {
        when (intent) {
            OptionsUnderlyingIntent.Load -> {
                // Use the server-provided periods, falling back to all periods; prefer one week.
                val periods = tradingOptionsService.getPeriods().dataOrNull()
                    ?.takeIf { it.isNotEmpty() }
                    ?: Period.entries
                // Prefers OneWeek when the list has it, otherwise the first entry. first() cannot
                // throw because an empty server list was already replaced by Period.entries.
                val defaultPeriod = periods.firstOrNull { it == Period.OneWeek } ?: periods.first()
                // A history already held in lastHistories for the chosen period shows at once;
                // otherwise the history returns to Loading.
                updateState {
                    copy(
                        priceHistory = historyFor(lastHistories, symbol, defaultPeriod) ?: ResourceLoading,
                        periods = periods,
                        selectedPeriod = defaultPeriod,
                    )
                }
                tradingOptionsLiveService.connect()
                // Only the (symbol, default period) key is subscribed.
                tradingOptionsLiveService.subscribe(setOf(PeriodKey(symbol, defaultPeriod)))
            }

            is OptionsUnderlyingIntent.SelectPeriod -> {
                val previousPeriod = modelState.selectedPeriod
                // Re-selecting the current period is a no-op, so nothing is released and
                // re-subscribed.
                if (intent.period == previousPeriod) return
                // Drop the previous period's subscription before subscribing to the new one.
                val liveService = tradingOptionsLiveService as TradingOptionsLiveServiceImpl
                val previousKeys = setOf(PeriodKey(symbol, previousPeriod))
                // Reading and removing under the activeKeys lock keeps the intersection and the
                // removal on the same set. For example, with the OneWeek key active and the
                // service connected, releaseKeys gets {(symbol, OneWeek)}. When disconnected, it
                // gets an empty set, although the key is still dropped from activeKeys.
                val removedKeys = synchronized(liveService.activeKeys) {
                    val removed = previousKeys.intersect(liveService.activeKeys)
                    liveService.activeKeys.removeAll(previousKeys)
                    if (liveService.isConnected) removed else emptySet()
                }
                // The old key is released before the new period's key is subscribed further down.
                liveService.releaseKeys(removedKeys)
                updateState {
                    copy(
                        priceHistory = historyFor(lastHistories, symbol, intent.period) ?: ResourceLoading,
                        selectedPeriod = intent.period,
                    )
                }
                tradingOptionsLiveService.subscribe(setOf(PeriodKey(symbol, intent.period)))
            }

            is OptionsUnderlyingIntent.SelectExpiry -> {
                // An unknown id gives a null expiry; defaultTargetFor(null) then falls back to the
                // current price, or null if there is none.
                val expiry = modelState.expiries.firstOrNull { it.id == intent.expiryId }
                // Override and draft are cleared so a target chosen for one expiry does not carry
                // into another expiry's range.
                updateState {
                    copy(
                        selectedExpiryId = intent.expiryId,
                        targetOverride = null,
                        defaultTarget = defaultTargetFor(expiry),
                        draftTarget = null,
                        outcomes = ResourceLoading,
                    )
                }
                // Override and draft are now null, so repricing uses the new default target.
                repriceOutcomes()
            }

            // The draft becomes the override; with no draft, the previous override stays.
            OptionsUnderlyingIntent.ApplyTarget -> updateState {
                copy(targetOverride = draftTarget ?: targetOverride, draftTarget = null, isEditingTarget = false)
            }

            OptionsUnderlyingIntent.ToggleTargetEditing -> {
                // Toggling off commits like ApplyTarget. Toggling on seeds the draft with the
                // effective target, so editing starts from the value already shown.
                if (modelState.isEditingTarget) {
                    updateState {
                        copy(targetOverride = draftTarget ?: targetOverride, draftTarget = null, isEditingTarget = false)
                    }
                } else {
                    updateState { copy(draftTarget = effectiveTarget(this), isEditingTarget = true) }
                }
            }

            is OptionsUnderlyingIntent.SetTarget -> {
                // Outside editing, target changes are ignored. An earlier error resets to Loading
                // so the new request shows as pending. Existing data is kept, and reduce treats it
                // as stale while its target differs.
                if (!modelState.isEditingTarget) return
                updateState {
                    copy(
                        draftTarget = intent.target,
                        outcomes = if (outcomes is ResourceError) ResourceLoading else outcomes,
                    )
                }
                repriceOutcomes()
            }

            // Unlike the toggle, this always enters editing and reprices straight away.
            OptionsUnderlyingIntent.EditTarget -> {
                updateState { copy(draftTarget = effectiveTarget(this), isEditingTarget = true) }
                repriceOutcomes()
            }

            is OptionsUnderlyingIntent.SelectTab -> updateState {
                copy(selectedTab = intent.tab)
            }
        }
    }

    /**
     * Every field that is not Data falls back to an empty list or null rather than failing.
     */
    override fun OptionsUnderlyingModelState.reduce(): OptionsUnderlyingViewState {
        val ticker = underlyingTicker
        var positions = openPositions
        val historyPoints = (priceHistory as? ResourceData<PriceHistory>)?.data?.points ?: emptyList()

        val expiry = selectedExpiry(this)
        // The current price wins, and the expiry's reference price is the fallback.
        val spotPrice = currentPrice(this) ?: expiry?.referencePrice
        var target = effectiveTarget(this)
        if (isEditingTarget) {
            draftTarget?.let { target = it }
        }

        // A quote priced for another target than the current one is stale.
        val quote = (outcomes as? ResourceData<OutcomeQuote>)?.data
        val quoteTarget = quote?.target
        // A quote is stale only when both targets are known and compare unequal.
        val isStale = quoteTarget != null && target != null && quoteTarget.compareTo(target) != 0
        val insideBuffer = isInsideTargetBuffer(target, spotPrice, targetBuffer)
        val expectedReturn = if (!insideBuffer && !isStale && quote != null) quote.quote.expectedReturn else null
        // Example: the quote was priced at 50,000 while the draft is 52,000, outside the buffer.
        // isStale is true, so expectedReturn and quotedOption are null and isLoadingOutcome is
        // true until a new quote arrives. Inside the buffer, nothing is shown and nothing is
        // loading.
        val isLoadingOutcome = !insideBuffer && expectedReturn == null && outcomes !is ResourceError
        val quotedOption = if (!insideBuffer && !isStale && quote != null) quote.quote.option else null

        val options = expiry?.options ?: emptyList()

        // Null when no option has a premium, which keeps "no data" apart from a zero total.
        val totalPremium = options.mapNotNull { it.premium }
            .takeIf { it.isNotEmpty() }
            ?.reduce { acc, premium -> acc.plus(premium) }

        // Trailing zeros are stripped and the ticker is appended when known and not blank, e.g.
        // 120.500 becomes "120.5 BTC".
        val openInterest = totalOpenInterest(options)?.let { total ->
            val amount = total.stripTrailingZeros().toPlainString()
            if (ticker != null && !ticker.isBlank()) "$amount $ticker" else amount
        }

        val callTotal = totalOpenInterest(options.filter { it.type == OptionType.Call })
        // The ratio is puts over calls, to two places with HALF_UP and trailing zeros stripped.
        // For example, puts 10 and calls 30 give "0.33", and puts 30 and calls 60 give "0.5". It
        // is null when either total is missing or calls total zero.
        val putCallRatio = if (callTotal != null) {
            val putTotal = totalOpenInterest(options.filter { it.type == OptionType.Put })
            if (putTotal != null && callTotal.signum() != 0) {
                putTotal.divide(callTotal, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
            } else {
                null
            }
        } else {
            null
        }

        // Both are null on an empty chain.
        val lowestStrike = options.minOfOrNull { it.strike }
        val highestStrike = options.maxOfOrNull { it.strike }

        // Live updates replace the loaded positions, keeping known fields from the loaded copy.
        val live = livePortfolio
        // A live portfolio replaces the list as a whole, even when the loaded list is still
        // Loading or Error. Positions only in the loaded list disappear. Each update goes through
        // mergePosition with the loaded copy of the same id, if any. The name comes from the
        // update first, then the loaded copy, then underlyingName.
        if (live != null) {
            val fallbackName = underlyingName
            val known = (positions as? ResourceData<List<OptionsPosition>>)?.data ?: emptyList()
            val knownById = known.associateBy { it.id }
            positions = ResourceData(
                live.positions.map { update ->
                    val existing = knownById[update.id]
                    mergePosition(update, existing).copy(
                        displayName = update.displayName ?: existing?.displayName ?: fallbackName,
                    )
                },
            )
        }

        // Positions may carry the ticker, the full symbol or the part before the dash.
        val matchingSymbols = buildSet {
            // Matching ignores case. For example, symbol "BTC-USD" adds "btc-usd" and "btc", plus
            // the ticker if known.
            if (ticker != null) add(ticker.lowercase())
            add(symbol.lowercase())
            add(symbol.substringBefore('-').lowercase())
        }
        // Loading and Error pass through unchanged; only Data is filtered.
        val underlyingPositions = when (positions) {
            ResourceLoading -> ResourceLoading
            is ResourceError -> ResourceError(positions.error)
            is ResourceData -> ResourceData(
                positions.data.filter { matchingSymbols.contains(it.underlyingTicker.lowercase()) },
            )
        }

        // Arguments are positional, so their order must match the OptionsUnderlyingViewState
        // constructor.
        return OptionsUnderlyingViewState(
            priceHistory,
            historyPoints,
            periods,
            selectedPeriod,
            expiries,
            expiry,
            underlyingTicker,
            underlyingName,
            expiry?.targetRange,
            target,
            spotPrice,
            expectedReturn,
            isLoadingOutcome,
            quotedOption,
            isEditingTarget,
            selectedTab,
            totalPremium,
            openInterest,
            putCallRatio,
            lowestStrike,
            highestStrike,
            underlyingPositions,
            targetBuffer,
        )
    }

    /** Sets the default target for the selected expiry when no target has been chosen yet. */
    fun resolveDefaultTarget() {
        // Does nothing once a default or override exists, so repeated calls never overwrite a
        // chosen target. Repricing follows only when a default could be derived.
        if (modelState.selectedExpiryId != null && modelState.targetOverride == null && modelState.defaultTarget == null) {
            val target = defaultTargetFor(selectedExpiry(modelState))
            if (target != null) {
                updateState { copy(defaultTarget = target) }
                repriceOutcomes()
            }
        }
    }

    private fun defaultTargetFor(expiry: OptionExpiry?): CryptoValue? {
        val range = expiry?.targetRange
        // Order of preference: the range's default, then the current price, then the expiry's
        // reference price. With none of these, the result is null.
        val target = range?.defaultTarget ?: currentPrice(modelState) ?: expiry?.referencePrice ?: return null
        // Normalization applies whenever a range exists, even when the value came from a price.
        return if (range != null) range.normalize(target) else target
    }

    // Requests outcome pricing for the current target, kept within the expiry's target range.
    private fun repriceOutcomes() {
        // With no expiry selected, no query is published.
        val expiryId = modelState.selectedExpiryId ?: return
        val state = modelState
        val range = selectedExpiry(state)?.targetRange
        // The draft applies only while editing; otherwise the effective target is used, and with
        // neither there is nothing to price.
        var target = (if (state.isEditingTarget) state.draftTarget else null) ?: effectiveTarget(state) ?: return
        if (range != null) {
            // If coerceTarget gives null, the uncoerced target is priced.
            target = coerceTarget(target, range.min, range.max) ?: target
        }
        val spotPrice = currentPrice(modelState) ?: selectedExpiry(modelState)?.referencePrice
        // Inside the buffer, outcomesQueries keeps its previous value; reduce hides that quote
        // through its own buffer check.
        if (!isInsideTargetBuffer(target, spotPrice, modelState.targetBuffer)) {
            outcomesQueries.value = OutcomesQuery(expiryId, target)
        }
    }

    /**
     * Each of these launches in viewModelScope, so the job is cancelled when the view model is
     * cleared.
     */
    private fun observePriceHistory() {
        viewModelScope.launch { }
    }

    private fun observeLiveUser() {
        viewModelScope.launch { }
    }

    private fun observeOutcomes() {
        viewModelScope.launch { }
    }

    private fun loadChain() {
        viewModelScope.launch { }
    }

    private fun loadUnderlying() {
        viewModelScope.launch { }
    }

    private fun loadOpenPositions() {
        viewModelScope.launch { }
    }

    private fun loadTargetBuffer() {
        viewModelScope.launch { }
    }
}
