/*
 * Wires the payment-service data layer into Koin. For each product it registers one Retrofit that
 * carries that product's public API key, and inside the payload scope it builds that product's
 * client and card providers from it. Data flows from Koin properties to the key, then through an
 * OkHttp client with a header interceptor into Retrofit. From there it reaches the generated and
 * raw API interfaces and finally the repositories grouped in a client. Every per-product
 * definition uses the product's qualifier, so a client, its card providers and its Retrofit always
 * resolve together. The transaction scope reads clients from the payload scope, so that scope must
 * be open before a processor is resolved.
 */
package com.blockchain.bcpay.data.koin

import com.blockchain.api.adapters.OutcomeCallAdapterFactory
import com.blockchain.api.bcpay.BcPayHeadersInterceptor
import com.blockchain.api.bcpay.generated.api.EligibilityApi
import com.blockchain.api.bcpay.generated.api.MobilePaymentsApi
import com.blockchain.api.bcpay.generated.api.OrderApi
import com.blockchain.api.getBaseUrl
import com.blockchain.bcpay.data.BcPayFlowFiatCurrencyProvider
import com.blockchain.bcpay.data.banktransfer.BcPayBankTransferErrorMapper
import com.blockchain.bcpay.data.banktransfer.BcPayBankTransferRepository
import com.blockchain.bcpay.data.card.addnew.BcPayAddCardProvider
import com.blockchain.bcpay.data.card.verification.BcPayCvvVerificationProvider
import com.blockchain.bcpay.data.eligiblepairs.BcPayEligiblePairsRepository
import com.blockchain.bcpay.data.error.BcPayErrorMapperImpl
import com.blockchain.bcpay.data.googlepay.BcPayGooglePayRepository
import com.blockchain.bcpay.data.limits.BcPayLimitsRepository
import com.blockchain.bcpay.data.limits.BcPayLimitsStore
import com.blockchain.bcpay.data.order.BcPayOrderRawApi
import com.blockchain.bcpay.data.order.BcPayOrderRepository
import com.blockchain.bcpay.data.paymentmethods.BcPayEligibilityRawApi
import com.blockchain.bcpay.data.paymentmethods.BcPayEligiblePaymentMethodsStore
import com.blockchain.bcpay.data.paymentmethods.BcPayPaymentMethodsRepository
import com.blockchain.bcpay.data.paymentmethods.BcPayPaymentMethodsStore
import com.blockchain.bcpay.data.paymentmethods.BcPayPaymentsRawApi
import com.blockchain.bcpay.data.quote.BcPayQuoteRepository
import com.blockchain.bcpay.domain.BcPayClient
import com.blockchain.bcpay.domain.banktransfer.ErrorMapper
import com.blockchain.domain.paymentmethods.model.NIP_CURRENCY
import info.blockchain.balance.FiatCurrency
import com.blockchain.bcpay.domain.BcPayLimits
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.koinQualifier
import com.blockchain.bcpay.domain.error.BcPayErrorMapper
import com.blockchain.bcpay.domain.transaction.BcPayFiatCurrencyService
import com.blockchain.bcpay.domain.transaction.bcPayScopeQualifier
import com.blockchain.bcpay.domain.transaction.BcPayTransactionProcessor
import com.blockchain.domain.fiatcurrencies.FiatCurrenciesRepository
import com.blockchain.domain.fiatcurrencies.FiatCurrenciesService
import com.blockchain.koin.authOkHttpClient
import com.blockchain.koin.defBcPayLimits
import com.blockchain.koin.kotlinJsonConverterFactory
import com.blockchain.koin.payloadScope
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.paymentmethods.card.addnew.AddCardProvider
import com.blockchain.paymentmethods.card.verification.CvvVerificationProvider
import info.blockchain.balance.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.dsl.onClose
import retrofit2.Retrofit

val bcPayDataModule = module {
    // One Retrofit instance per product, each with its own public API key
    BcPayProduct.entries.forEach { product ->
        single(product.koinQualifier()) { createBcPayRetrofit(this, product) }
    }

    // Definitions here live only as long as the payload scope, while the Retrofit singles above
    // live for the whole Koin application, so a new payload scope builds fresh clients on the same
    // Retrofit instances.
    scope(payloadScopeQualifier) {
        scoped<BcPayFiatCurrencyService> {
            BcPayFlowFiatCurrencyProvider(
                fiatCurrencyService = get(),
                assetCatalogue = get(),
                eligiblePairsFor = { product ->
                    get<BcPayClient>(product.koinQualifier()).eligiblePairs
                }
            )
        }

        BcPayProduct.entries.forEach { product ->
            val qualifier = product.koinQualifier()

            // The client and both card providers share one qualifier but differ by type, so Koin
            // keys each by type plus qualifier.
            scoped(qualifier) { createBcPayClient(this, product) }

            scoped(qualifier) {
                BcPayAddCardProvider(
                    paymentsRawApi = get<Retrofit>(qualifier).create(BcPayPaymentsRawApi::class.java),
                    notificationTransmitter = get(),
                    environmentConfig = get()
                )
            } bind AddCardProvider::class

            scoped(qualifier) {
                BcPayCvvVerificationProvider(
                    paymentMethodsService = get<BcPayClient>(qualifier).paymentMethods,
                    paymentsRawApi = get<Retrofit>(qualifier).create(BcPayPaymentsRawApi::class.java)
                )
            } bind CvvVerificationProvider::class
        }

        // The default limits always come from the DEFI client, whichever product a flow later
        // uses.
        scoped(defBcPayLimits) { get<BcPayClient>(BcPayProduct.DEFI.koinQualifier()).partnerLimits } bind BcPayLimits::class
    }

    scope(bcPayScopeQualifier) {
        // Parameters are destructured by position, so callers must pass limits, quote currency and
        // product in exactly this order and with these types.
        scoped { (limits: BcPayLimits, quoteCurrency: Currency, product: BcPayProduct) ->
            val client = payloadScope.get<BcPayClient>(product.koinQualifier())
            BcPayTransactionProcessor(
                quoteService = client.quote,
                orderService = client.order,
                currency = quoteCurrency,
                bcPayLimits = limits,
                coroutineContext = Dispatchers.IO,
                scope = CoroutineScope(Job() + Dispatchers.IO),
            )
        }.onClose {
            // Cancel the processor's coroutines when the scope closes
            it?.scope?.cancel()
        }
    }

    single { BcPayErrorMapperImpl() } bind BcPayErrorMapper::class

    // The bank-transfer mapper is a separate singleton from the general payment error mapper
    // above.
    single<ErrorMapper> { BcPayBankTransferErrorMapper() }

    single<FiatCurrenciesService> { FiatCurrenciesRepository(get()) }
}

