package com.blockchain.perps.data.liquidation

import com.blockchain.api.perps.data.LiquidationRequestBody
import com.blockchain.data.firstOutcome
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.flatMap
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

internal class LiquidationRepository(
    private val coroutineContext: CoroutineContext,
    private val liquidationStore: LiquidationStore,
    private val providerService: ProvidersService,
    private val evmWalletAddress: EvmWalletAddress,
    private val assetCatalogue: AssetCatalogue
) : LiquidationService {

    /**
     * Read on every access, so each preview uses the catalogue's current markets fiat.
     */
    val fiatCurrency: FiatCurrency get() = assetCatalogue.marketsFiat()

    override suspend fun liquidationPreview(
        market: Market,
        side: PositionSide,
        marginMode: MarginMode,
        margin: Money
    ) = withContext(coroutineContext) {
        // Wallet address and provider must both resolve before any request is built; a failure in
        // either is returned as the preview's result.
        evmWalletAddress.walletAddress().zipOutcomes(
            providerService.provider()
        ) { walletAddress, provider ->
            walletAddress to provider
        }.flatMap { (walletAddress, provider) ->
            val body = LiquidationRequestBody(
                providerId = provider.id,
                symbol = market.symbol,
                side = side.name,
                quantity = margin.toBigDecimal().toString(),
                marginMode = marginMode.name,
                walletAddress = walletAddress.address
            )
            // The whole body is the cache key, so a different wallet, margin or enum name (side
            // and margin mode are sent by name) is fetched separately. Only the first emitted
            // outcome is used.
            liquidationStore.streamWithKey(body).firstOutcome().map { response ->
                response.mapResponseToPreview(
                    provider = provider,
                    market = market,
                    side = side,
                    marginMode = marginMode,
                    quantity = margin,
                    walletAddress = walletAddress.address,
                    fiatCurrency = fiatCurrency
                )
            }
        }
    }
}
