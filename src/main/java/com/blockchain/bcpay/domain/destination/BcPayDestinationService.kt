package com.blockchain.bcpay.domain.destination

import com.blockchain.outcome.Outcome
import info.blockchain.balance.Currency

interface BcPayDestinationService {
    suspend fun destination(asset: Currency): Outcome<Exception, BcPayDestination>
}
