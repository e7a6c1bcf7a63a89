package com.blockchain.core.payments

import com.blockchain.api.payments.BankTransferApi
import com.blockchain.api.payments.SettlementRequestBody
import com.blockchain.domain.paymentmethods.BankService
import com.blockchain.domain.paymentmethods.model.DepositTerms
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.domain.paymentmethods.model.SettlementInfo
import com.blockchain.domain.paymentmethods.model.SettlementReason
import com.blockchain.domain.paymentmethods.model.SettlementType
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.Money
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle

/** [BankService] over the main backend's deposit fees and terms and its bank settlement check. */
class BankRepository(private val api: BankTransferApi) : BankService {

    override suspend fun depositFee(paymentMethodType: PaymentMethodType, amount: Money): Outcome<Exception, Money> =
        api.depositFee(paymentMethodType.name, amount.currency.networkTicker, amount.toBigInteger().toString())
            .map { Money.fromMinor(amount.currency, it.fee.toBigInteger()) }

    override suspend fun getDepositTerms(paymentMethodId: String, amount: Money): Outcome<Exception, DepositTerms> =
        api.depositTerms(paymentMethodId, amount.currency.networkTicker, amount.toBigInteger().toString())
            .map { DepositTerms(it.availableToTradeDays, it.availableToWithdrawDays) }

    override fun checkSettlement(paymentMethodId: String, amount: Money): Single<SettlementInfo> = rxSingle {
        val checked = api.checkSettlement(
            paymentMethodId,
            SettlementRequestBody(
                SettlementRequestBody.Attributes(
                    SettlementRequestBody.SettlementRequest(amount.toBigInteger().toString(), amount.currency.networkTicker)
                )
            )
        )
        val settlement = when (checked) {
            is Outcome.Success -> checked.value.attributes?.settlementResponse
            is Outcome.Failure -> throw checked.failure
        }
        SettlementInfo(
            settlementType = SettlementType.entries.firstOrNull { it.name == settlement?.settlementType }
                ?: SettlementType.UNKNOWN,
            settlementReason = when (val reason = settlement?.reason) {
                null -> SettlementReason.NONE
                else -> SettlementReason.entries.firstOrNull { it.name == reason } ?: SettlementReason.UNKNOWN
            },
        )
    }
}
