package com.blockchain.core.payments

import com.blockchain.api.nabu.generated.api.PaymentMethodsApi
import com.blockchain.FiatActionRepository
import com.blockchain.api.nabuApi
import com.blockchain.domain.paymentmethods.PaymentMethodService
import com.blockchain.domain.paymentmethods.PaymentMethodActionService
import com.blockchain.api.payments.WithdrawalsApi
import com.blockchain.api.payments.BankTransferApi
import com.blockchain.api.payments.PhoneNumberApi
import com.blockchain.domain.paymentmethods.PhoneNumberService
import com.blockchain.domain.paymentmethods.NipBankService
import com.blockchain.paymentmethods.bank.nip.form.AddNipBankAccountViewModel
import com.blockchain.paymentmethods.phonenumber.link.LinkPhoneNumberViewModel
import com.blockchain.paymentmethods.wiretransferbanklink.info.WireTransferBankLinkViewModel
import com.blockchain.paymentmethods.wiretransferbanklink.summary.WireTransferBankLinkSummaryViewModel
import info.blockchain.balance.FiatCurrency
import com.blockchain.domain.paymentmethods.BankService
import com.blockchain.fiataction.FiatActionFlow
import com.blockchain.fiataction.FiatActionService
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.payments.googlepay.interceptor.PaymentDataMapper
import com.blockchain.payments.googlepay.manager.GooglePayService
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit

val paymentMethodsDataModule = module {
    single { get<Retrofit>(nabuApi).create(PaymentMethodsApi::class.java) }

    single<PaymentMethodService> {
        PaymentMethodsRepository(
            paymentMethodsApi = get(),
            assetCatalogue = get(),
            linkedPaymentMethodsService = get(),
        )
    }

    single { get<Retrofit>(nabuApi).create(WithdrawalsApi::class.java) }

    single { get<Retrofit>(nabuApi).create(BankTransferApi::class.java) }

    single<BankService> { BankRepository(api = get()) }

    single { get<Retrofit>(nabuApi).create(PhoneNumberApi::class.java) }

    single<PhoneNumberService> { PhoneNumberRepository(api = get()) }

    single<NipBankService> { NipBankRepository(methodInfoApi = get(), bankTransferApi = get()) }

    single<PaymentMethodActionService> {
        PaymentMethodActionRepository(
            paymentMethodsApi = get(),
            withdrawalsApi = get(),
            assetCatalogue = get(),
        )
    }

    scope(payloadScopeQualifier) {
        scoped {
            FiatActionRepository(
                paymentMethodService = get(),
                userFeaturePermissionService = get(),
                kycService = get(),
            )
        } binds arrayOf(FiatActionService::class, FiatActionFlow::class)

        factory { (currency: FiatCurrency) -> LinkPhoneNumberViewModel(currency = currency, phoneNumberService = get()) }

        viewModel { WireTransferBankLinkSummaryViewModel(userService = get()) }
        viewModel { WireTransferBankLinkViewModel() }
        viewModel { AddNipBankAccountViewModel(nipBankService = get()) }
    }

    single { GooglePayService(get()) }

    single { PaymentDataMapper(get()) }
}
