package com.blockchain.tradingoptions.data

import com.blockchain.api.tradingoptions.generated.api.OptionsApi
import com.blockchain.api.tradingoptions.generated.api.ProvidersApi
import com.blockchain.api.tradingoptions.generated.api.UserApi
import com.blockchain.api.tradingoptions.generated.model.ApiOptionPosition
import com.blockchain.api.tradingoptions.generated.model.ProviderResponse
import com.blockchain.markets.domain.intro.IntroScreen
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.tradingoptions.domain.AssetFilter
import com.blockchain.tradingoptions.domain.TradingOptionsService
import com.blockchain.tradingoptions.domain.eligibility.EligibilityService
import com.blockchain.tradingoptions.domain.intro.OptionsIntroService
import com.blockchain.tradingoptions.domain.markets.OptionsMarket
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import com.blockchain.tradingoptions.domain.position.OptionsPositionStatus
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency

/**
 * The options service over the derivatives api: every call goes to the first enabled provider.
 */
class TradingOptionsRepository(
    private val optionsApi: OptionsApi,
    private val providersApi: ProvidersApi,
    private val userApi: UserApi,
    private val assetCatalogue: AssetCatalogue,
) : TradingOptionsService, OptionsIntroService, EligibilityService {

    private suspend fun provider(): Outcome<Exception, ProviderResponse> =
        providersApi.providers().flatMap { response ->
            response.providers.firstOrNull { it.enabled }?.let { Outcome.Success(it) }
                ?: Outcome.Failure(IllegalStateException("No options provider is enabled"))
        }

    override suspend fun getPositions(status: OptionsPositionStatus): Outcome<Exception, List<OptionsPosition>> =
        provider().flatMap { provider ->
            optionsApi.positions(provider = provider.id, status = status.apiValue).map { response ->
                response.positions.mapNotNull { it.toDomain() }
            }
        }

    override suspend fun getMarkets(): Outcome<Exception, List<OptionsMarket>> =
        provider().flatMap { provider ->
            optionsApi.underlyings(provider.id).flatMap { underlyings ->
                optionsApi.spot(provider.id).map { spot ->
                    underlyings.underlyings.map {
                        OptionsMarket(ticker = it.symbol, asset = it.asset, price = spot.spot[it.symbol]?.toBigDecimalOrNull())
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

    override suspend fun loadContent(): Outcome<Exception, List<IntroScreen>> =
        userApi.introScreens().map { response ->
            response.screens.map { IntroScreen(it.title, it.description, it.imageUrlDark, it.imageUrlLight) }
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
        )
    }
}
