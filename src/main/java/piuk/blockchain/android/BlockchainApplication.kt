package piuk.blockchain.android

import android.app.Application
import com.blockchain.analytics.analyticsModule
import com.blockchain.coincore.impl.coincoreModule
import com.blockchain.core.auth.authDataModule
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.enviroment.environmentModule
import com.blockchain.flowlogin.data.flowLoginDataModule
import com.blockchain.flowlogin.di.flowLoginPresentationModule
import com.blockchain.flowsapi.data.flowsDataModule
import com.blockchain.flowsapi.presentation.koin.flowsPresentationModule
import com.blockchain.googleauth.googleAuthModule
import com.blockchain.kycproviders.common.presentation.kycCommonPresentationModule
import com.blockchain.kycproviders.kycProvidersPresentationModule
import com.blockchain.kycproviders.sumsub.data.sumsubDataModule
import com.blockchain.koin.coreModule
import com.blockchain.componentlib.koin.componentLibModule
import com.blockchain.api.apiModule
import com.blockchain.sofimigration.koin.sofiModule
import com.blockchain.usermigration.migrationDomain
import com.blockchain.usermigration.presentation.ui.koin.externalMigrationPresentation
import piuk.blockchain.android.ui.deleteaccount.koin.deleteAccountModule
import com.blockchain.perps.data.perpsDataModule
import com.blockchain.markets.data.koin.marketsDataModule
import com.blockchain.predictions.data.predictionsDataModule
import com.blockchain.webauth.data.webAuthModule
import com.blockchain.bcpay.data.koin.bcPayDataModule
import com.blockchain.bcpay.presentation.koin.bcpayPresentationModule
import com.blockchain.core.payments.paymentMethodsDataModule
import com.blockchain.toasts.domain.koin.toastsModule
import com.blockchain.settings.koin.settingsModule
import com.blockchain.memes.presentation.memesModule
import com.blockchain.airdrops.data.airdropModule
import com.blockchain.airdrops.presentation.airdropUiModule
import com.blockchain.quests.data.questsDataModule
import com.blockchain.quests.presentation.questsPresentationModule
import com.blockchain.earn.koin.earnModule
import com.blockchain.home.data.koin.homeDataModule
import com.blockchain.home.presentation.wealth.koin.wealthModule
import com.blockchain.domaincomponents.koin.assetsDomainComponentsModule
import com.blockchain.transactions.koin.transactionsModule
import com.blockchain.fiataction.presentation.koin.fiatActionPresentationModule
import com.blockchain.centralizedtrading.koin.centralizedTradingModule
import com.blockchain.prices.koin.pricesModule
import com.blockchain.advancedtrading.koin.advTradingDataModule
import com.blockchain.advancedtrading.koin.advTradingPresentationModule
import com.blockchain.lending.koin.lendingDataModule
import com.blockchain.lending.koin.lendingPresentationModule
import com.blockchain.nfts.nftsModule
import com.blockchain.coinview.presentation.coinviewModule
import piuk.blockchain.android.custodialactivity.custodialActivityModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import piuk.blockchain.android.data.prefs.prefsModule
import piuk.blockchain.android.ui.settings.security.pin.pinModule
import piuk.blockchain.android.ui.start.manualPairingModule
import piuk.blockchain.android.ui.multiapp.multiAppModule
import piuk.blockchain.android.analytics.uiEventsModule
import piuk.blockchain.android.data.store.storeModule
import piuk.blockchain.android.ai.juneAiModule
import timber.log.Timber
import androidx.work.Configuration
import com.blockchain.homescreenwidget.data.homeScreenWidgetModule
import com.blockchain.sharablecards.shareableCardsModule

/**
 * The app's start: logging, then Koin with the modules of every part in the build. This is the
 * one place where modules are registered.
 */
class BlockchainApplication : Application(), Configuration.Provider {

    /** WorkManager starts on its first use with this (the prices widget's refresh worker). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        startKoin {
            androidContext(this@BlockchainApplication)
            properties(
                mapOf(
                    APP_VERSION to packageManager.getPackageInfo(packageName, 0).versionName.orEmpty(),
                    // The public key BC Pay knows the app by; the products share it.
                    BC_PAY_PUBLIC_API_KEY to "bc-pay-android",
                    // The tax-form step's page, which the backend serves (read here, not from the Koin
                    // graph, so that the environment is made when first used).
                    TAXBIT_URL to (System.getProperty(EnvironmentConfig.BASE_URL_PROPERTY)?.ifBlank { null }
                        ?: EnvironmentConfig.DEFAULT_BASE_URL).trimEnd('/') + "/taxbit/",
                )
            )
            modules(appModules)
        }
    }

    companion object {
        private const val APP_VERSION = "app-version"
        private const val BC_PAY_PUBLIC_API_KEY = "bc-pay-public-api-key"
        private const val TAXBIT_URL = "taxbit-url"

        val appModules = listOf(
            prefsModule,
            environmentModule,
            coreModule,
            analyticsModule,
            componentLibModule,
            storeModule,
            apiModule,
            perpsDataModule,
            marketsDataModule,
            predictionsDataModule,
            authDataModule,
            flowLoginDataModule,
            flowLoginPresentationModule,
            googleAuthModule,
            pinModule,
            manualPairingModule,
            toastsModule,
            multiAppModule,
            paymentMethodsDataModule,
            bcPayDataModule,
            bcpayPresentationModule,
            uiEventsModule,
            coincoreModule,
            settingsModule,
            webAuthModule,
            deleteAccountModule,
            sofiModule,
            migrationDomain,
            externalMigrationPresentation,
            memesModule,
            questsDataModule,
            questsPresentationModule,
            airdropModule,
            airdropUiModule,
            homeScreenWidgetModule,
            shareableCardsModule,
            earnModule,
            transactionsModule,
            fiatActionPresentationModule,
            homeDataModule,
            assetsDomainComponentsModule,
            flowsDataModule,
            flowsPresentationModule,
            sumsubDataModule,
            kycProvidersPresentationModule,
            kycCommonPresentationModule,
            centralizedTradingModule,
            pricesModule,
            advTradingDataModule,
            advTradingPresentationModule,
            nftsModule,
            juneAiModule,
            coinviewModule,
            custodialActivityModule,
            lendingDataModule,
            lendingPresentationModule,
            com.blockchain.lending.presentation.koin.loanPresentationModule,
            wealthModule,
            com.blockchain.home.presentation.koin.homeSheetsModule,
            com.blockchain.travelrule.data.travelRuleDataModule,
            com.blockchain.travelrule.presentation.travelRulePresentationModule,
            com.blockchain.home.presentation.onboarding.defi.koin.defiOnboardingModule,
            com.blockchain.tradingoptions.data.tradingOptionsDataModule,
        )
    }
}
