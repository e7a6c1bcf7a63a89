/*
 * Converts the perps API's provider list into domain PerpsProvider objects, translating intervals,
 * tokens, categories, builder details and minimum amounts. Deposit tokens are looked up in the
 * asset catalogue and kept only when custodial. Deposit and withdraw tokens are linked to a coin
 * network when the network ticker equals the token's chain. Minimum amounts use the markets fiat
 * currency and fall back to zero when missing or unparseable. An API failure is passed on as the
 * Outcome's failure, while a failed network lookup only leaves deposit networks null and withdraw
 * tokens empty.
 */
package com.blockchain.perps.data.providers

import com.blockchain.api.perps.PerpsApi
import com.blockchain.api.perps.data.TokenDto
import com.blockchain.data.firstOutcome
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.markets.domain.providers.ProvidersClient
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.perps.domain.markets.CandlesInterval
import com.blockchain.perps.domain.providers.CollateralToken
import com.blockchain.perps.domain.providers.MarketBuilderDetails
import com.blockchain.perps.domain.providers.MarketsCategory
import com.blockchain.perps.domain.providers.PerpsProvider
import com.blockchain.perps.domain.providers.TradingDepositToken
import com.blockchain.perps.domain.providers.WithdrawToken
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import info.blockchain.balance.isCustodial
import java.math.BigDecimal
import kotlin.text.toBigDecimalOrNull

internal class PerpsProvidersClient(
    private val perpsApi: PerpsApi,
    private val coinNetworksService: CoinNetworksService,
    private val assetCatalogue: AssetCatalogue
) : ProvidersClient {

    /**
     * A getter, not a stored value, so marketsFiat is called again on every access: three times
     * per provider in providers().
     */
    private val fiatCurrency: FiatCurrency
        get() = marketsFiat(assetCatalogue)

    /**
     * The mapping runs only on a successful API Outcome; a failure is returned unchanged.
     */
    override suspend fun providers(): Outcome<Throwable, List<PerpsProvider>> =
        perpsApi.providers().map {
            // Each response becomes one PerpsProvider; interval codes for which fromApiCodeOrNull
            // returns null are dropped by mapNotNull.
            it.map { response ->
                PerpsProvider(
                    id = response.id,
                    name = response.displayName,
                    isEnabled = response.enabled,
                    onboardingSteps = response.onBoardingSteps,
                    customIntervals = response.customIntervals.mapNotNull(CandlesInterval.Companion::fromApiCodeOrNull),
                    pinnedIntervals = response.pinnedIntervals.mapNotNull(CandlesInterval.Companion::fromApiCodeOrNull),
                    collateralTokens = response.collateralTokens.map { collateralToken ->
                        CollateralToken(
                            name = collateralToken.symbol,
                            address = collateralToken.address,
                            chain = collateralToken.chain
                        )
                    },
                    tradingDepositTokens = response.tradingDepositTokens?.mapNotNull { tradingDepositToken ->
                        val fundingToken = assetCatalogue.assetInfoFromNetworkTicker(
                            tradingDepositToken.symbol.uppercase()
                        )?.takeIf { it.isCustodial }
                        // A token whose uppercased symbol resolves to no asset, or to a
                        // non-custodial one, becomes null and is dropped by mapNotNull; a null
                        // tradingDepositTokens list ends as an empty set.
                        fundingToken?.let {
                            // Coin networks are fetched again for every kept token; if the fetch
                            // fails or no network ticker equals the token's chain, network is null
                            // rather than the token being dropped.
                            TradingDepositToken(
                                token = fundingToken,
                                minDepositAmount = Money.fromMajor(
                                    asset = fundingToken,
                                    amount = BigDecimal(tradingDepositToken.minDepositAmount)
                                ),
                                network = firstOutcome(coinNetworksService.allCoinNetworks())
                                    .getOrNull()?.firstOrNull { coinNetwork ->
                                        coinNetwork.networkTicker == tradingDepositToken.chain
                                    }
                            )
                        }
                    }?.toSet().orEmpty(),
                    withdrawTokens = response.withdrawTokens?.toDomain().orEmpty(),
                    categories = response.categories.orEmpty().map {
                        // The numeric category id becomes a string code. In the minimum amounts
                        // below, a null or unparseable string such as "abc" gives a zero amount in
                        // the markets fiat.
                        MarketsCategory(
                            code = it.id.toString(),
                            name = it.name
                        )
                    }.toSet(),
                    minWithdrawAmount = Money.fromMajor(
                        fiatCurrency,
                        response.minWithdrawalAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    ),
                    minTradingAmount = Money.fromMajor(
                        fiatCurrency,
                        response.minTradingValue?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    ),
                    minDepositAmount = Money.fromMajor(
                        fiatCurrency,
                        response.minDepositValue?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    ),
                    builderDetails = response.builderDetails?.map {
                        MarketBuilderDetails(
                            id = it.id,
                            builder = it.builder,
                            disclaimer = it.disclaimer
                        )
                    }.orEmpty()
                )
            }
        }

    /**
     * Builds withdraw tokens, keeping only those whose chain matches a known coin network ticker.
     */
    private suspend fun List<TokenDto>.toDomain(): List<WithdrawToken> {
        // If the network lookup fails or yields no value, every withdraw token is dropped, not
        // just unmatched ones.
        val tickers = firstOutcome(coinNetworksService.allCoinNetworks()).getOrNull()
            ?: return emptyList()
        return mapNotNull { withdrawToken ->
            withdrawToken.takeIf {
                // The any check guards the first call below, which would throw if nothing matched.
                // For example, chain "ETH" with no network ticker "ETH" is skipped.
                tickers.any { networkTicker -> networkTicker.networkTicker == withdrawToken.chain }
            }?.let {
                // When several networks share the ticker, the first in the list wins.
                WithdrawToken(
                    coinNetwork = tickers.first { networkTicker ->
                        networkTicker.networkTicker == withdrawToken.chain
                    },
                    token = it.symbol
                )
            }
        }
    }
}
