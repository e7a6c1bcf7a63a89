package com.blockchain.tradingoptions.data

import com.blockchain.api.tradingoptions.generated.api.OptionsApi
import com.blockchain.api.tradingoptions.generated.api.ProvidersApi
import com.blockchain.api.tradingoptions.generated.api.UserApi
import com.blockchain.api.tradingoptions.generated.model.ApiOptionPosition
import com.blockchain.api.tradingoptions.generated.model.ProviderResponse
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.tradingoptions.domain.AssetFilter
import com.blockchain.tradingoptions.domain.Async
import com.blockchain.tradingoptions.domain.OptionsBalance
import com.blockchain.tradingoptions.domain.OptionsTradingStatus
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.tradingoptions.domain.eligibility.EligibilityService
import com.blockchain.tradingoptions.domain.markets.OptionsMarket
import com.blockchain.tradingoptions.domain.markets.OptionsQuote
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import com.blockchain.tradingoptions.domain.position.OptionsPositionStatus
import com.blockchain.tradingoptions.domain.position.OptionsPositionType
import com.blockchain.tradingoptions.domain.position.OptionsSettlement
import com.blockchain.tradingoptions.domain.toAsync
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import com.blockchain.data.DataResource
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.CryptoValue
import com.blockchain.api.tradingoptions.generated.model.OpenOrderRequest
import com.blockchain.api.tradingoptions.generated.model.QuoteRequest
import info.blockchain.balance.FiatValue
import java.util.UUID
import unnamed.OptionsAsset
import unnamed.OptionsOrderLimits
import unnamed.OptionsOrderQuote
import unnamed.OptionsOrderSummary
import unnamed.OrderSummaryModel
import unnamed.OrderSummaryResult
import unnamed.Period
import unnamed.PriceDirection
import unnamed.PeriodKey
import unnamed.PriceHistory
import unnamed.PricePoint
import unnamed.ProvidersService

/**
 * The options service over the derivatives api: every call goes to the first enabled provider.
 */
