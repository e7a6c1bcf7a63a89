package com.blockchain.api

import com.blockchain.api.adapters.OutcomeCallAdapterFactory
import com.blockchain.api.ai.AiApiInterface
import com.blockchain.api.ai.LeaderboardApi
import com.blockchain.api.services.LeaderboardApiService
import com.blockchain.api.ai.service.AiApiService
import com.blockchain.api.activity.ActivityApi as CustodialActivityApi
import com.blockchain.api.assets.AssetInformationApi
import com.blockchain.api.services.ActivityApiService
import com.blockchain.api.assets.AssetsApi
import com.blockchain.api.autoearn.generated.api.AutoEarnApi
import com.blockchain.api.nabu.generated.api.BalancesApi
import com.blockchain.api.prices.PricesApi
import com.blockchain.api.simplebuy.SimpleBuyPairsApi
import com.blockchain.api.savings.SavingsApi
import com.blockchain.api.services.SavingsApiService
import com.blockchain.api.selfcustody.ArtifactsApi
import com.blockchain.api.selfcustody.SelfCustodyBalancesApi
import com.blockchain.api.kyc.KycApi
import com.blockchain.api.services.FlowsApiService
import com.blockchain.api.services.KycApiService
import com.blockchain.api.services.ProveApiService
import com.blockchain.api.services.SumsubApiService
import com.blockchain.api.predictions.generated.model.predictionsActivitySubItemSerializer
import com.blockchain.api.selfcustody.activity.selfCustodyActivitySerializers
import com.blockchain.api.serializers.BigDecimalSerializer
import com.blockchain.api.serializers.BigIntegerSerializer
import com.blockchain.api.services.SelfCustodyServiceAuthCredentials
import com.blockchain.api.serializers.UUIDSerializer
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.api.authenticators.SharedKeyAuthenticator
import com.blockchain.api.predictions.PredictionsAuthApi
import com.blockchain.api.predictions.generated.api.ActivityApi
import com.blockchain.api.predictions.generated.api.MarketDataApi
import com.blockchain.api.predictions.generated.api.OnboardingApi
import com.blockchain.api.predictions.generated.api.ProvidersApi
import com.blockchain.api.predictions.generated.api.UserApi
import com.blockchain.api.predictions.generated.api.WalletApi
import com.blockchain.koin.authOkHttpClient
import com.blockchain.koin.kotlinJsonConverterFactory
import com.blockchain.network.interceptor.AuthHeaderProvider
import com.blockchain.network.interceptor.AuthInterceptor
import java.math.BigDecimal
import java.math.BigInteger
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import com.blockchain.api.services.AdvTradingApiService
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** The Retrofit of the main backend (nabu). */
val nabuApi: StringQualifier = named("nabuApi")

/** The Retrofit of the AI assistant's service. */
val aiApi: StringQualifier = named("aiApi")

/** The Retrofit of the wallet service (sessions, wallet payloads, PIN store, settings). */
val walletApi: StringQualifier = named("walletApi")

/** The Retrofit of the unified self-custody balance service. */
val selfCustodyApi: StringQualifier = named("selfCustodyApi")

/** The Retrofit of the perps service (markets, account summaries, onboarding transactions). */
val perpsRetrofit: StringQualifier = named("perpsApi")

/** The client of the prediction markets service: the authenticated one, re-opening its session on a 401. */
val predictionsOkHttpClient: StringQualifier = named("predictionsOkHttpClient")

/** The Retrofit of the prediction markets service (events, prices, the user's account, onboarding). */
val predictionsRetrofit: StringQualifier = named("predictionsApi")
/** The Retrofit of the exchange's advanced (limit order) trading. */
val advTradingApi: StringQualifier = named("advTradingApi")

/**
 * The base URL of the backend service [name]: the environment's one base URL followed by the
 * service, e.g. `<base>/nabu-api/`.
 */
fun Scope.getBaseUrl(name: String): String = get<EnvironmentConfig>().baseUrl.trimEnd('/') + "/$name/"

