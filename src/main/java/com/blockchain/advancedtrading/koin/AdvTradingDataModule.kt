package com.blockchain.advancedtrading.koin

import com.blockchain.advancedtrading.AdvTradingOrderService
import com.blockchain.advancedtrading.AdvTradingOrdersPoll
import com.blockchain.advancedtrading.AdvTradingPairsInfoRepository
import com.blockchain.advancedtrading.AdvTradingPairsStore
import com.blockchain.advancedtrading.AdvTradingRepository
import com.blockchain.advancedtrading.AdvTradingService
import com.blockchain.advancedtrading.store.AdvTradingClosedOrdersStore
import com.blockchain.advancedtrading.store.AdvTradingFeesStore
import com.blockchain.advancedtrading.store.AdvTradingOpenOrdersStore
import com.blockchain.core.advtrading.domain.AdvTradingPairsInfoService
import com.blockchain.featureflag.FeatureFlag
import com.blockchain.koin.payloadScopeQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

/** Advanced trading's flag: on (the app has no remote flags yet). */
val advTradingFeatureFlag = named("advTradingFeatureFlag")

/** Advanced (limit order) trading's data in the signed-in wallet's scope: pairs, fees, orders. */
val advTradingDataModule = module {
    single<FeatureFlag>(advTradingFeatureFlag) {
        object : FeatureFlag {
            override suspend fun coEnabled(): Boolean = true
        }
    }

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
    }
}
