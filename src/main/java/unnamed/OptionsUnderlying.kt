package unnamed

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.tradingoptions.domain.live.OptionsLiveSnapshot
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import com.blockchain.tradingoptions.domain.position.OptionsPositionType
import info.blockchain.balance.CryptoValue
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.RoundingMode

/** A span of an underlying's price history; [interval] is the provider's name of it. */
enum class Period(val interval: String, val hours: Int) {
    OneDay("1D", 24),
    OneWeek("1W", 24 * 7),
    OneMonth("1M", 24 * 30),
}

/** One underlying's history over one period, as the live service keeps it. */
data class PeriodKey(val symbol: String, val period: Period)

data class PricePoint(val time: Long, val price: CryptoValue)

data class PriceHistory(val points: List<PricePoint>)

/** The histories of one underlying, by period. */
data class SymbolHistories(val byPeriod: Map<Period, PriceHistory>)

fun historyFor(histories: Map<String, SymbolHistories>, symbol: String, period: Period): DataResource<PriceHistory>? =
    histories[symbol]?.byPeriod?.get(period)?.let { DataResource.Data(it) }

enum class DetailsTab {
    Info,
    Positions,
}

/** An option of an expiry's chain, with its premium per contract and open interest where quoted. */
data class ExpiryOption(
    val instrumentName: String,
    val type: OptionsPositionType,
    val strike: BigDecimal,
    val premium: Money?,
    val openInterest: BigDecimal?,
)

/** The targets an expiry can be priced at: [min] to [max] in steps of [step]. */
data class TargetRange(
    val min: CryptoValue,
    val max: CryptoValue,
    val step: BigDecimal?,
    val defaultTarget: CryptoValue?,
) {
    /** [target] within the range, on its nearest step from [min]. */
    fun normalize(target: CryptoValue): CryptoValue {
        val inside = coerceTarget(target, min, max) ?: return target
        val step = step?.takeIf { it.signum() > 0 } ?: return inside
        val steps = (inside.toBigDecimal() - min.toBigDecimal()).divide(step, 0, RoundingMode.HALF_UP)
        return coerceTarget(CryptoValue.fromMajor(min.currency, min.toBigDecimal() + steps * step), min, max) ?: inside
    }
}

/** One expiry of the chain: its options, its target range and the underlying's price it was read at. */
data class OptionExpiry(
    val id: String,
    val expiry: Long,
    val referencePrice: CryptoValue?,
    val targetRange: TargetRange?,
    val options: List<ExpiryOption>,
)

/** [target] within [min] and [max]; null when the range is empty. */
fun coerceTarget(target: CryptoValue, min: CryptoValue, max: CryptoValue): CryptoValue? = when {
    min > max -> null
    target < min -> min
    target > max -> max
    else -> target
}

/** Whether [target] lies within [buffer] (a share of the price) of the spot price, too near to be priced. */
fun isInsideTargetBuffer(target: CryptoValue?, spot: CryptoValue?, buffer: BigDecimal?): Boolean {
    if (target == null || spot == null || buffer == null) return false
    return (target.toBigDecimal() - spot.toBigDecimal()).abs() <= spot.toBigDecimal().abs() * buffer
}

/** The open interest of [options] together; null when none is quoted. */
fun totalOpenInterest(options: List<ExpiryOption>): BigDecimal? =
    options.mapNotNull { it.openInterest }.takeIf { it.isNotEmpty() }?.fold(BigDecimal.ZERO, BigDecimal::add)

/** What an outcome returns per unit paid ([expectedReturn]) and the option that buys it. */
data class OutcomePrice(val expectedReturn: BigDecimal, val option: ExpiryOption?)

/** [quote] priced for [target]. */
data class OutcomeQuote(val target: CryptoValue, val quote: OutcomePrice)

data class OutcomesQuery(val expiryId: String, val target: CryptoValue)

sealed interface OptionsUnderlyingIntent : Intent<OptionsUnderlyingModelState> {
    object Load : OptionsUnderlyingIntent
    data class SelectPeriod(val period: Period) : OptionsUnderlyingIntent
    data class SelectExpiry(val expiryId: String) : OptionsUnderlyingIntent
    object ApplyTarget : OptionsUnderlyingIntent
    object ToggleTargetEditing : OptionsUnderlyingIntent
    data class SetTarget(val target: CryptoValue) : OptionsUnderlyingIntent
    object EditTarget : OptionsUnderlyingIntent
    data class SelectTab(val tab: DetailsTab) : OptionsUnderlyingIntent
}

/** [targetBuffer] is the share of the spot price around it that no target may take. */
data class OptionsUnderlyingModelState(
    val priceHistory: DataResource<PriceHistory>,
    val periods: List<Period>,
    val selectedPeriod: Period,
    val expiries: List<OptionExpiry>,
    val selectedExpiryId: String?,
    val underlyingTicker: String?,
    val underlyingName: String?,
    val targetOverride: CryptoValue?,
    val defaultTarget: CryptoValue?,
    val draftTarget: CryptoValue?,
    val outcomes: DataResource<OutcomeQuote>,
    val isEditingTarget: Boolean,
    val selectedTab: DetailsTab,
    val openPositions: DataResource<List<OptionsPosition>>,
    val livePortfolio: OptionsLiveSnapshot?,
    val targetBuffer: BigDecimal?,
) : ModelState

fun selectedExpiry(state: OptionsUnderlyingModelState): OptionExpiry? =
    state.expiries.firstOrNull { it.id == state.selectedExpiryId }

/** The target chosen, else the expiry's default. */
fun effectiveTarget(state: OptionsUnderlyingModelState): CryptoValue? = state.targetOverride ?: state.defaultTarget

/** The last price of the history shown. */
fun currentPrice(state: OptionsUnderlyingModelState): CryptoValue? =
    (state.priceHistory as? DataResource.Data)?.data?.points?.lastOrNull()?.price

data class OptionsUnderlyingViewState(
    val priceHistory: DataResource<PriceHistory>,
    val historyPoints: List<PricePoint>,
    val periods: List<Period>,
    val selectedPeriod: Period,
    val expiries: List<OptionExpiry>,
    val selectedExpiry: OptionExpiry?,
    val underlyingTicker: String?,
    val underlyingName: String?,
    val targetRange: TargetRange?,
    val target: CryptoValue?,
    val spotPrice: CryptoValue?,
    val expectedReturn: BigDecimal?,
    val isLoadingOutcome: Boolean,
    val quotedOption: ExpiryOption?,
    val isEditingTarget: Boolean,
    val selectedTab: DetailsTab,
    val totalPremium: Money?,
    val openInterest: String?,
    val putCallRatio: String?,
    val lowestStrike: BigDecimal?,
    val highestStrike: BigDecimal?,
    val positions: DataResource<List<OptionsPosition>>,
    val targetBuffer: BigDecimal?,
) : ViewState
