/*
 * Registers a deposit with the deposit service for a crypto source asset, adding its value in the
 * markets fiat currency. The source amount is converted with the first exchange-rate outcome and
 * sent as a BCPay deposit holding the wallet address, token details, order id and payment method.
 * No deposit is registered if the asset is not an AssetInfo, has no coin network, or the rate
 * lookup fails, and the caller is not told which happened.
 */
package com.blockchain.perps.data.deposit

import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.deposit.BcPayDepositRegistrar
import com.blockchain.perps.domain.deposit.DepositService
import com.raltarex.domain.DepositInfo
import com.raltarex.domain.TxTokenInfo
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

internal class BcPayDepositRegistrarImpl(
    private val depositService: DepositService,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val assetCatalogue: AssetCatalogue,
) : BcPayDepositRegistrar {
    override suspend fun register(
        account: String,
        sourceAsset: Currency,
        sourceAmount: Money,
        destination: String,
        providerId: PaymentMethodType,
    ) {
        // A currency that is not an AssetInfo, such as a fiat currency, ends the call without
        // registering anything.
        val depositTokenAssets = sourceAsset as? AssetInfo ?: return
        // The token's network ticker comes from coinNetwork, so an asset without one is skipped.
        val networkInfo = depositTokenAssets.coinNetwork ?: return
        // Only the first rate outcome is read. A failed lookup gives null, so no deposit is
        // registered.
        exchangeRatesDataManager.exchangeRate(
            sourceAsset,
            assetCatalogue.marketsFiat(),
        )
            .firstOutcome()
            .getOrNull()
            ?.let { rate ->
                depositService.registerDeposit(
                    DepositInfo.BCPayDeposit(
                        walletAddress = account,
                        token = TxTokenInfo(
                            account = sourceAsset.networkTicker,
                            name = depositTokenAssets.l2identifier,
                            network = networkInfo.networkTicker,
                            amount = sourceAmount,
                            amountFiat = rate.convert(sourceAmount),
                        ),
                        orderId = destination,
                        paymentMethodType = providerId,
                    ),
                )
            }
    }
}
