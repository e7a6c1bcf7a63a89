/*
 * One accrued interest entry on a loan, in crypto and optionally fiat.
 */
package com.blockchain.lending

import info.blockchain.balance.Money

import java.util.Date

data class LoanInterest(
    val id: String,
    val accrualDate: Date,
    val interestCrypto: Money,
    val interestFiat: Money?
)
