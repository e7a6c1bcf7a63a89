/*
 * Builds a liquidation preview for a prospective perps position from a market, side, margin mode
 * and margin amount. The user's EVM wallet address and the current provider are looked up
 * together, then combined with those inputs into a request body. The body is read through
 * LiquidationStore, and the response is turned into domain levels by mapResponseToPreview. All of
 * this runs on the injected coroutine context, and any failure along the way is returned as the
 * Outcome's error instead of being thrown.
 */
package com.blockchain.perps.data.liquidation

import com.blockchain.api.perps.data.LiquidationRequestBody
import com.blockchain.api.perps.data.LiquidationResponse
import com.blockchain.perps.domain.liquidation.LiquidationLevel
import com.blockchain.perps.domain.liquidation.LiquidationPreview
import com.blockchain.perps.domain.positions.Leverage
import com.blockchain.perps.domain.providers.Provider
import java.math.BigDecimal
import com.blockchain.data.firstOutcome
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.mapError
import com.blockchain.outcome.map
import com.blockchain.outcome.zipOutcomes
import com.blockchain.perps.domain.liquidation.LiquidationService
import com.blockchain.perps.domain.markets.MarginMode
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.perps.domain.user.PositionSide

import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money

import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

/**
 * The store is keyed by the whole request body, so a cached response is reused only when provider,
 * symbol, side, margin, margin mode and address all match.
 */
internal class LiquidationRepository(
    private val coroutineContext: CoroutineContext,
    private val liquidationStore: LiquidationStore,
    private val providerService: ProvidersService,
    private val evmWalletAddress: EvmWalletAddress,
    private val assetCatalogue: AssetCatalogue
) : LiquidationService {

    /**
     * This is a getter, so the catalogue is asked again on each access. The result sets the
     * currency of both position size and liquidation price in every level.
     */
    val fiatCurrency: FiatCurrency get() = assetCatalogue.marketsFiat()

    /**
     * The margin is sent through toPlainString, so a value such as 1E+3 goes out as "1000" rather
     * than in scientific notation. Side and margin mode are sent by their enum names.
     */
    override suspend fun liquidationPreview(
        market: Market,
        side: PositionSide,
        marginMode: MarginMode,
        margin: Money
    ): Outcome<Exception, LiquidationPreview> = withContext(coroutineContext) {
        // Both lookups must succeed before the request is built; a failed one skips the flatMap
        // and its error is returned. A wallet error that is not already an Exception is wrapped,
        // so both sources share the Exception error type.
        zipOutcomes(
            evmWalletAddress.walletAddress().mapError { it as? Exception ?: Exception(it) },
            providerService.provider()
        ) { walletAddress, provider ->
            walletAddress to provider
        }.flatMap { (walletAddress, provider) ->
            val body = LiquidationRequestBody(
                provider = provider.id,
                symbol = market.symbol,
                side = side.name,
                margin = margin.toBigDecimal().toPlainString(),
                marginType = marginMode.name,
                userAddress = walletAddress.address
            )
            // Only the first result of the keyed stream is taken. The mapping reuses the same
            // provider and address that went into the request.
            liquidationStore.streamWithKey(body).firstOutcome().map { response ->
                response.mapResponseToPreview(
                    provider = provider,
                    market = market,
                    side = side,
                    marginMode = marginMode,
                    collateralAmount = margin,
                    userAddress = walletAddress.address,
                    fiatCurrency = fiatCurrency
                )
            }
        }
    }
}

/**
 * Builds one level per response result, kept in response order. An unparseable size or price
 * becomes zero instead of dropping the level; the distance arrives as a percentage string (e.g.
 * "12.5%") and is kept as a fraction (0.125), 0.0 when it is not a number.
 */
internal fun LiquidationResponse.mapResponseToPreview(
    provider: Provider,
    market: Market,
    side: PositionSide,
    marginMode: MarginMode,
    collateralAmount: Money,
    userAddress: String,
    fiatCurrency: FiatCurrency,
): LiquidationPreview = LiquidationPreview(
    provider = provider,
    market = market,
    side = side,
    marginMode = marginMode,
    margin = collateralAmount,
    currentLeverage = Leverage(BigDecimal.valueOf(currentLeverage.toLong())),
    userAddress = userAddress,
    liquidationLevels = results.map { result ->
        LiquidationLevel(
            leverage = Leverage(BigDecimal.valueOf(result.leverage.toLong())),
            positionSize = Money.fromMajor(fiatCurrency, result.positionSizeUsd.toBigDecimalOrNull() ?: BigDecimal.ZERO),
            positionUnits = result.positionSizeUnits,
            liquidationPrice = Money.fromMajor(fiatCurrency, result.liquidationPrice.toBigDecimalOrNull() ?: BigDecimal.ZERO),
            liquidationDistancePercent = result.liquidationDistancePercent.removeSuffix("%").toDoubleOrNull()?.div(100.0) ?: 0.0,
        )
    },
)