/**
 * Builds one product's client. Every API interface comes from that product's Retrofit, so every
 * call carries that product's key header.
 */
fun createBcPayClient(
    scope: Scope,
    product: BcPayProduct
): BcPayClient = with(scope) {
    val qualifier = product.koinQualifier()
    val retrofit = get<Retrofit>(qualifier)

    val orderApi = retrofit.create(OrderApi::class.java)
    val eligibilityApi = retrofit.create(EligibilityApi::class.java)
    val googlePayApi = retrofit.create(MobilePaymentsApi::class.java)
    val paymentsApi = retrofit.create(BcPayPaymentsRawApi::class.java)
    val eligibilityRawApi = retrofit.create(BcPayEligibilityRawApi::class.java)
    val orderRawApi = retrofit.create(BcPayOrderRawApi::class.java)

    // Both stores wrap raw interfaces, and the payment-methods repository combines eligible and
    // available methods with the shared payment method service.
    val eligiblePaymentMethodsStore = BcPayEligiblePaymentMethodsStore(eligibilityRawApi)
    val availablePaymentMethodsStore = BcPayPaymentMethodsStore(paymentsApi)
    BcPayClient(
        paymentMethods = BcPayPaymentMethodsRepository(
            eligiblePaymentMethodsStore = eligiblePaymentMethodsStore,
            paymentMethodsStore = availablePaymentMethodsStore,
            paymentMethodService = get()
        ),
        eligiblePairs = BcPayEligiblePairsRepository(
            eligibilityApi = eligibilityApi,
            assetCatalogue = get()
        ),
        quote = BcPayQuoteRepository(orderApi),
        order = BcPayOrderRepository(orderRawApi),
        googlePay = BcPayGooglePayRepository(googlePayApi),
        partnerLimits = BcPayLimitsRepository(BcPayLimitsStore(orderApi)),
    )
}

/** The bank-transfer deposit's quotes and orders of [product], paid from a NIP bank account. */
fun createBcPayBankTransferRepository(scope: Scope, product: BcPayProduct): BcPayBankTransferRepository = with(scope) {
    val retrofit = get<Retrofit>(product.koinQualifier())
    BcPayBankTransferRepository(
        orderApi = retrofit.create(OrderApi::class.java),
        orderRawApi = retrofit.create(BcPayOrderRawApi::class.java),
        fiatCurrency = FiatCurrency.fromCurrencyCode(NIP_CURRENCY),
    )
}

/**
 * newBuilder copies the shared authenticated client's configuration, so the key interceptor is
 * added only to this copy and the shared client is left unchanged.
 */
fun createBcPayRetrofit(scope: Scope, product: BcPayProduct): Retrofit = with(scope) {
    val apiKey = bcPayPublicApiKey(this, product)
    val authHttpClient = get<OkHttpClient>(authOkHttpClient)
    val client = authHttpClient
        .newBuilder()
        .addInterceptor(
            BcPayHeadersInterceptor(
                publicApiKey = apiKey
            )
        ).build()

    Retrofit.Builder()
        .baseUrl(getBaseUrl("bc-pay-api"))
        .client(client)
        .addCallAdapterFactory(get<OutcomeCallAdapterFactory>())
        .addConverterFactory(get(kotlinJsonConverterFactory))
        .build()
}

/**
 * Maps a [BcPayProduct] to its public API key. Resolves from the Koin property
 * `bc-pay-public-api-key-{product}` if defined and not blank, otherwise falls back to the
 * default `bc-pay-public-api-key` property.
 */
fun bcPayPublicApiKey(scope: Scope, product: BcPayProduct): String {
    // The when has no else branch, so adding a product to the enum fails compilation until the
    // product gets a property name here.
    val propertyKey = when (product) {
        BcPayProduct.PERPS -> "bc-pay-public-api-key-perps"
        BcPayProduct.DEFI -> "bc-pay-public-api-key-defi"
        BcPayProduct.PREDICTIONS -> "bc-pay-public-api-key-predictions"
    }
    // If the perps property is set to a blank string such as "  ", takeIf turns it into null and
    // the shared default key is used. The fallback uses getProperty, which has no null result,
    // unlike getPropertyOrNull.
    return scope.getPropertyOrNull<String>(propertyKey)
        ?.takeIf { it.isNotBlank() }
        ?: scope.getProperty("bc-pay-public-api-key")
}
