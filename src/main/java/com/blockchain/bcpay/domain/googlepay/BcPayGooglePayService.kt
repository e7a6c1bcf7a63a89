package com.blockchain.bcpay.domain.googlepay

import com.blockchain.outcome.Outcome
import info.blockchain.balance.FiatCurrency

interface BcPayGooglePayService {
    /**
     * Keyed by fiat currency only.
     */
    suspend fun googlePayInfo(currency: FiatCurrency): Outcome<Exception, BcPayGooglePayInfo>
}
