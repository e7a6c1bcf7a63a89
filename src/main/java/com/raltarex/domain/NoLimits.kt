package com.raltarex.domain

import info.blockchain.balance.Money

/** Accepts any amount. */
object NoLimits : DexLimitsValidator {
    override suspend fun validate(money: Money): List<DexTxError> = emptyList()
}
