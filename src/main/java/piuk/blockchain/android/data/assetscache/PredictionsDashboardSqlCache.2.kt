package piuk.blockchain.android.data.assetscache

import com.blockchain.predictions.domain.events.Category
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.events.EventVariant
import com.blockchain.predictions.domain.events.Market
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.events.MoneylineRole
import com.blockchain.predictions.domain.events.ResolutionStatus
import com.blockchain.predictions.domain.user.Position

import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

import java.math.BigDecimal
import java.util.Date

// Clears every outcome's implied probability and its color, keeping the rest of the state.
fun PredictionsDashboardCachedState.withoutVolatileFields(): PredictionsDashboardCachedState =
    copy(
        events = events.map { event ->
            event.copy(
                markets = event.markets.map { market ->
                    market.copy(
                        outcomes = market.outcomes.map { outcome ->
                            outcome.copy(impliedProbability = null, impliedProbabilityColor = null)
                        },
                    )
                },
            )
        },
    )

/**
 * Only the number is kept, not the currency. toPlainString writes digits without an exponent, e.g.
 * 1000 rather than 1E+3.
 */
fun Money.toUsdString(): String = toBigDecimal().toPlainString()

/**
 * Throws NumberFormatException on an empty or non-numeric string, so one bad cached amount fails
 * the whole mapping. The value is always read back as dollars.
 */
fun String.toUsdMoney(): Money = Money.fromMajor(FiatCurrency.dollars, BigDecimal(this))

fun Position.toDto(): PredictionsPositionDto = PredictionsPositionDto(
    conditionId = conditionId,
    outcomeName = outcomeName,
    outcomeColor = outcomeColor,
    outcomeColorDark = outcomeColorDark,
    currentValue = currentValue?.toUsdString(),
    percentPnl = percentPnl,
    outcomeId = outcomeId,
    price = price?.toPlainString(),
    size = size?.toPlainString(),
    title = title,
    icon = icon,
)

/**
 * A malformed price or size becomes null, but a malformed currentValue throws.
 */
fun PredictionsPositionDto.toDomain(): Position = Position(
    conditionId = conditionId,
    outcomeId = outcomeId,
    outcomeName = outcomeName,
    outcomeColor = outcomeColor,
    outcomeColorDark = outcomeColorDark,
    currentValue = currentValue?.toUsdMoney(),
    price = price?.toBigDecimalOrNull(),
    size = size?.toBigDecimalOrNull(),
    percentPnl = percentPnl,
    title = title,
    icon = icon,
)

/**
 * Dates are stored as epoch milliseconds and the variant by enum name, so renaming a constant
 * changes what older cached entries map to.
 */
fun Event.toDto(): PredictionsEventDto = PredictionsEventDto(
    id = id,
    title = title,
    image = image,
    startDate = startDate?.time,
    endDate = endDate?.time,
    volume24hr = volume24hr.toUsdString(),
    context = context,
    description = description,
    markets = markets.map { it.toDto() },
    variant = variant.name,
    live = live,
)

/**
 * An unrecognised variant name, e.g. after an enum constant is renamed, falls back to Unimarket
 * instead of failing.
 */
fun PredictionsEventDto.toDomain(): Event = Event(
    id = id,
    title = title,
    image = image,
    startDate = startDate?.let { Date(it) },
    endDate = endDate?.let { Date(it) },
    volume24hr = volume24hr.toUsdMoney(),
    context = context,
    description = description,
    markets = markets.map { it.toDomain() },
    variant = EventVariant.values().firstOrNull { it.name == variant } ?: EventVariant.Unimarket,
    live = live,
)

fun Market.toDto(): PredictionsMarketDto = PredictionsMarketDto(
    id = id,
    conditionId = conditionId,
    title = title,
    question = question,
    image = image,
    outcomes = outcomes.map { it.toDto() },
    resolutionStatus = resolutionStatus.name,
    volume = volume.toUsdString(),
    orderMinSize = orderMinSize?.toUsdString(),
    showInChart = showInChart,
    chartColor = chartColor,
    moneylineRole = moneylineRole?.name,
    teamColor = teamColor,
)

/**
 * An unknown status maps to Unknown, and an unknown moneyline role maps to null, the same as a
 * role that was never set.
 */
fun PredictionsMarketDto.toDomain(): Market = Market(
    id = id,
    conditionId = conditionId,
    title = title,
    question = question,
    image = image,
    outcomes = outcomes.map { it.toDomain() },
    resolutionStatus = ResolutionStatus.values().firstOrNull { it.name == resolutionStatus }
        ?: ResolutionStatus.Unknown,
    volume = volume.toUsdMoney(),
    orderMinSize = orderMinSize?.toUsdMoney(),
    showInChart = showInChart,
    chartColor = chartColor,
    moneylineRole = moneylineRole?.let { name -> MoneylineRole.values().firstOrNull { it.name == name } },
    teamColor = teamColor,
)

fun MarketOutcome.toDto(): PredictionsOutcomeDto = PredictionsOutcomeDto(
    id = id,
    name = name,
    impliedProbability = impliedProbability,
    buttonColor = buttonColor,
    buttonColorDark = buttonColorDark,
    impliedProbabilityColor = impliedProbabilityColor,
)

fun PredictionsOutcomeDto.toDomain(): MarketOutcome = MarketOutcome(
    id = id,
    name = name,
    impliedProbability = impliedProbability,
    buttonColor = buttonColor,
    buttonColorDark = buttonColorDark,
    impliedProbabilityColor = impliedProbabilityColor,
)

fun Category.toDto(): PredictionsCategoryDto =
    PredictionsCategoryDto(id = id, title = title, slug = slug, logoUrl = logoUrl)

fun PredictionsCategoryDto.toDomain(): Category =
    Category(id = id, title = title, slug = slug, logoUrl = logoUrl)
