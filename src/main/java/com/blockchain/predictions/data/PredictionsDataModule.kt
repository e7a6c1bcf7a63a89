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
import com.blockchain.core.chains.ethereum.EthMessageSigner
import com.blockchain.predictions.data.trade.PredictionsOrderRepository
import com.blockchain.predictions.domain.trade.PredictionsOrderService
import com.blockchain.predictions.presentation.trade.BuyOutcomeArgs
import com.blockchain.predictions.presentation.trade.BuyOutcomeViewModel
import com.blockchain.predictions.presentation.trade.SellOutcomeArgs
import com.blockchain.predictions.presentation.trade.SellOutcomeViewModel
import com.blockchain.core.chains.ethereum.WalletEthMessageSigner
import com.blockchain.core.eligibility.cache.PredictionsEligibilityStore
import com.blockchain.commonarch.presentation.mviv2.ViewStateCache
import com.blockchain.koin.payloadScope
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.koin.predictionsDashboardCache
import com.blockchain.markets.data.user.AccountSummaryStore
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.markets.domain.wallet.WalletTxClient
import com.blockchain.predictions.data.activity.PredictionsActivitiesRepository
import com.blockchain.predictions.data.activity.PredictionsPositionsActivityStore
import com.blockchain.predictions.data.activity.PredictionsTransfersActivityStore
import com.blockchain.predictions.data.redeem.PredictionsRedeemRepository
import com.blockchain.predictions.data.user.ClosedPositionsStore
import com.blockchain.predictions.data.user.OpenOrdersStore
import com.blockchain.predictions.data.user.PredictionsAccountSummaryClient
import com.blockchain.predictions.data.user.PredictionsPositionsRepository
import com.blockchain.predictions.data.user.PredictionsWalletTxClient
import com.blockchain.predictions.data.user.UserSummaryRepository
import com.blockchain.predictions.data.wallet.Eip712MessageSigner
import com.blockchain.predictions.data.wallet.PredictionsUserOnboardingActivator
import com.blockchain.predictions.domain.activity.PredictionsActivitiesService
import com.blockchain.predictions.domain.redeem.PredictionsRedeemService
import com.blockchain.predictions.domain.user.PredictionsPositionsService
import com.blockchain.predictions.domain.user.UserOnBoardingService
import com.blockchain.predictions.presentation.eventview.EventChartViewModel
import com.blockchain.predictions.presentation.eventview.EventviewViewModel
import com.blockchain.predictions.presentation.search.EventsSearchViewModel
import com.blockchain.predictions.presentation.viewmodel.PredictionsDashboardViewModel
import com.blockchain.predictions.presentation.viewmodel.PredictionsIntroViewModel
import com.blockchain.api.dex.AvailableChainResponse
import com.blockchain.api.predictions.generated.api.FundingApi
import com.blockchain.bcpay.domain.BcPayClient
import com.blockchain.bcpay.domain.BcPayLimits
import com.blockchain.bcpay.domain.BcPayProduct
import com.blockchain.bcpay.domain.koinQualifier
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.koin.defBcPayLimits
import com.blockchain.koin.predictionsBcPayLimits
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError
import com.blockchain.predictions.data.deposit.BcPayPredictionsLimits
import com.blockchain.predictions.data.deposit.PredictionsDepositDexAmountLimits
import com.blockchain.predictions.data.deposit.PredictionsDepositMethodsRepository
import com.blockchain.predictions.data.deposit.PredictionsDepositRepository
import com.blockchain.predictions.data.withdrawals.SupportedAssetsStore
import com.blockchain.predictions.data.withdrawals.PredictionsWithdrawalsRepository
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalTransactionProcessor
import com.blockchain.predictions.domain.withdrawals.PredictionsWithdrawalsService
import com.blockchain.predictions.domain.withdrawals.predictionsWithdrawalTransactionScopeQualifier
import com.blockchain.predictions.presentation.withdrawals.PredictionsBootstrapWithdrawalNavigation
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalConfig
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalEnterAmountViewModel
import com.blockchain.predictions.presentation.withdrawals.PredictionsWithdrawalAssetViewModel
import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet
import kotlinx.coroutines.cancel
import com.blockchain.coincore.SingleAccount
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.koin.predictionsTradingDeposit
import com.blockchain.predictions.data.deposit.TradingDepositAssetRepository
import com.blockchain.predictions.domain.deposit.TradingDepositTransactionProcessor
import com.blockchain.predictions.domain.deposit.predictionsTradingDepositScopeQualifier
import com.blockchain.predictions.presentation.deposit.trading.PredictionsTradingDepositAssetViewModel
import com.blockchain.predictions.presentation.deposit.trading.TradingDepositEnterAmountViewModel
import info.blockchain.balance.CoinNetwork
import org.koin.dsl.onClose
import com.blockchain.predictions.domain.deposit.PredictionsDepositService
import com.blockchain.predictions.domain.transaction.DepositMethodsService
import com.blockchain.predictions.presentation.deposit.DepositFundsViewModel
import com.blockchain.predictions.presentation.positions.AllPositionsViewModel
import com.blockchain.predictions.presentation.activity.AllActivitiesViewModel
import com.blockchain.predictions.presentation.deposit.bcpay.PredictionsBcPayDestinationService
import com.blockchain.store.Fetcher
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import org.koin.dsl.module
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.koin.predictionsDefiDepositAssets
import com.blockchain.koin.predictionsDefiDepositEnterAmount
import com.blockchain.koin.predictionsDefiDepositDexTxProcessor
import com.blockchain.markets.presentation.deposit.DefiDepositEnterAmountViewModel
import com.blockchain.markets.presentation.deposit.DefiDepositInstructedTracker
import java.math.BigDecimal
import unnamed.DepositTxProcessor
import unnamed.DexAccountsService
import unnamed.DexAllowanceService
import unnamed.TransactionUiErrorMapper
import com.blockchain.outcome.Outcome
import com.blockchain.perps.domain.deposit.DepositAddressAndFees
import com.blockchain.perps.domain.deposit.DepositService
import com.blockchain.perps.presentation.deposit.defi.PerpsDefiDepositEnterAmountViewModel
import com.blockchain.predictions.presentation.deposit.PredictionsDefiDepositDestinationProvider
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.walletmode.WalletMode
import com.raltarex.data.DefiDexAccountsRepository
import com.raltarex.domain.DepositInfo
import com.raltarex.domain.DexTransactionProcessor
import info.blockchain.balance.Currency
import org.koin.core.module.dsl.viewModel
import piuk.blockchain.android.data.assetscache.PredictionsDashboardSqlCache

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

    single { PredictionsEligibilityStore(userApi = get()) }
    single { AccountSummaryStore(PredictionsAccountSummaryClient(userApi = get()), MarketFeature.Predictions) }
    single<WalletTxClient> { PredictionsWalletTxClient(walletApi = get()) }
    single<EthMessageSigner> { WalletEthMessageSigner(payloadDataManager = get()) }
    single { Eip712MessageSigner(ethMessageSigner = get()) }
    single<PredictionsRedeemService> { PredictionsRedeemRepository(walletTxClient = get(), eip712MessageSigner = get()) }
    single { PredictionsPositionsActivityStore(api = get()) }
    single { PredictionsTransfersActivityStore(api = get()) }
    single { OpenOrdersStore(userApi = get()) }
    single { SupportedAssetsStore(api = get()) }
    single { ClosedPositionsStore(userApi = get()) }

    // The user's side needs the wallet's Ethereum address, so it lives with the wallet's payload.
    scope(payloadScopeQualifier) {
        scoped { EvmWalletAddress(coincore = get()) }
        scoped<UserOnBoardingService> {
            UserSummaryRepository(
                providersService = get(),
                accountSummaryStore = get(),
                coroutineContext = Dispatchers.IO,
                predictionsLiveService = get(),
                evmWalletAddress = get(),
                onboardingActivator = PredictionsUserOnboardingActivator(
                    scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
                    walletTxClient = get(),
                    eip712MessageSigner = get(),
                    onBoardingFlow = get<PredictionsLiveService>().onBoarding,
                ),
                predictionsEligibilityStore = get(),
                assetCatalogue = get(),
            )
        }
        scoped<PredictionsActivitiesService> {
            PredictionsActivitiesRepository(
                positionsActivityStore = get(),
                transfersActivityStore = get(),
                providersService = get(),
                evmWalletAddress = get(),
                coroutineContext = Dispatchers.IO,
            )
        }
        scoped<PredictionsPositionsService> {
            PredictionsPositionsRepository(
                openOrdersStore = get(),
                closedPositionsStore = get(),
                providersService = get(),
                evmWalletAddress = get(),
                assetCatalogue = get(),
                coroutineContext = Dispatchers.IO,
            )
        }

        scoped<PredictionsDepositService> {
            PredictionsDepositRepository(
                providersService = get(),
                evmWalletAddress = get(),
                fundingApi = get(),
                walletApi = get(),
                assetCatalogue = get(),
                supportedAssetsStore = get(),
                coinNetworksService = get(),
            )
        }
        scoped<DepositMethodsService> {
            PredictionsDepositMethodsRepository(
                userFeaturePermissionService = get(),
                kycService = get(),
                unifiedBalancesService = get(),
                // The chains a DeFi deposit can start from: those the provider takes deposits on.
                availableNetworksStore = InMemoryCacheStoreBuilder().buildKeyed(
                    storeId = "PredictionsDepositChainsStore",
                    fetcher = Fetcher.Keyed.ofOutcome { _: String ->
                        get<ProvidersService>().provider().mapError { it as? Exception ?: Exception(it) }
                            .flatMap { get<FundingApi>().supportedAssets(it.id) }
                            .map { response ->
                                response.supportedAssets.orEmpty().mapNotNull { it.chain }.distinct()
                                    .map { AvailableChainResponse(networkTicker = it) }
                            }
                    },
                    mediator = FreshnessMediator(Freshness.ofDays(1)),
                ),
                coinNetworksService = get(),
                bcPayPaymentMethodsService = get<BcPayClient>(BcPayProduct.PREDICTIONS.koinQualifier()).paymentMethods,
                bcPayEligiblePairsService = get<BcPayClient>(BcPayProduct.PREDICTIONS.koinQualifier()).eligiblePairs,
                googlePayService = get(),
                assetCatalogue = get(),
                coroutineContext = Dispatchers.IO,
            )
        }
        factory { AllPositionsViewModel(liveService = get(), positionsService = get()) }
        factory { AllActivitiesViewModel(activitiesService = get(), notificationTransmitter = get()) }
        factory { DepositFundsViewModel(depositMethodsService = get(), kycService = get()) }
        scoped {
            PredictionsBcPayDestinationService(
                depositService = get(),
                eligiblePairsService = get<BcPayClient>(BcPayProduct.PREDICTIONS.koinQualifier()).eligiblePairs,
                assetCatalogue = get(),
            )
        }
        // The card deposit's limits: the default ones, with at least the provider's minimum deposit.
        scoped<BcPayLimits>(predictionsBcPayLimits) {
            BcPayPredictionsLimits(
                defLimits = get(defBcPayLimits),
                depositService = get(),
                exchangeRatesDataManager = get(),
            )
        }

        // The screens of the dashboard, search, event page and intro (the presentation module
        // binds the view models of trading, deposits and withdrawals as well, which are not in).
        scoped<ViewStateCache>(predictionsDashboardCache) {
            PredictionsDashboardSqlCache(viewstateQueries = get(), dispatcher = Dispatchers.IO, json = get())
        }
        factory {
            PredictionsDashboardViewModel(
                defiWalletService = get(),
                onboardingService = get(),
                userOnBoardingService = get(),
                predictionsRedeemService = get(),
                predictionsLiveService = get(),
                predictionsActivitiesService = get(),
                predictionsPositionsService = get(),
                providersService = get(),
                eventsService = get(),
                featuredOutcomeService = get(),
                toastService = get(),
                environmentConfig = get(),
                notificationReceiver = get(),
                cache = get(predictionsDashboardCache),
                json = get(),
                assetCatalogue = get(),
            )
        }
        factory { PredictionsIntroViewModel(onboardingService = get()) }
        factory { EventsSearchViewModel(eventsService = get()) }
        factory { (eventId: String) ->
            EventviewViewModel(eventId, get(), get(), get(), get())
        }
        scoped<PredictionsOrderService> {
            PredictionsOrderRepository(
                walletApi = get(),
                providersService = get(),
                evmWalletAddress = get(),
                ethMessageSigner = get(),
                notificationTransmitter = get(),
            )
        }
        factory { (args: BuyOutcomeArgs) ->
            BuyOutcomeViewModel(
                args = args,
                eventsService = get(),
                liveService = get(),
                orderService = get(),
                userOnBoardingService = get(),
                inputFormatChecker = get(),
                assetCatalogue = get(),
            )
        }
        factory { (args: SellOutcomeArgs) ->
            SellOutcomeViewModel(
                args = args,
                orderService = get(),
                liveService = get(),
                inputFormatChecker = get(),
                assetCatalogue = get(),
            )
        }
        factory { (conditionIds: List<String>, outcomeIds: List<String>) ->
            EventChartViewModel(
                conditionIds = conditionIds,
                trackedOutcomeIds = outcomeIds.toSet(),
                priceHistoryService = get(),
                predictionsLiveService = get(),
                featuredOutcomeService = get(),
            )
        }
        scoped<PredictionsWithdrawalsService> {
            PredictionsWithdrawalsRepository(
                supportedAssetsStore = get(),
                fundingApi = get(),
                walletApi = get(),
                providersService = get(),
                coincore = get(),
                assetCatalogue = get(),
                eip712MessageSigner = get(),
                evmWalletAddress = get(),
            )
        }
        scoped { PredictionsBootstrapWithdrawalNavigation(service = get()) }
        // The trading deposit: the trading accounts of the provider's supported assets, then the
        // amount step of the chosen account and network.
        scoped<HomeAccountsService>(predictionsTradingDeposit) {
            TradingDepositAssetRepository(
                coroutineContext = Dispatchers.IO,
                coincore = get(),
                providersService = get(),
                supportedAssetsStore = get(),
                assetCatalogue = get(),
            )
        }
        factory {
            PredictionsTradingDepositAssetViewModel(
                accountsService = get(predictionsTradingDeposit),
                depositService = get(),
                exchangeRates = get(),
            )
        }
        factory { (account: SingleAccount, network: CoinNetwork) ->
            TradingDepositEnterAmountViewModel(account, network, get(), get(), get())
        }
        // The DeFi deposit: the DeFi wallet's funded assets on the chains the DEX takes for
        // predictions, and the amount step (callers pass parametersOf(account)), the perps one
        // with a DEX swap into the predictions collateral token, registered with the provider.
        viewModel<AssetsViewModel>(predictionsDefiDepositAssets) {
            AssetsViewModel(
                walletMode = WalletMode.NON_CUSTODIAL,
                sectionSize = SectionSize.All,
                homeAccountsService = get<HomeAccountsService>(predictionsDefiDepositAssets),
                coincore = get(),
                currencyPrefs = get(),
                exchangeRates = get(),
                notificationReceiver = get(),
                dispatcher = Dispatchers.IO,
            )
        }
        factory(predictionsDefiDepositEnterAmount) { (account: SingleAccount) ->
            val predictionsDeposits = get<PredictionsDepositService>()
            PerpsDefiDepositEnterAmountViewModel(
                source = account,
                inputFormatChecker = get(),
                destinationProvider = PredictionsDefiDepositDestinationProvider(providersService = get(), userOnBoardingService = get()),
                dexAccountService = DefiDexAccountsRepository(),
                exchangeRateDataManager = get(),
                depositService = defiDepositService(predictionsDeposits),
                txProcessor = DexTransactionProcessor(dexApi = get(), assetCatalogue = get(), limits = PredictionsDepositDexAmountLimits(get(), get(), get())),
            )
        }
        // The markets amount step of the same deposit (the first commit's binding under this
        // qualifier), with its DEX processor under predictionsDefiDepositDexTxProcessor.
        factory(predictionsDefiDepositEnterAmount) { (account: SingleAccount) ->
            DefiDepositEnterAmountViewModel(
                account,
                PredictionsDefiDepositDestinationProvider(
                    get(),
                    get(),
                ),
                predictionsDefiDepositDexTxProcessor,
                object : DefiDepositInstructedTracker {
                    override suspend fun track(orderId: String, inputAmount: BigDecimal) {
                    }
                },
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }
        factory(predictionsDefiDepositDexTxProcessor) {
            DepositTxProcessor(
                dex = DexTransactionProcessor(dexApi = get(), assetCatalogue = get(), limits = PredictionsDepositDexAmountLimits(get(), get(), get())),
                exchangeRates = get(),
                depositService = defiDepositService(get()),
            )
        }
        factory { DexAccountsService(coincore = get()) }
        factory { DexAllowanceService(allowanceService = get()) }
        factory { TransactionUiErrorMapper() }
        factory { (wallet: WithdrawalWallet) -> PredictionsWithdrawalAssetViewModel(service = get(), withdrawalWallet = wallet) }
        factory { (config: PredictionsWithdrawalConfig) ->
            PredictionsWithdrawalEnterAmountViewModel(
                config = config,
                inputFormatChecker = get(),
                coinNetworksService = get(),
                assetCatalogue = get(),
                liveService = get(),
                withdrawService = get(),
                coincore = get(),
            )
        }
    }

    // One trading deposit's processor, from the amount screen's start to its end.
    scope(predictionsTradingDepositScopeQualifier) {
        scoped {
            TradingDepositTransactionProcessor(
                depositService = payloadScope.get(),
                assetCatalogue = payloadScope.get(),
                coroutineContext = Dispatchers.IO,
                scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            )
        } onClose { it?.scope?.cancel() }
    }

    // One withdrawal's processor, from the enter-amount screen's start to its end; its coroutines
    // end with the scope.
    scope(predictionsWithdrawalTransactionScopeQualifier) {
        scoped {
            PredictionsWithdrawalTransactionProcessor(
                liveService = payloadScope.get(),
                withdrawalService = payloadScope.get(),
                assetCatalogue = payloadScope.get(),
                scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            )
        } onClose { it?.scope?.cancel() }
    }
}

/** A DeFi deposit registered with predictions once its swap is sent; it has no deposit address. */
private fun defiDepositService(predictionsDeposits: PredictionsDepositService): DepositService = object : DepositService {
    override suspend fun depositAddress(currency: Currency): Outcome<Exception, DepositAddressAndFees> =
        Outcome.Failure(UnsupportedOperationException("No deposit address in a DeFi deposit"))

    override suspend fun registerDeposit(deposit: DepositInfo) = predictionsDeposits.registerDeposit(deposit)
}
