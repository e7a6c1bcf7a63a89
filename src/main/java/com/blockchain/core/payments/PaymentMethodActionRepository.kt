package com.blockchain.core.payments

import com.blockchain.api.nabu.generated.api.PaymentMethodsApi
import com.blockchain.api.nabu.generated.model.PaymentDepositRequest
import com.blockchain.api.payments.WithdrawRequestBody
import com.blockchain.api.payments.WithdrawalsApi
import com.blockchain.domain.paymentmethods.PaymentMethodActionService
import com.blockchain.domain.paymentmethods.model.GooglePayAddress
import com.blockchain.domain.paymentmethods.model.PaymentDetails
import com.blockchain.domain.paymentmethods.model.PaymentDetailsStatus
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodSettlement
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import kotlinx.serialization.json.Json

/**
 * Deposits and withdrawals of fiat over the main backend (`payments/deposit/{beneficiary}`,
 * `payments/withdrawals`) and the state of their payments (`payments/payment/{id}`).
 */
class PaymentMethodActionRepository(
    private val paymentMethodsApi: PaymentMethodsApi,
    private val withdrawalsApi: WithdrawalsApi,
    private val assetCatalogue: AssetCatalogue,
) : PaymentMethodActionService {

    override suspend fun initiateDeposit(
        paymentMethodId: String,
        amount: Money,
        redirectUrl: String?,
        paymentToken: String?,
        googlePayAddress: GooglePayAddress?,
    ): Outcome<Exception, String> =
        paymentMethodsApi.initiateDeposit(
            beneficiaryId = paymentMethodId,
            paymentDepositRequest = PaymentDepositRequest(
                amount = amount.toBigInteger().toString(),
                currency = amount.currency.networkTicker,
                product = "SIMPLEBUY",
                redirectURL = redirectUrl,
                paymentToken = paymentToken,
                paymentContact = googlePayAddress?.let { Json.encodeToJsonElement(GooglePayAddress.serializer(), it) },
            )
        ).flatMap { response ->
            response.paymentId?.let { Outcome.Success(it) }
                ?: Outcome.Failure(IllegalStateException("deposit without a payment id"))
        }

    override suspend fun getPaymentDetails(paymentId: String): Outcome<Exception, PaymentDetails> =
        paymentMethodsApi.getPayment(paymentId).map { payment ->
            val currency = payment.amount?.symbol?.let { assetCatalogue.fiatFromNetworkTicker(it) }
            PaymentDetails(
                paymentId = payment.id ?: paymentId,
                amount = currency?.let { fiat ->
                    payment.amountMinor?.toBigIntegerOrNull()?.let { Money.fromMinor(fiat, it) }
                },
                status = when (payment.state) {
                    "CREATED", "PRE_CHARGE_REVIEW", "PRE_CHARGE_APPROVED", "AWAITING_AUTHORIZATION", "PENDING" ->
                        PaymentDetailsStatus.Pending
                    "CLEARED" -> PaymentDetailsStatus.Cleared
                    "COMPLETE" -> PaymentDetailsStatus.Complete
                    "MANUAL_REVIEW" -> PaymentDetailsStatus.ManualReview
                    "FAILED", "REJECTED", "FRAUD_REVIEW" -> PaymentDetailsStatus.Error(payment.error)
                    else -> PaymentDetailsStatus.Unknown
                }
            )
        }

    override suspend fun makeWithdrawal(
        paymentMethod: PaymentMethod,
        amount: Money,
        settlement: PaymentMethodSettlement?,
    ): Outcome<Exception, String> =
        withdrawalsApi.withdraw(
            WithdrawRequestBody(
                beneficiary = paymentMethod.id,
                currency = amount.currency.networkTicker,
                amount = amount.toBigInteger().toString(),
                settlementType = when (settlement) {
                    PaymentMethodSettlement.Instant -> "INSTANT"
                    is PaymentMethodSettlement.Regular -> "REGULAR"
                    null -> null
                },
            )
        ).map { it.id }
}