class TradingOptionsRepository(
    private val optionsApi: OptionsApi,
    private val providersApi: ProvidersApi,
    private val userApi: UserApi,
    private val assetCatalogue: AssetCatalogue,
) : TradingOptionsService, EligibilityService, ProvidersService {

    private val failures = MutableSharedFlow<Exception>(extraBufferCapacity = 16)

    override val errors: Flow<Exception> = failures

    private fun <T> Outcome<Exception, T>.reported(): Outcome<Exception, T> = doOnFailure { failures.tryEmit(it) }

    private suspend fun provider(): Outcome<Exception, ProviderResponse> =
        providersApi.providers().flatMap { response ->
            response.providers.firstOrNull { it.enabled }?.let { Outcome.Success(it) }
                ?: Outcome.Failure(IllegalStateException("No options provider is enabled"))
        }

    override suspend fun getPositions(status: OptionsPositionStatus): Outcome<Exception, List<OptionsPosition>> =
        provider().flatMap { provider ->
            optionsApi.positions(provider = provider.id, status = status.apiValue).map { response ->
                response.positions.mapNotNull { it.toDomain() }.withQuotes(provider.id)
            }
        }

    /** Open positions priced at the chain's quote of their instrument, where the chain has one. */
    private suspend fun List<OptionsPosition>.withQuotes(provider: String): List<OptionsPosition> {
        val quotes = filter { it.status == OptionsPositionStatus.Open }.map { it.underlyingTicker }.distinct()
            .flatMap { optionsApi.chain(it, provider).getOrNull()?.rows.orEmpty() }
            .mapNotNull { row -> row.quote?.let { row.instrument.instrumentName to it } }
            .toMap()
        return map { position ->
            val quote = quotes[position.instrumentName] ?: return@map position
            position.copy(
                bidValue = quote.bestBid?.toBigDecimalOrNull()?.multiply(position.quantity),
                askValue = quote.bestAsk?.toBigDecimalOrNull()?.multiply(position.quantity),
                lastPrice = quote.markPrice.toBigDecimalOrNull(),
            )
        }
    }

    override suspend fun fetchAssets(): Outcome<Exception, List<OptionsAsset>> =
        provider().flatMap { provider ->
            optionsApi.underlyings(provider.id).map { response ->
                response.underlyings.map { OptionsAsset(id = it.symbol, name = it.asset, symbol = it.symbol) }
            }
        }

    override suspend fun fetchOrderSummary(
        symbol: String,
        requestId: Long,
        targetPrice: FiatValue,
    ): Outcome<Exception, OrderSummaryResult> =
        optionsApi.select(symbol, requestId, targetPrice.toBigDecimal().toPlainString()).map { response ->
            val direction = PriceDirection.entries.firstOrNull { it.name.equals(response.outcome.direction, ignoreCase = true) }
            OrderSummaryResult(
                orderSummary = OrderSummaryModel(response.underlying, direction, response.outcome.strike.toBigDecimalOrNull()),
                symbolName = response.underlying,
                targetPrice = targetPrice,
                expiry = response.expiry,
            )
        }

    override suspend fun fetchOrderLimits(): Outcome<Exception, OptionsOrderLimits> =
        provider().flatMap { provider ->
            accountSummary().map { balance ->
                OptionsOrderLimits(
                    min = provider.minOrderAmount?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
                    max = provider.maxOrderAmount?.toBigDecimalOrNull() ?: balance.availableToTrade,
                    available = balance.availableToTrade,
                )
            }
        }

    override suspend fun quoteOrder(summary: OptionsOrderSummary, amount: FiatValue): Outcome<Exception, OptionsOrderQuote> =
        provider().flatMap { provider ->
            val target = summary.targetPrice.toBigDecimal().toPlainString()
            optionsApi.select(summary.symbol, summary.expiry, target).flatMap { outcome ->
                optionsApi.createQuote(
                    QuoteRequest(
                        provider = provider.id,
                        instrumentName = outcome.outcome.instrumentName,
                        targetPrice = target,
                        amount = amount.toBigDecimal().toPlainString(),
                    ),
                )
            }.map {
                OptionsOrderQuote(
                    quoteId = it.quoteId,
                    instrumentName = it.instrumentName,
                    premiumPerUnit = it.premiumPerUnit.toBigDecimal(),
                    premium = it.premium.toBigDecimal(),
                    fee = it.fee.toBigDecimal(),
                    quantity = it.quantity.toBigDecimal(),
                    sizeValue = it.sizeValue.toBigDecimal(),
                    estimatedReturn = it.estimatedReturn.toBigDecimal(),
                    estimatedProfit = it.estimatedProfit?.toBigDecimalOrNull(),
                    quotedAt = it.quotedAt,
                    expiresAt = it.expiresAt,
                )
            }
        }.reported()

    override suspend fun openOrder(quoteId: String): Outcome<Exception, OptionsPosition> =
        provider().flatMap { provider ->
            optionsApi.openOrder(OpenOrderRequest(provider.id, quoteId, UUID.randomUUID().toString())).flatMap { response ->
                response.position.toDomain()?.let { Outcome.Success(it) }
                    ?: Outcome.Failure(IllegalStateException("Unknown position status ${response.position.status}"))
            }
        }.reported()

    override suspend fun getPeriods(): DataResource<List<Period>> =
        when (val outcome = provider().reported()) {
            is Outcome.Success -> DataResource.Data(Period.entries.filter { it.interval in outcome.value.intervals })
            is Outcome.Failure -> DataResource.Error(outcome.failure)
        }

    /** The underlying's prices over the key's period, in the settlement currency. */
    suspend fun priceHistory(key: PeriodKey): Outcome<Exception, PriceHistory> =
        provider().flatMap { provider ->
            fetchSettlementCurrency().flatMap { currency ->
                val asset = currency as? AssetInfo
                    ?: return@flatMap Outcome.Failure(IllegalStateException("${currency.networkTicker} is no asset"))
                optionsApi.history(key.symbol, provider.id, hours = key.period.hours).map { history ->
                    PriceHistory(history.points.map { PricePoint(it.t, CryptoValue.fromMajor(asset, it.price.toBigDecimal())) })
                }
            }
        }

    /** The share of a payout the provider keeps at settlement, in percent. */
    override suspend fun getSettlementFee(): Outcome<Exception, BigDecimal> =
        provider().map { BigDecimal(it.payoutFeeBps ?: 0).movePointLeft(2) }

    override suspend fun getMarkets(): Outcome<Exception, List<OptionsMarket>> =
        provider().flatMap { provider ->
            optionsApi.underlyings(provider.id).flatMap { underlyings ->
                optionsApi.spot(provider.id).map { spot ->
                    underlyings.underlyings.map {
                        OptionsMarket(
                            id = it.symbol,
                            symbol = it.symbol,
                            displayName = it.asset,
                            price = spot.spot[it.symbol]?.toBigDecimalOrNull(),
                            priceChange = null,
                        )
                    }
                }
            }
        }

    override suspend fun getUnderlyingCurrency(): Outcome<Exception, AssetFilter> =
        fetchSettlementCurrency().map { AssetFilter(it) }

    override suspend fun fetchSettlementCurrency(): Outcome<Exception, Currency> =
        provider().flatMap { provider ->
            provider.settlementCurrencies.orEmpty().firstNotNullOfOrNull { assetCatalogue.fromNetworkTicker(it) }
                ?.let { Outcome.Success(it) }
                ?: Outcome.Failure(IllegalStateException("The provider ${provider.id} names no known settlement currency"))
        }

    suspend fun accountSummary(): Outcome<Exception, OptionsBalance> =
        provider().flatMap { provider ->
            userApi.accountSummary(provider.id).map {
                OptionsBalance(
                    optionsValue = it.optionsValue.toBigDecimal(),
                    availableToTrade = it.availableToTrade.toBigDecimal(),
                    unrealizedPnl = it.unrealizedPnl.toBigDecimal(),
                    currency = provider.settlementCurrencies.orEmpty().firstOrNull().orEmpty(),
                )
            }
        }

    /** The open positions, each named after its market. */
    suspend fun openPositions(): Outcome<Exception, List<OptionsPosition>> =
        getPositions(OptionsPositionStatus.Open).flatMap { positions ->
            getMarkets().map { markets ->
                val names = markets.associate { it.symbol.uppercase() to it.displayName }
                positions.map { it.copy(displayName = names[it.symbol.uppercase()]) }
            }
        }

    override suspend fun loadBalance(): Async<OptionsBalance> = accountSummary().reported().toAsync()

    override suspend fun loadMarkets(): Async<List<OptionsMarket>> = getMarkets().reported().toAsync()

    override suspend fun loadPositions(): Async<List<OptionsPosition>> = openPositions().reported().toAsync()

    /** Each underlying's spot price, with its change in percent since the first point of its last day. */
    override suspend fun loadQuotes(): Map<String, OptionsQuote> {
        val provider = provider().reported().getOrNull() ?: return emptyMap()
        val spot = optionsApi.spot(provider.id).reported().getOrNull() ?: return emptyMap()
        return spot.spot.mapNotNull { (symbol, value) ->
            val price = value.toBigDecimalOrNull() ?: return@mapNotNull null
            val dayAgo = optionsApi.history(symbol, provider.id, hours = 24).getOrNull()
                ?.points?.firstOrNull()?.price?.toBigDecimalOrNull()
            val change = dayAgo?.takeIf { it.signum() != 0 }
                ?.let { (price - it).multiply(BigDecimal(100)).divide(it, 2, RoundingMode.HALF_UP) }
            symbol to OptionsQuote(price, change)
        }.toMap()
    }

    override suspend fun loadTradingStatus(): OptionsTradingStatus? {
        val providers = providersApi.providers().getOrNull() ?: return null
        if (providers.providers.none { it.enabled }) return OptionsTradingStatus.Unavailable
        val eligibility = userApi.eligibility().getOrNull() ?: return null
        return if (eligibility.eligible) OptionsTradingStatus.Available else OptionsTradingStatus.NotEligible
    }

    override suspend fun isEligible(): Boolean =
        (userApi.eligibility() as? Outcome.Success)?.value?.eligible == true

    private fun ApiOptionPosition.toDomain(): OptionsPosition? {
        val positionStatus = OptionsPositionStatus.entries.firstOrNull { it.apiValue.equals(status, ignoreCase = true) }
            ?: return null
        return OptionsPosition(
            id = positionId,
            instrumentName = instrumentName,
            underlyingTicker = asset.uppercase(),
            status = positionStatus,
            quantity = quantity.toBigDecimal(),
            totalPaid = totalPaid.toBigDecimal(),
            settlementCurrency = settlementCurrency,
            expiry = expiry,
            targetPrice = targetPrice.toBigDecimal(),
            marketValue = marketValue?.toBigDecimalOrNull(),
            payoff = settlement?.payoff?.toBigDecimalOrNull(),
            type = if (kind.equals("PUT", ignoreCase = true)) OptionsPositionType.Put else OptionsPositionType.Call,
            strike = strike?.toBigDecimalOrNull(),
            breakeven = breakeven.toBigDecimalOrNull(),
            unrealizedPnl = unrealizedPnl?.toBigDecimalOrNull(),
            returnPct = returnPct?.toBigDecimalOrNull(),
            summary = estimatedReturn?.toBigDecimalOrNull(),
            settlement = settlement?.let {
                OptionsSettlement(
                    value = it.netReceived.toBigDecimal(),
                    altValue = it.realizedPnl.toBigDecimal(),
                    decimal = it.returnPct?.toBigDecimalOrNull(),
                    breakEvenPrice = breakeven.toBigDecimalOrNull(),
                    initialPrice = it.settlementPrice.toBigDecimal(),
                    fee = it.fee.toBigDecimal(),
                )
            },
        )
    }
}
