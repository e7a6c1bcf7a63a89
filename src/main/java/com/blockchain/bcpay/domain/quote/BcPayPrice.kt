/*
 * Bundles the source and result amounts with the price, both fees and a fetchedAt Long.
 */
package com.blockchain.bcpay.domain.quote

import info.blockchain.balance.Money

data class BcPayPrice(
    val sourceAmount: Money,
    val resultAmount: Money,
    val price: Money,
    val processingFee: Money,
    val networkFee: Money,
    val fetchedAt: Long
)
