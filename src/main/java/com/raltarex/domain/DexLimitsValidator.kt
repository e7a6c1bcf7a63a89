package com.raltarex.domain

import info.blockchain.balance.Money

fun interface DexLimitsValidator {
    /** The errors of [money] against the product's limits; none when it is within them. */
    suspend fun validate(money: Money): List<DexTxError>
}
