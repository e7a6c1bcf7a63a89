/*
 * Builds a BC Pay deposit record and passes it to the predictions deposit service. It turns a
 * crypto amount into a `TxTokenInfo` that carries both the token amount and its value in the
 * markets fiat. The deposit is registered only when the currency is an `AssetInfo` with a coin
 * network and an exchange rate can be read. If any of these is missing, the call returns without
 * registering anything.
 */
package com.blockchain.predictions.data.deposit

import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.domain.deposit.PredictionsBcPayDepositRegistrar
import com.blockchain.predictions.domain.deposit.PredictionsDepositService
import com.raltarex.domain.DepositInfo
import com.raltarex.domain.TxTokenInfo
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/**
 * Predictions-scoped implementation of [PredictionsBcPayDepositRegistrar] — registers the deposit with the
 * predictions deposit service, valuing the amount in the markets fiat.
 */
class PredictionsBcPayDepositRegistrarImpl(
    private val depositService: PredictionsDepositService,
    private val exchangeRatesDataManager: ExchangeRatesDataManager,
    private val assetCatalogue: AssetCatalogue,
) : PredictionsBcPayDepositRegistrar {

    /**
     * Returns Unit and every precondition failure is a silent early return, so callers cannot tell
     * whether a deposit was sent.
     */
    override suspend fun register(
        depositId: String,
        currency: Currency,
        money: Money,
        address: String,
        type: PaymentMethodType,
    ) {
        // Building `TxTokenInfo` needs network tickers that only an `AssetInfo` carries, so other
        // currencies are dropped here.
        val assetInfo = currency as? AssetInfo ?: return
        val coinNetwork = assetInfo.coinNetwork ?: return

        // The markets fiat is the target currency for `amountUsd` below.
        val fiat = marketsFiat(assetCatalogue)
        // `firstOutcome` reads only the first emission of the rate stream; a failed or null result
        // ends the call.
        val rate = exchangeRatesDataManager.exchangeRate(currency, fiat)
            .firstOutcome()
            .getOrNull() ?: return

        // `address` is the asset's l2identifier and may be null; `toTokenAmount` in the repository
        // sends a null address as "native".
        val txTokenInfo = TxTokenInfo(
            symbol = currency.networkTicker,
            address = assetInfo.l2identifier,
            coinNetworkTicker = coinNetwork.networkTicker,
            amount = money,
            amountUsd = rate.convert(money),
        )

        // Whatever `registerDeposit` does on failure is not handled here.
        depositService.registerDeposit(
            deposit = DepositInfo.BCPayDeposit(
                reference = depositId,
                from = txTokenInfo,
                to = address,
                type = type,
            ),
        )
    }
}
