/*
 * Supplies the BcPay destination for paying into the perps balance, built from the deposit
 * service's address for the chosen asset.
 */
package com.blockchain.perps.presentation.deposit.bcpay

import com.blockchain.bcpay.domain.destination.BcPayDestination
import com.blockchain.bcpay.domain.destination.BcPayDestinationService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.perps.domain.deposit.DepositService
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency

class PerpsBcPayDestinationService(
    private val depositService: DepositService,
) : BcPayDestinationService {
    /**
     * A failure from depositAddress passes through unchanged. On success, its address and fees
     * become a market destination labelled with the perps balance string.
     */
    override suspend fun destination(asset: Currency): Outcome<java.lang.Exception, BcPayDestination> =
        depositService.depositAddress(asset).map {
            BcPayDestination.MarketDestination(
                address = it.address,
                description = R.string.perps_balance,
                currency = asset,
                fees = it.fees
            )
        }
}
