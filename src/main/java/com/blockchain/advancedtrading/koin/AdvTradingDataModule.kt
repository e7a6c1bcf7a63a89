package com.blockchain.advancedtrading.koin

import com.blockchain.advancedtrading.AdvTradingOrderService
import com.blockchain.advancedtrading.ExchangeMigrationRepository
import com.blockchain.advancedtrading.ExchangeMigrationService
import com.blockchain.advancedtrading.AdvTradingPriceRepository
import com.blockchain.advancedtrading.AdvTradingPriceService
import com.blockchain.advancedtrading.ResponseContainer
import com.blockchain.api.advancedtrading.price.AdvTradingPriceRequest
import com.blockchain.api.advancedtrading.price.AdvTradingPriceResponse
import com.blockchain.api.getBaseUrl
import com.blockchain.koin.authOkHttpClient
import com.blockchain.network.websocket.OkHttpWebSocket
import kotlinx.serialization.json.Json
import com.blockchain.advancedtrading.AdvTradingOrdersPoll
import com.blockchain.advancedtrading.AdvTradingPairsInfoRepository
import com.blockchain.advancedtrading.AdvTradingPairsStore
import com.blockchain.advancedtrading.AdvTradingRepository
import com.blockchain.advancedtrading.AdvTradingService
import com.blockchain.advancedtrading.store.AdvTradingClosedOrdersStore
import com.blockchain.advancedtrading.store.AdvTradingFeesStore
import com.blockchain.advancedtrading.store.AdvTradingOpenOrdersStore
import com.blockchain.core.advtrading.domain.AdvTradingPairsInfoService
import com.blockchain.advancedtrading.AdvTradingPrefs
import com.blockchain.advancedtrading.AdvTradingPrefsImpl
import com.blockchain.domaincomponents.advtrading.activity.AdvTradingActivityViewModel
import com.blockchain.domaincomponents.advtrading.price.AdvTradingPriceViewModel
import info.blockchain.balance.Currency
import info.blockchain.balance.CurrencyPair
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.koin.payloadScopeQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

/** The price socket's messages: the request's channel is a default, so defaults are written. */
private val priceJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

/** Advanced trading's flag: on (the app has no remote flags yet). */
val advTradingFeatureFlag = named("advTradingFeatureFlag")

/** Advanced (limit order) trading's data in the signed-in wallet's scope: pairs, fees, orders. */
val advTradingDataModule = module {
    single<FeatureFlag>(advTradingFeatureFlag) {
        object : FeatureFlag {
            override suspend fun coEnabled(): Boolean = true
        }
    }

    single<AdvTradingPrefs> { AdvTradingPrefsImpl(get()) }

    scope(payloadScopeQualifier) {
        scoped { AdvTradingPairsStore(get()) }
        scoped { AdvTradingFeesStore(get()) }
        scoped { AdvTradingOpenOrdersStore(get()) }
        scoped { AdvTradingClosedOrdersStore(get()) }
        scoped { AdvTradingOrdersPoll(get(), get()) }
        scoped<AdvTradingPairsInfoService> { AdvTradingPairsInfoRepository(get(), get()) }
        scoped {
            AdvTradingRepository(
                advTradingPairsInfoService = get(),
                advTradingFeesStore = get(),
                advTradingOpenOrdersStore = get(),
                advTradingClosedOrdersStore = get(),
                advTradingApiService = get(),
                advTradingOrdersPoll = get(),
                tradingFF = get(advTradingFeatureFlag),
                assetCatalogue = get(),
                coincore = get(),
                notificationTransmitter = get(),
                logger = get(),
            )
        } binds arrayOf(AdvTradingService::class, AdvTradingOrderService::class)
        factory { (currency: Currency?) -> AdvTradingActivityViewModel(currency, get()) }
        factory { (pair: CurrencyPair) -> AdvTradingPriceViewModel(pair, get()) }
        scoped<ExchangeMigrationService> { ExchangeMigrationRepository(get(), get()) }
        scoped<AdvTradingPriceService> {
            AdvTradingPriceRepository(
                OkHttpWebSocket(
                    client = get(authOkHttpClient),
                    url = getBaseUrl("trading") + "ws",
                    encode = { priceJson.encodeToString(AdvTradingPriceRequest.serializer(), it) },
                    decode = { text ->
                        val response = priceJson.decodeFromString(AdvTradingPriceResponse.serializer(), text)
                        if (response.event == "snapshot" || response.event == "updated") {
                            ResponseContainer.Data(response)
                        } else {
                            ResponseContainer.Ignored
                        }
                    },
                )
            )
        }
    }
}
