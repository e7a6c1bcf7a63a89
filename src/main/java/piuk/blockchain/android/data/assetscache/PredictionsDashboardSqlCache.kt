/*
 * Saves a trimmed snapshot of the predictions dashboard view state as JSON in a SQL table keyed by
 * a string, and rebuilds a view state from it. update filters out states that are not a completed,
 * unlocked, unfiltered dashboard with loaded events. It maps the rest to DTOs and writes them only
 * when the snapshot differs from the last one written, ignoring outcome probabilities and their
 * colors. cachedState decodes the row, maps the DTOs back to domain types and fills every field
 * the snapshot does not keep with a fixed default. The top-level extensions are these two-way
 * mappings, with money stored as plain decimal strings that are always read back as US dollars.
 */
package piuk.blockchain.android.data.assetscache

import activeassets.ViewstateQueries
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.commonarch.presentation.mviv2.ViewStateCache
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.markets.domain.user.UserOnboardingState
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewState
import com.blockchain.predictions.presentation.viewmodel.PredictionsPortfolio
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import com.blockchain.predictions.domain.events.Category
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.events.EventVariant
import com.blockchain.predictions.domain.events.Market
import com.blockchain.predictions.domain.events.MarketOutcome
import com.blockchain.predictions.domain.events.MoneylineRole
import com.blockchain.predictions.domain.events.ResolutionStatus
import com.blockchain.predictions.domain.user.Position
import java.math.BigDecimal
import java.util.Date

class PredictionsDashboardSqlCache(
    private val viewstateQueries: ViewstateQueries,
    private val dispatcher: CoroutineDispatcher,
    private val json: Json,
) : ViewStateCache {

    /**
     * Held only in memory, so it starts null for each new instance and the first update that
     * passes the filters always writes. It is not tied to a key, so the check in update ignores
     * which key was written last.
     */
    private var lastWrittenSignature: PredictionsDashboardCachedState? = null

    /**
     * The cast is unconditional, so passing any other ViewState type throws ClassCastException.
     */
    override suspend fun update(key: String, state: ViewState) {
        (state as PredictionsDashboardViewState).let { s ->
            update(key, s)
        }
    }

    override suspend fun cachedState(key: String): ViewState? {
        val row = viewstateQueries.selectByKey(key).executeAsOneOrNull() ?: return null
        // Undecodable JSON, for example a row written with a different field layout, gives null
        // instead of an exception. The money strings are parsed after this try, so a non-numeric
        // amount still throws.
        val cached = try {
            json.decodeFromString(PredictionsDashboardCachedState.serializer(), row.state)
        } catch (e: Exception) {
            return null
        }
        // A portfolio exists only when a total was stored. For example, total "12.5" with no cash
        // value gives 12.5 USD for both fields.
        val portfolio = cached.portfolioTotal?.let { totalUsd ->
            PredictionsPortfolio(
                total = totalUsd.toUsdMoney(),
                // Falls back to the total when no cash value was cached.
                cashAvailable = (cached.portfolioCash ?: totalUsd).toUsdMoney(),
            )
        }
        // Arguments are positional, so their order must match the PredictionsDashboardViewState
        // constructor. Login is always Unlocked, and an onboarding name matching no entry falls
        // back to COMPLETED. "See all" is shown when it was stored or when any position exists.
        // Events come back as Data, while the portfolio stays Loading when no total was cached.
        return PredictionsDashboardViewState(
            portfolio?.total ?: Money.zero(FiatCurrency.Dollars),
            DefiWalletLoginState.Unlocked,
            cached.onBoardingState
                ?.let { stored -> UserOnboardingState.entries.firstOrNull { it.name == stored } }
                ?: UserOnboardingState.COMPLETED,
            cached.completedSteps,
            emptySet(),
            cached.hasCompletedDepositWalletOnboarding,
            null,
            portfolio?.let { DataResource.Data(it) } ?: DataResource.Loading,
            cached.positions.map { it.toDomain() },
            cached.showPositionsSeeAll || cached.positions.isNotEmpty(),
            DataResource.Data(cached.events.map { it.toDomain() }),
            DataResource.Loading,
            cached.categories.map { it.toDomain() },
            null,
            false,
            false,
            false,
            cached.featuredOutcomeIndex,
            null,
            emptyList(),
            isCached = true,
        )
    }

    /**
     * Only a fully onboarded, unlocked dashboard is written; any other state returns without
     * touching the table or the signature.
     */
    private suspend fun update(key: String, state: PredictionsDashboardViewState) {
        if (state.onBoardingState != UserOnboardingState.COMPLETED) {
            return
        }
        if (state.defiWalletLoginState != DefiWalletLoginState.Unlocked) {
            return
        }
        // A state with an outcome being prepared or a category filter selected is not saved, so
        // the cache holds only the unfiltered landing view.
        if (state.preparingOutcome != null) return
        if (state.selectedCategory != null) return
        // Nothing is written until events have loaded, but an unloaded portfolio is still saved,
        // with null portfolio fields.
        val events = state.events.dataOrNull() ?: return

        val portfolio: PredictionsPortfolio? = state.portfolio.dataOrNull()
        val cached = PredictionsDashboardCachedState(
            portfolioTotal = portfolio?.total?.toUsdString(),
            portfolioCash = portfolio?.cashAvailable?.toUsdString(),
            positions = state.positions.map { it.toDto() },
            showPositionsSeeAll = state.showPositionsSeeAll,
            events = events.take(LANDING_PAGE_SIZE).map { it.toDto() },
            categories = state.categories.map { it.toDto() },
            featuredOutcomeIndex = state.featuredOutcomeIndex,
            onBoardingState = state.onBoardingState?.name,
            completedSteps = state.completedSteps,
            hasCompletedDepositWalletOnboarding = state.hasCompletedDepositWalletOnboarding,
        )
        // A change in only the odds, such as an outcome moving from 0.40 to 0.45, matches the last
        // signature and skips the write. The stored JSON therefore keeps the probabilities from
        // the last actual write.
        val signature = cached.withoutVolatileFields()
        if (signature == lastWrittenSignature) return
        withContext(dispatcher) {
            viewstateQueries.insert(
                activeassets.ViewState(
                    key = key,
                    state = json.encodeToString(PredictionsDashboardCachedState.serializer(), cached),
                ),
            )
        }
        // This is set only after the insert returns, so if the insert throws, the next call tries
        // the write again.
        lastWrittenSignature = signature
    }

    companion object {
        /**
         * Only the first 20 events are stored.
         */
        private const val LANDING_PAGE_SIZE = 20
    }
}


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
 * toPlainString writes plain digits without an exponent; the currency is not recorded.
 */
fun Money.toUsdString(): String = toBigDecimal().toPlainString()

/**
 * BigDecimal(this) throws NumberFormatException for a non-numeric string.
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
 * Price and size use toBigDecimalOrNull, so a bad value becomes null, while a bad currentValue
 * throws through toUsdMoney.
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
 * Dates are stored as epoch milliseconds and the variant by its enum name.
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
 * A variant name that matches no EventVariant, for example from a renamed constant, is read back
 * as Unimarket.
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

/**
 * Enums are stored by name, and the volume and minimum order size as plain decimal strings.
 */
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
 * An unknown status name maps to ResolutionStatus.Unknown, while an unknown moneyline role name
 * becomes null.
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

/**
 * The probability and its color are copied as they are; only the signature comparison in update
 * clears them.
 */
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
