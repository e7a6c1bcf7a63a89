package com.blockchain.centralizedtrading.data

import com.blockchain.api.centralizedtrading.CentralizedTradingApi
import com.blockchain.api.centralizedtrading.CentralizedTradingOrderConfirmRequestDto
import com.blockchain.api.centralizedtrading.CentralizedTradingOrderInput
import com.blockchain.api.centralizedtrading.CentralizedTradingOrderOutput
import com.blockchain.api.centralizedtrading.CentralizedTradingOrderRequest
import com.blockchain.api.centralizedtrading.CentralizedTradingOrderResponseDto
import com.blockchain.api.centralizedtrading.RecurringBuy
import com.blockchain.api.nabu.generated.api.BrokerageApi
import com.blockchain.api.nabu.generated.model.BrokerageQuoteRequest
import com.blockchain.api.paymentmethods.models.SimpleBuyConfirmationAttributes
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderResponse
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderResponseState
import com.blockchain.centralizedtrading.domain.CentralizedTradingQuote
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.domain.CentralizedTradingTransactionService
import com.blockchain.centralizedtrading.domain.QuoteAmount
import com.blockchain.centralizedtrading.domain.direction
import com.blockchain.core.custodial.models.QuoteFee
import com.blockchain.core.recurringbuy.domain.model.RecurringBuyFrequency
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.utils.fromIso8601ToUtc
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Buy, sell and swap on the custodial trading accounts: a quote of the brokerage for the pair of
 * source and target, then a trade on that quote, confirmed and read back.
 */
class CentralizedTradingRepository(
    private val brokerageApi: BrokerageApi,
    private val centralizedTradingApi: CentralizedTradingApi,
    private val assetCatalogue: AssetCatalogue,
) : CentralizedTradingTransactionService {

    override suspend fun quote(
        source: CentralizedTradingSource,
        target: Currency,
        amount: QuoteAmount
    ): Outcome<Exception, CentralizedTradingQuote> {
        val sourceCurrency = source.getCurrency()
        return brokerageApi.createBrokerageV2Quote(
            BrokerageQuoteRequest(
                pair = "${sourceCurrency.networkTicker}-${target.networkTicker}",
                inputValue = amount.amount.toBigInteger().toString(),
                profile = source.profile(target),
                paymentMethod = source.paymentType(),
                paymentMethodId = (source as? CentralizedTradingSource.FiatPaymentMethod)?.method?.id,
            )
        ).map { quote ->
            val expiresAt = quote.quoteExpiresAt.fromIso8601ToUtc()?.time ?: System.currentTimeMillis()
            CentralizedTradingQuote(
                id = quote.quoteId,
                feeDetails = QuoteFee(
                    fee = Money.fromMinor(sourceCurrency, BigInteger(quote.feeDetails.fee)),
                    feeBeforePromo = Money.fromMinor(sourceCurrency, BigInteger(quote.feeDetails.feeWithoutPromo)),
                ),
                amountToReceive = Money.fromMinor(target, BigInteger(quote.resultAmount)),
                rate = Money.fromMajor(target, BigDecimal(quote.price)),
                expiresInMs = (expiresAt - System.currentTimeMillis()).coerceAtLeast(0L),
            )
        }
    }

    override suspend fun createOrder(
        quoteId: String,
        amount: QuoteAmount,
        source: CentralizedTradingSource,
        target: Currency,
        recurringBuyFrequency: RecurringBuyFrequency?
    ): Outcome<Exception, CentralizedTradingOrderResponse> =
        centralizedTradingApi.createOrder(
            CentralizedTradingOrderRequest(
                quoteId = quoteId,
                input = CentralizedTradingOrderInput(
                    currency = source.getCurrency().networkTicker,
                    custodyType = CUSTODIAL,
                    amount = amount.amount.toBigInteger().toString(),
                ),
                output = CentralizedTradingOrderOutput(
                    currency = target.networkTicker,
                    custodyType = CUSTODIAL,
                ),
                paymentType = source.paymentType(),
                paymentMethodId = (source as? CentralizedTradingSource.FiatPaymentMethod)?.method?.id,
                recurringBuy = recurringBuyFrequency
                    ?.takeIf { it != RecurringBuyFrequency.ONE_TIME && it != RecurringBuyFrequency.UNKNOWN }
                    ?.let { RecurringBuy(period = it.name) },
            )
        ).map { it.toOrder() }

    override suspend fun confirmOrder(
        orderId: String,
        source: CentralizedTradingSource,
        attributes: SimpleBuyConfirmationAttributes?,
        googlePayBeneficiaryId: String?
    ): Outcome<Exception, CentralizedTradingOrderResponse> =
        centralizedTradingApi.confirmOrder(
            orderId = orderId,
            request = CentralizedTradingOrderConfirmRequestDto(
                paymentMethodId = (source as? CentralizedTradingSource.FiatPaymentMethod)?.method?.id,
                attributes = if (googlePayBeneficiaryId != null) {
                    (attributes ?: SimpleBuyConfirmationAttributes()).copy(googlePayBeneficiaryId = googlePayBeneficiaryId)
                } else {
                    attributes
                },
            )
        ).map { it.toOrder() }

    override suspend fun getOrder(orderId: String): Outcome<Exception, CentralizedTradingOrderResponse> =
        centralizedTradingApi.getOrder(orderId).map { it.toOrder() }

    private fun CentralizedTradingOrderResponseDto.toOrder() = CentralizedTradingOrderResponse(
        id = id,
        state = CentralizedTradingOrderResponseState.of(state),
        attributes = attributes,
        revenue = revenue?.let { rev ->
            assetCatalogue.fromNetworkTicker(rev.symbol)?.let { Money.fromMinor(it, BigInteger(rev.value)) }
        },
    )

    /** Paying with a payment method buys on the simple-buy profile; crypto goes through the internal swap. */
    private fun CentralizedTradingSource.profile(target: Currency): String =
        when (direction(this, target, emptyList())) {
            CentralizedTradingOrderDirection.Buy -> if (this is CentralizedTradingSource.FiatPaymentMethod) {
                "SIMPLEBUY"
            } else {
                "SWAP_INTERNAL"
            }
            else -> "SWAP_INTERNAL"
        }

    /** A payment method pays with its own type; crypto is paid from the trading balance (funds). */
    private fun CentralizedTradingSource.paymentType(): String = when (this) {
        is CentralizedTradingSource.FiatPaymentMethod -> method.type.name
        is CentralizedTradingSource.CryptoAccount -> "FUNDS"
    }

    companion object {
        private const val CUSTODIAL = "CUSTODIAL"
    }
}
