package com.blockchain.bcpay.domain.eligiblepairs

import com.blockchain.bcpay.domain.quote.BcPayError
import com.blockchain.outcome.Outcome
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.FiatCurrency

/** An asset that can be bought with a fiat currency. */
data class BcPayEligiblePair(
    val base: AssetInfo,
    val counter: FiatCurrency,
)

interface BcPayEligiblePairsService {
    /** The default pair first; a null currency asks for every currency. */
    suspend fun eligiblePairs(currency: FiatCurrency?): Outcome<BcPayError, List<BcPayEligiblePair>>
}
