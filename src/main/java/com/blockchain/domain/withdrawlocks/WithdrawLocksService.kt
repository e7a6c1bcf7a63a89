/*
 * Declares one suspending query that maps a payment method type and fiat currency to a BigInteger
 * amount.
 */
package com.blockchain.domain.withdrawlocks

import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import info.blockchain.balance.FiatCurrency
import java.math.BigInteger

interface WithdrawLocksService {

    suspend fun withdrawLocksForPaymentMethod(
        paymentMethodType: PaymentMethodType,
        fiatCurrency: FiatCurrency
    ): BigInteger
}
