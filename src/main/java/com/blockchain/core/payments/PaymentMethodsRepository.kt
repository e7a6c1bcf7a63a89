package com.blockchain.core.payments

import com.blockchain.api.nabu.generated.api.PaymentMethodsApi
import com.blockchain.api.nabu.generated.model.MobilePaymentType
import com.blockchain.api.nabu.generated.model.PaymentMethod as PaymentMethodDto
import com.blockchain.domain.paymentmethods.PaymentMethodService
import com.blockchain.domain.paymentmethods.PaymentMethodsRequestType
import com.blockchain.domain.paymentmethods.model.PaymentLimits
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodsFeature
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsService
import com.blockchain.domain.paymentmethods.model.BankState
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import java.math.BigInteger

/**
 * The payment methods of the main backend (`eligible/payment-methods`). Google Pay needs no
 * linking: it is offered wherever the backend lists a card method that takes it, with that
 * method's limits (in minor units). Deposits and withdrawals also go from and to the user's
 * active linked bank accounts of the currency.
 */
class PaymentMethodsRepository(
    private val paymentMethodsApi: PaymentMethodsApi,
    private val assetCatalogue: AssetCatalogue,
    private val linkedPaymentMethodsService: LinkedPaymentMethodsService,
) : PaymentMethodService {

    override suspend fun linkedPaymentMethods(
        requestType: PaymentMethodsRequestType,
        feature: PaymentMethodsFeature,
    ): Outcome<Exception, List<PaymentMethod>> {
        val currency = (requestType as? PaymentMethodsRequestType.Currency)?.currency
        val capability = when (feature) {
            PaymentMethodsFeature.Deposit -> PaymentMethodDto.Capabilities.DEPOSIT
            PaymentMethodsFeature.Withdraw -> PaymentMethodDto.Capabilities.WITHDRAWAL
            PaymentMethodsFeature.Buy,
            PaymentMethodsFeature.CentralizedTrading -> PaymentMethodDto.Capabilities.BROKERAGE
        }
        val googlePay = paymentMethodsApi.getEligiblePaymentMethods(currency = currency?.networkTicker, eligibleOnly = true)
            .map { methods ->
                methods.filter { it.capabilities.orEmpty().contains(capability) }
                    .mapNotNull { it.toGooglePay() }
            }
        if (feature != PaymentMethodsFeature.Deposit && feature != PaymentMethodsFeature.Withdraw) return googlePay
        return googlePay.flatMap { methods ->
            linkedPaymentMethodsService.linkedCardsAndBanks().map { linked ->
                methods + linked.filterIsInstance<PaymentMethod.Bank>().filter {
                    it.state == BankState.ACTIVE && (currency == null || it.currency == currency)
                }
            }
        }
    }

    private fun PaymentMethodDto.toGooglePay(): PaymentMethod.GooglePay? {
        if (type != PaymentMethodDto.Type.PAYMENT_CARD ||
            mobilePayment.orEmpty().none { it == MobilePaymentType.GOOGLE_PAY }
        ) {
            return null
        }
        val fiat = currency?.let { assetCatalogue.fiatFromNetworkTicker(it) } ?: return null
        return PaymentMethod.GooglePay(
            id = "GOOGLE_PAY",
            currency = fiat,
            limits = PaymentLimits(fiat.minor(limits?.min), fiat.minor(limits?.max)),
        )
    }

    private fun FiatCurrency.minor(value: Long?): Money =
        Money.fromMinor(this, BigInteger.valueOf(value ?: 0L))
}
