package com.blockchain.domain.paymentmethods.model

import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal

data class PaymentLimits(
    val min: Money,
    val max: Money
) : java.io.Serializable {
    /** Limits given in major units of [currency]. */
    constructor(min: BigDecimal, max: BigDecimal, currency: Currency) : this(
        Money.fromMajor(currency, min),
        Money.fromMajor(currency, max)
    )
}
