/*
 * Chooses where a BCPay market deposit into Predictions should go. destination first requires at
 * least one supported deposit asset, then loads the BCPay eligible pairs for the markets fiat and
 * picks a pair whose base matches a supported asset. It then passes that base currency to
 * destinationFor, which generates deposit addresses and wraps the one for that currency. Each
 * failure comes back as an Outcome.Failure rather than a thrown exception.
 */
package com.blockchain.predictions.presentation.deposit.bcpay

import com.blockchain.bcpay.domain.destination.BcPayDestination
import com.blockchain.bcpay.domain.eligiblepairs.BcPayEligiblePair
import com.blockchain.bcpay.domain.eligiblepairs.BcPayEligiblePairsService
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrElse
import com.blockchain.predictions.domain.deposit.PredictionsDepositService
import com.blockchain.stringResources.R
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.util.Locale

class PredictionsBcPayDestinationService(
    private val depositService: PredictionsDepositService,
    private val eligiblePairsService: BcPayEligiblePairsService,
    private val assetCatalogue: AssetCatalogue
) {
    suspend fun destination(): Outcome<Throwable, BcPayDestination.MarketDestination> {
        val supportedAssets = depositService.supportedDepositAssets()
        if (supportedAssets.isEmpty()) {
            return Outcome.Failure(
                IllegalStateException("No supported Predictions deposit asset is available for BCPay."),
            )
        }
        // If the eligible-pairs lookup fails, it is treated as an empty list, so the caller gets
        // the "not available" failure below instead of the lookup's own error.
        val eligiblePairs = eligiblePairsService.eligiblePairs(assetCatalogue.marketsFiat())
            .getOrElse { emptyList() }
        // The winner follows the order of eligiblePairs, not supportedAssets: it is the first pair
        // that any supported asset matches.
        val eligiblePair = preferredPair(supportedAssets, eligiblePairs)
            ?: return Outcome.Failure(
                IllegalStateException("BCPay is not available for any Predictions deposit asset."),
            )

        return destinationFor(eligiblePair.base)
    }

    suspend fun destinationFor(currency: Currency): Outcome<Throwable, BcPayDestination.MarketDestination> =
        depositService.generateDepositAddresses().flatMap { addresses ->
            val address = addresses.addressFor(currency)
            // A missing address becomes a failure. Otherwise the destination is labelled as the
            // Predictions balance, with a zero extra fee in the same currency.
            when {
                address == null -> Outcome.Failure(
                    IllegalStateException(
                        "No Predictions deposit address for network ${(currency as? AssetInfo)?.coinNetwork?.networkTicker ?: currency.networkTicker}",
                    ),
                )
                else -> Outcome.Success(
                    BcPayDestination.MarketDestination(
                        address = address,
                        labelRes = R.string.predictions_balance,
                        currency = currency,
                        extraFee = Money.zero(currency),
                    ),
                )
            }
        }

    /**
     * Returns null when either list is empty or when no pair matches.
     */
    private fun preferredPair(
        supportedAssets: List<AssetInfo>,
        eligiblePairs: List<BcPayEligiblePair>
    ): BcPayEligiblePair? =
        eligiblePairs.firstNotNullOfOrNull { pair ->
            pair.takeIf { supportedAssets.any { asset -> asset.matches(pair) } }
        }

    // Same network ticker, or a ticker that is the pair's base ticker followed by a "." suffix
    private fun AssetInfo.matches(pair: BcPayEligiblePair): Boolean {
        val ticker = networkTicker.uppercase(Locale.ROOT)
        val pairTicker = pair.base.networkTicker.uppercase(Locale.ROOT)
        // Uppercasing with Locale.ROOT makes the match case-insensitive regardless of device
        // locale. For example, "usdc.sol" matches a base of "USDC", but "USDCX" does not.
        return ticker == pairTicker || ticker.startsWith("$pairTicker.")
    }
}
