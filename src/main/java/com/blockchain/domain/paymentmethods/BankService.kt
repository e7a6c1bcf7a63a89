package com.blockchain.domain.paymentmethods

import com.blockchain.domain.paymentmethods.model.DepositTerms
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.domain.paymentmethods.model.SettlementInfo
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Single

/** A deposit from a linked bank before it is made: its fee, its terms and whether it can settle. */
interface BankService {
    suspend fun depositFee(paymentMethodType: PaymentMethodType, amount: Money): Outcome<Exception, Money>

    suspend fun getDepositTerms(paymentMethodId: String, amount: Money): Outcome<Exception, DepositTerms>

    fun checkSettlement(paymentMethodId: String, amount: Money): Single<SettlementInfo>
}
