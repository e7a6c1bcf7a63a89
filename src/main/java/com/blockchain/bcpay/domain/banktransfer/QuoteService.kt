package com.blockchain.bcpay.domain.banktransfer

import com.blockchain.outcome.Outcome
import info.blockchain.balance.CryptoValue

/** A quote for a bank-transfer deposit of [amount] to a destination. */
interface QuoteService {
    suspend fun getQuote(destination: PaymentDestination, amount: CryptoValue): Outcome<Exception, Quote>
}

data class Quote(val quoteId: String)
