/*
 * Registers Koin factories that build the BcPay deposit, card-selection, buy and bank-transfer
 * view models. Each factory takes a BcPayProduct among its parameters and uses it to pick that
 * product's BcPayClient through the product's Koin qualifier. It then passes that client's
 * services into the view model. Being factories, each request builds a new view model. The deposit
 * preview lives in the bcPay scope and fetches everything through payloadScope, so those
 * dependencies must be registered in or reachable from the payload scope.
 */
package com.blockchain.bcpay.presentation.koin

import com.blockchain.bcpay.domain.BcPayClient
import com.blockchain.bcpay.domain.BcPayLimits
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.koinQualifier
import com.blockchain.bcpay.domain.destination.BcPayDestination
import com.blockchain.bcpay.domain.error.BcPayErrorMapper
import com.blockchain.bcpay.domain.transaction.BcPayFiatCurrencyService
import com.blockchain.bcpay.domain.transaction.bcPayScopeQualifier
import com.blockchain.bcpay.data.koin.createBcPayBankTransferRepository
import com.blockchain.bcpay.domain.banktransfer.ErrorMapper
import com.blockchain.bcpay.domain.banktransfer.PaymentDestination
import com.blockchain.bcpay.presentation.buy.BcPayBuySelectAssetViewModel
import com.blockchain.bcpay.presentation.deposit.BcPayBankTransferDepositViewModel
import com.blockchain.bcpay.presentation.deposit.BcPayBankTransferSummaryViewModel
import info.blockchain.balance.CryptoValue
import info.blockchain.balance.Currency
import java.util.UUID
import com.blockchain.bcpay.presentation.deposit.BcPayCardSelectorViewModel
import com.blockchain.bcpay.presentation.deposit.BcPayDepositEnterAmountViewModel
import com.blockchain.bcpay.presentation.deposit.BcPayDepositPreviewViewModel
import com.blockchain.coincore.Coincore
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.koin.payloadScope
import com.blockchain.koin.perpsBcPayLimits
import com.blockchain.koin.predictionsBcPayLimits
import com.blockchain.koin.defBcPayLimits
import com.blockchain.payments.googlepay.interceptor.PaymentDataMapper
import com.blockchain.payments.googlepay.manager.GooglePayService
import com.blockchain.presentation.input.InputFormatChecker
import info.blockchain.balance.AssetCatalogue
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val bcpayPresentationModule = module {

    // Factories declared here resolve only from a payload-scope instance; their unqualified get
    // calls look up that scope's definitions.
    scope(payloadScopeQualifier) {
        // Parameters are taken by position, so callers must pass destination, paymentMethodTypes and
        // product in this order.
        factory { (destination: BcPayDestination, paymentMethodTypes: List<PaymentMethodType>, product: BcPayProduct) ->
            val paymentMethodService = get<BcPayClient>(product.koinQualifier()).paymentMethods
            BcPayDepositEnterAmountViewModel(
                destination = destination,
                paymentMethodTypes = paymentMethodTypes,
                product = product,
                bcPayPaymentMethodsService = paymentMethodService,
                bcPayFiatCurrencyService = get<BcPayFiatCurrencyService>(),
                inputFormatChecker = get<InputFormatChecker>(),
                bcPayLimits = when (product) {
                    // The when is an expression without an else branch, so a new BcPayProduct
                    // value will not compile until it gets a limits mapping here and in the
                    // deposit preview factory.
                    BcPayProduct.DEFI -> get<BcPayLimits>(defBcPayLimits)
                    BcPayProduct.PERPS -> get<BcPayLimits>(perpsBcPayLimits)
                    BcPayProduct.PREDICTIONS -> get<BcPayLimits>(predictionsBcPayLimits)
                },
                exchangeRatesDataManager = get<ExchangeRatesDataManager>()
            )
        }
        // Needs only the product, because the card selector uses nothing but the client's
        // payment-methods service.
        factory { (product: BcPayProduct) ->
            val paymentMethodService = get<BcPayClient>(product.koinQualifier()).paymentMethods
            BcPayCardSelectorViewModel(
                bcPayPaymentMethodsService = paymentMethodService
            )
        }
        factory { (product: BcPayProduct) ->
            val client = get<BcPayClient>(product.koinQualifier())
            BcPayBuySelectAssetViewModel(
                product = product,
                eligiblePairsService = client.eligiblePairs,
                bcPayFiatCurrencyService = get<BcPayFiatCurrencyService>(),
                coincore = get<Coincore>(),
                assetCatalogue = get<AssetCatalogue>(),
                paymentMethodsService = client.paymentMethods,
            )
        }
        // The bank-transfer deposit and its summary read one product's quotes and orders; the
        // deposit's quote and order go through one repository, which keeps the quotes it gave.
        factory { (destination: PaymentDestination, amount: CryptoValue, product: BcPayProduct) ->
            val bankTransfer = createBcPayBankTransferRepository(this, product)
            // Payment methods come from the product's BcPayClient, while quotes and orders come
            // from the bank-transfer repository built above.
            BcPayBankTransferDepositViewModel(
                destination = destination,
                amount = amount,
                paymentMethods = get<BcPayClient>(product.koinQualifier()).paymentMethods,
                quoteService = bankTransfer,
                orderService = bankTransfer,
                errorMapper = get<ErrorMapper>(),
            )
        }
        // Calls createBcPayBankTransferRepository again instead of receiving the deposit's
        // repository, and reads the order by the given orderId.
        factory { (orderId: UUID, targetCurrency: Currency, product: BcPayProduct) ->
            BcPayBankTransferSummaryViewModel(
                orderId = orderId,
                targetCurrency = targetCurrency,
                orderService = createBcPayBankTransferRepository(this, product),
                errorMapper = get<ErrorMapper>(),
            )
        }
    }

    // The view model is built inside the bcPay scope, but its dependencies are registered in the
    // payload scope, so each lookup goes through payloadScope explicitly.
    scope(bcPayScopeQualifier) {
        factory { (destination: BcPayDestination, product: BcPayProduct) ->
            val client = payloadScope.get<BcPayClient>(product.koinQualifier())
            // This view model takes BcPayErrorMapper, while the bank-transfer view models take the
            // banktransfer ErrorMapper.
            BcPayDepositPreviewViewModel(
                destination = destination,
                product = product,
                bcPayLimits = when (product) {
                    // Repeats the product-to-limits mapping of the enter-amount factory; both need
                    // to stay in step so the preview shows the limits that were entered against.
                    BcPayProduct.DEFI -> payloadScope.get<BcPayLimits>(defBcPayLimits)
                    BcPayProduct.PERPS -> payloadScope.get<BcPayLimits>(perpsBcPayLimits)
                    BcPayProduct.PREDICTIONS -> payloadScope.get<BcPayLimits>(predictionsBcPayLimits)
                },
                exchangeRatesDataManager = payloadScope.get<ExchangeRatesDataManager>(),
                googlePayInfoService = client.googlePay,
                bcPayFiatCurrencyService = payloadScope.get<BcPayFiatCurrencyService>(),
                orderService = client.order,
                googlePayService = payloadScope.get<GooglePayService>(),
                paymentDataMapper = payloadScope.get<PaymentDataMapper>(),
                errorMapper = payloadScope.get<BcPayErrorMapper>(),
                assetCatalogue = payloadScope.get<AssetCatalogue>(),
                resources = androidContext().resources
            )
        }
    }
}
