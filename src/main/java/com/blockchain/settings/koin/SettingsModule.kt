package com.blockchain.settings.koin

import android.content.Context
import com.blockchain.api.nabuApi
import com.blockchain.api.referral.ReferralHubApi
import com.blockchain.domain.referral.ReferralHubService
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.locale.LocaleService
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.recovery.resetpassword.ResetPasswordService
import com.blockchain.recovery.resetpassword.ResetPasswordViewModel
import com.blockchain.settings.SettingsService
import com.blockchain.settings.api.SettingsApi
import com.blockchain.settings.currencies.CurrenciesViewModel
import com.blockchain.settings.currencies.CurrencyKind
import com.blockchain.settings.dashboard.SettingsAppVersionInfo
import com.blockchain.settings.dashboard.SettingsViewModel
import com.blockchain.settings.data.LocaleRepository
import com.blockchain.settings.data.SettingsRepository
import com.blockchain.settings.data.ThemeRepository
import com.blockchain.settings.email.ChangeEmailViewModel
import com.blockchain.settings.language.LanguageViewModel
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsApi
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsRepository
import com.blockchain.settings.paymentmethods.LinkedPaymentMethodsService
import com.blockchain.settings.phonenumber.ChangePhoneNumberViewModel
import com.blockchain.settings.referral.ReferralCodeViewModel
import com.blockchain.settings.referral.ReferralRepository
import com.blockchain.settings.taxcenter.TaxCenterViewModel
import com.blockchain.settings.taxcenter.TaxReportRepository
import com.blockchain.settings.taxcenter.TaxReportService
import com.blockchain.settings.twofa.methods.DialCodeEligibilityService
import com.blockchain.domain.eligibility.EligibilityService
import com.blockchain.settings.twofa.methods.InputFormatChecker
import com.blockchain.settings.twofa.methods.KycService
import com.blockchain.settings.twofa.methods.OpenSmsKycService
import com.blockchain.settings.twofa.methods.PhoneNumberFormatChecker
import com.blockchain.settings.twofa.methods.TwoFAMethodsViewModel
import com.blockchain.settings.twofa.methods.TwoFactorRepository
import com.blockchain.settings.twofa.methods.TwoFactorService
import com.blockchain.theme.ThemeService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

private val settingsPrefs = named("settingsPrefs")

/**
 * Settings: the wallet's settings on the wallet service, the look and language kept on the device,
 * the referral programme, contact preferences, tax reports and linked cards and banks on the main
 * backend, and the view models of the settings screens.
 */
val settingsModule = module {
    single(settingsPrefs) { androidContext().getSharedPreferences("settings", Context.MODE_PRIVATE) }

    single<SettingsService> { SettingsRepository(walletApi = get(), payloadDataManager = get()) }

    single<ThemeService> { ThemeRepository(get(settingsPrefs)) }

    single<LocaleService> { LocaleRepository(get(settingsPrefs)) }

    single { get<Retrofit>(nabuApi).create(SettingsApi::class.java) }

    single { get<Retrofit>(nabuApi).create(ReferralHubApi::class.java) }

    single { get<Retrofit>(nabuApi).create(LinkedPaymentMethodsApi::class.java) }

    single<ReferralHubService> { ReferralRepository(api = get()) }

    single<LinkedPaymentMethodsService> { LinkedPaymentMethodsRepository(api = get()) }

    single<TaxReportService> { TaxReportRepository(settingsApi = get()) }

    single<TwoFactorService> { TwoFactorRepository(settingsService = get(), walletApi = get(), payloadDataManager = get()) }

    single<KycService> { OpenSmsKycService() }

    single<EligibilityService> { DialCodeEligibilityService() }

    single<InputFormatChecker> { PhoneNumberFormatChecker() }

    single { ResetPasswordService(payloadDataManager = get(), authDataManager = get()) }

    scope(payloadScopeQualifier) {
        viewModel {
            val context = androidContext()
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            @Suppress("DEPRECATION")
            val versionCode = info.versionCode
            SettingsViewModel(
                settingsService = get(),
                currencyPrefs = get(),
                themeService = get(),
                localeService = get(),
                authPrefs = get(),
                authSnapshot = get(),
                linkedPaymentMethodsService = get(),
                versionInfo = SettingsAppVersionInfo(info.versionName.orEmpty(), versionCode),
                airdropStateService = get()
            )
        }
        viewModel { (kind: CurrencyKind) ->
            CurrenciesViewModel(kind = kind, settingsApi = get(), settingsService = get(), currencyPrefs = get())
        }
        viewModel { LanguageViewModel(localeService = get()) }
        viewModel { ChangeEmailViewModel(settingsService = get()) }
        viewModel {
            val wallet = get<PayloadDataManager>().wallet
            ResetPasswordViewModel(wallet.guid, wallet.sharedKey, passwordValidation = get(), resetPasswordService = get())
        }
        viewModel { ChangePhoneNumberViewModel(settingsService = get()) }
        viewModel { ReferralCodeViewModel(referralHubService = get()) }
        viewModel { TaxCenterViewModel(taxReportService = get(), analytics = get()) }
        viewModel {
            TwoFAMethodsViewModel(
                settingsService = get(),
                kycService = get(),
                twoFactorService = get(),
                eligibilityService = get(),
                formatChecker = get()
            )
        }
    }
}