/**
 * The network layer: the Json of the DTOs, the authenticated client, a Retrofit per backend
 * service, and the APIs and services made from them.
 */
val apiModule = module {
    single {
        Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            serializersModule = SerializersModule {
                contextual(BigDecimal::class, BigDecimalSerializer)
                contextual(BigInteger::class, BigIntegerSerializer)
                contextual(UUID::class, UUIDSerializer)
                predictionsActivitySubItemSerializer()
                selfCustodyActivitySerializers()
            }
        }
    }

    single(kotlinJsonConverterFactory) { get<Json>().asConverterFactory("application/json".toMediaType()) }

    single { OutcomeCallAdapterFactory() }

    single { SelfCustodyServiceAuthCredentials(get()) }

    single(authOkHttpClient) {
        val koin = getKoin()
        OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor { koin.getOrNull<AuthHeaderProvider>()?.authHeader() })
            .build()
    }

    single(nabuApi) { createRetrofit(getBaseUrl("nabu-api")) }

    single(aiApi) { createRetrofit(getBaseUrl("ai-api")) }

    single(walletApi) { createRetrofit(getBaseUrl("wallet")) }

    single(selfCustodyApi) { createRetrofit(getBaseUrl("wallet-pubkey")) }

    single(perpsRetrofit) { createRetrofit(getBaseUrl("perps")) }

    single { get<Retrofit>(perpsRetrofit).create(com.blockchain.api.perps.PerpsApi::class.java) }

    single(predictionsOkHttpClient) {
        get<OkHttpClient>(authOkHttpClient).newBuilder()
            .authenticator(SharedKeyAuthenticator(PredictionsAuthApi::class))
            .build()
    }

    single(predictionsRetrofit) { createRetrofit(getBaseUrl("predictions"), get(predictionsOkHttpClient)) }

    single { get<Retrofit>(predictionsRetrofit).create(PredictionsAuthApi::class.java) }

    single { get<Retrofit>(predictionsRetrofit).create(MarketDataApi::class.java) }

    single { get<Retrofit>(predictionsRetrofit).create(OnboardingApi::class.java) }

    single { get<Retrofit>(predictionsRetrofit).create(ProvidersApi::class.java) }

    single { get<Retrofit>(predictionsRetrofit).create(UserApi::class.java) }

    single { get<Retrofit>(predictionsRetrofit).create(ActivityApi::class.java) }

    single { get<Retrofit>(predictionsRetrofit).create(WalletApi::class.java) }

    single { get<Retrofit>(predictionsRetrofit).create(com.blockchain.api.predictions.generated.api.FundingApi::class.java) }

    single { get<Retrofit>(predictionsRetrofit).create(com.blockchain.api.predictions.funding.PredictionsFundingApi::class.java) }

    single { get<Retrofit>(aiApi).create(AiApiInterface::class.java) }
    single { get<Retrofit>(aiApi).create(LeaderboardApi::class.java) }

    single { get<Retrofit>(nabuApi).create(BalancesApi::class.java) }
    single { get<Retrofit>(nabuApi).create(com.blockchain.api.dex.DexApi::class.java) }

    single { get<Retrofit>(nabuApi).create(com.blockchain.api.products.ProductsApi::class.java) }

    single { get<Retrofit>(nabuApi).create(AutoEarnApi::class.java) }

    single { get<Retrofit>(nabuApi).create(com.blockchain.api.earn.EarnRewardsApi::class.java) }

    single { get<Retrofit>(nabuApi).create(PricesApi::class.java) }

    single { get<Retrofit>(nabuApi).create(SimpleBuyPairsApi::class.java) }

    single { get<Retrofit>(nabuApi).create(com.blockchain.api.nabu.generated.api.BrokerageApi::class.java) }

    single { get<Retrofit>(nabuApi).create(com.blockchain.api.centralizedtrading.CentralizedTradingApi::class.java) }
    single { get<Retrofit>(nabuApi).create(com.blockchain.api.recurringbuy.RecurringBuyApi::class.java) }

    single { get<Retrofit>(nabuApi).create(com.blockchain.api.exchangemigration.ExchangeMigrationApi::class.java) }
    // The options of the derivatives service.
    single { get<Retrofit>(nabuApi).create(com.blockchain.api.tradingoptions.generated.api.OptionsApi::class.java) }
    single { get<Retrofit>(nabuApi).create(com.blockchain.api.tradingoptions.generated.api.ProvidersApi::class.java) }
    single { get<Retrofit>(nabuApi).create(com.blockchain.api.tradingoptions.generated.api.UserApi::class.java) }

    single(advTradingApi) { createRetrofit(getBaseUrl("trading")) }

    single {
        AdvTradingApiService(
            get<Retrofit>(advTradingApi).create(com.blockchain.api.trading.AdvTradingApi::class.java),
            get<Retrofit>(advTradingApi).create(com.blockchain.api.services.AdvTradingFeesApi::class.java),
        )
    }
    single { get<Retrofit>(nabuApi).create(SavingsApi::class.java) }

    single { SavingsApiService(get()) }

    single { get<Retrofit>(nabuApi).create(AssetsApi::class.java) }

    single { get<Retrofit>(nabuApi).create(AssetInformationApi::class.java) }

    single { get<Retrofit>(nabuApi).create(CustodialActivityApi::class.java) }

    single { ActivityApiService(get()) }

    single { get<Retrofit>(selfCustodyApi).create(SelfCustodyBalancesApi::class.java) }

    single { get<Retrofit>(nabuApi).create(com.blockchain.api.receive.CustodialReceiveAddressApi::class.java) }

    single { get<Retrofit>(selfCustodyApi).create(com.blockchain.api.receive.SelfCustodyReceiveAddressApi::class.java) }
    single { get<Retrofit>(selfCustodyApi).create(ArtifactsApi::class.java) }

    single { AiApiService(get()) }
    single { LeaderboardApiService(get()) }

    single { get<Retrofit>(nabuApi).create(KycApi::class.java) }
    single { get<Retrofit>(nabuApi).create(com.blockchain.api.travelrule.TravelRuleApi::class.java) }

    single { FlowsApiService(get()) }

    single { SumsubApiService(get()) }

    single { ProveApiService(get()) }

    single { KycApiService(get()) }

    single { get<Retrofit>(nabuApi).create(com.blockchain.api.quests.TradingQuestsApi::class.java) }

    single { com.blockchain.api.services.TradingQuestsApiService(get()) }

    single { get<Retrofit>(perpsRetrofit).create(com.blockchain.api.quests.PerpsQuestsApi::class.java) }

    single { get<Retrofit>(selfCustodyApi).create(com.blockchain.api.selfcustody.MidnightRedeemApi::class.java) }
    single { get<Retrofit>(selfCustodyApi).create(com.blockchain.api.selfcustody.EvmPushApi::class.java) }
    single { get<Retrofit>(selfCustodyApi).create(com.blockchain.api.dex.TokenAllowanceApi::class.java) }

    single { com.blockchain.api.services.WalletPublicKeyService(get(), get()) }

    single { get<Retrofit>(nabuApi).create(com.blockchain.api.lending.LendingApi::class.java) }

    single { get<Retrofit>(nabuApi).create(com.blockchain.api.lending.DefiLendingApi::class.java) }
    single { com.blockchain.api.services.LendingApiService(get(), get(), get()) }

    single { get<Retrofit>(nabuApi).create(com.blockchain.api.eligibilityaction.EligibilityActionApi::class.java) }

    single { com.blockchain.api.services.EligibilityActionApiService(get(), get()) }

    single { get<Retrofit>(nabuApi).create(com.blockchain.api.eligibilitylimits.EligibilityLimitsApi::class.java) }

    single { com.blockchain.api.services.EligibilityLimitsApiService(get(), get()) }
}

private fun Scope.createRetrofit(baseUrl: String, client: OkHttpClient = get(authOkHttpClient)): Retrofit =
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addCallAdapterFactory(get<OutcomeCallAdapterFactory>())
        .addConverterFactory(get(kotlinJsonConverterFactory))
        .build()
