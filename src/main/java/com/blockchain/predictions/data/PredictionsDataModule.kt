package com.blockchain.predictions.data

import com.blockchain.api.getBaseUrl
import com.blockchain.api.predictionsOkHttpClient
import com.blockchain.network.websocket.OkHttpWebSocket
import com.blockchain.predictions.data.events.CategoriesStore
import com.blockchain.predictions.data.events.EventDetailStore
import com.blockchain.predictions.data.events.EventsRepository
import com.blockchain.predictions.data.events.EventsStore
import com.blockchain.predictions.data.events.FeaturedOutcomeRepository
import com.blockchain.predictions.data.onboarding.IntroScreenStore
import com.blockchain.predictions.data.onboarding.OnboardingRepository
import com.blockchain.predictions.data.pricehistory.PriceHistoryRepository
import com.blockchain.predictions.data.pricehistory.PriceHistoryStore
import com.blockchain.predictions.data.providers.PredictionsProvidersClient
import com.blockchain.predictions.data.providers.PredictionsProvidersRepository
import com.blockchain.predictions.data.socket.PredictionsLiveRepository
import com.blockchain.predictions.data.socket.PredictionsWebsocketRequest
import com.blockchain.predictions.data.socket.PredictionsWebsocketResponse
import com.blockchain.predictions.data.socket.predictionsWebSocketJson
import com.blockchain.markets.data.providers.ProvidersRepository
import com.blockchain.markets.data.providers.ProvidersStore
import com.blockchain.markets.domain.MarketFeature
import com.blockchain.predictions.domain.events.EventsService
import com.blockchain.predictions.domain.events.FeaturedOutcomeService
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.onboarding.OnboardingService
import com.blockchain.predictions.domain.pricehistory.PriceHistoryService
import com.blockchain.predictions.domain.providers.ProvidersService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.dsl.module

/**
 * The predictions data layer: the stores over the prediction markets api, the repositories that map
 * them to the domain, and the live socket (prices, the user, onboarding and toasts).
 */
val predictionsDataModule = module {
    single<ProvidersService> {
        PredictionsProvidersRepository(
            ProvidersRepository(ProvidersStore(PredictionsProvidersClient(providersApi = get(), assetCatalogue = get()), MarketFeature.Predictions))
        )
    }

    single { CategoriesStore(marketDataApi = get()) }
    single { EventDetailStore(api = get()) }
    single { EventsStore(api = get()) }
    single<EventsService> {
        EventsRepository(
            marketDataApi = get(),
            categoriesStore = get(),
            eventDetailStore = get(),
            eventsStore = get(),
            coroutineContext = Dispatchers.IO,
            providersService = get(),
            assetCatalogue = get(),
        )
    }
    single<FeaturedOutcomeService> { FeaturedOutcomeRepository() }

    single { PriceHistoryStore(priceHistoryApi = get()) }
    single<PriceHistoryService> {
        PriceHistoryRepository(priceHistoryStore = get(), providersApi = get(), providersService = get())
    }

    single { IntroScreenStore(onboardingApi = get()) }
    single<OnboardingService> {
        OnboardingRepository(introScreenStore = get(), coroutineContext = Dispatchers.IO, dismissRecorder = get())
    }

    single<PredictionsLiveService> {
        PredictionsLiveRepository(
            appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            providersService = get(),
            assetCatalogue = get(),
            socket = OkHttpWebSocket<PredictionsWebsocketRequest, PredictionsWebsocketResponse>(
                client = get(predictionsOkHttpClient),
                url = getBaseUrl("predictions") + "prediction-market/v1/ws",
                encode = { predictionsWebSocketJson.encodeToString(PredictionsWebsocketRequest.serializer(), it) },
                decode = { predictionsWebSocketJson.decodeFromString(PredictionsWebsocketResponse.serializer(), it) },
            ),
        )
    }
}
