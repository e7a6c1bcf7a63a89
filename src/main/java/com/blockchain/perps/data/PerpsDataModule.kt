package com.blockchain.perps.data

import com.blockchain.perps.presentation.deposit.trading.PerpsTradingDepositEnterAmountViewModel
import com.blockchain.perps.domain.deposit.perpsTradingDepositScopeQualifier
import com.blockchain.perps.domain.deposit.TradingDepositTransactionProcessor
import com.blockchain.coincore.SingleAccount
import com.blockchain.perps.data.withdrawals.WithdrawalsRepository
import com.blockchain.perps.domain.transaction.WithdrawalWallet
import com.blockchain.perps.domain.withdrawals.PerpsWithdrawalsService
import com.blockchain.perps.domain.withdrawals.WithdrawalTransactionProcessor
import com.blockchain.perps.domain.withdrawals.withdrawalTransactionScopeQualifier
import com.blockchain.perps.presentation.WithdrawalInitConfig
import com.blockchain.perps.presentation.withdrawals.BootstrapWithdrawalNavigation
import com.blockchain.perps.presentation.withdrawals.WithdrawalAssetViewModel
import com.blockchain.perps.presentation.withdrawals.WithdrawalEnterAmountViewModel
import com.blockchain.perps.data.markets.MarketsRepository
import com.blockchain.perps.data.markets.MarketsStore
import com.blockchain.perps.data.user.AccountSummaryStore
import com.blockchain.perps.data.user.ProvidersStore
import com.blockchain.perps.domain.markets.MarketsService
import com.blockchain.api.getBaseUrl
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.network.websocket.OkHttpWebSocket
import com.blockchain.perps.data.intro.IntroScreenRepository
import com.blockchain.perps.data.intro.IntroScreenStore
import com.blockchain.perps.data.socket.PerpsLiveRepository
import com.blockchain.perps.data.socket.PerpsWebsocketRequest
import com.blockchain.perps.data.socket.PerpsWebsocketResponse
import com.blockchain.perps.data.socket.perpsWebSocketJson
import com.blockchain.perps.data.user.UserSummaryRepository
import com.blockchain.perps.domain.intro.IntroScreenService
import com.blockchain.perps.domain.providers.ProvidersService
import com.blockchain.perps.domain.user.UserOnBoardingService
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.presentation.viewmodel.MarketDetailsViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsDashboardViewModel
import com.blockchain.perps.presentation.viewmodel.PerpsIntroViewModel
import com.blockchain.perps.presentation.viewmodel.PositionDetailsViewModel
import com.blockchain.presentation.screensections.SectionSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.onClose
import com.blockchain.koin.payloadScope
import com.blockchain.perps.data.liquidation.LiquidationRepository
import com.blockchain.perps.data.liquidation.LiquidationStore
import com.blockchain.perps.data.orders.PerpsFeesStore
import com.blockchain.perps.data.orders.PerpsOrdersRepository
import com.blockchain.perps.domain.liquidation.LiquidationService
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.positions.FeesService
import com.blockchain.perps.domain.positions.PerpsOrdersService
import com.blockchain.perps.domain.positions.PositionTransactionProcessor
import com.blockchain.perps.domain.positions.perpsOpenPositionScopeQualifier
import com.blockchain.perps.domain.user.PositionSide
import com.blockchain.perps.presentation.analytics.PerpsAttributionTracker
import com.blockchain.perps.presentation.viewmodel.OpenPositionConfirmationViewModel
import com.blockchain.perps.presentation.viewmodel.OpenPositionEnterAmountViewModel
import kotlinx.coroutines.cancel
import com.blockchain.perps.domain.positions.UpdateMarginTransactionProcessor
import com.blockchain.perps.domain.positions.perpsUpdateMarginScopeQualifier
import com.blockchain.perps.domain.transaction.UpdateMargin
import com.blockchain.perps.presentation.manage.UpdateMarginEnterAmountViewModel
import com.blockchain.perps.presentation.viewmodel.FlipPositionViewModel
import com.blockchain.perps.presentation.manage.IncreasePositionSizeEnterAmountViewModel
import com.blockchain.perps.presentation.manage.PartialCloseEnterAmountViewModel
import com.blockchain.perps.presentation.viewmodel.LimitOrderDetailViewModel
import unnamed.LimitOrderArgs
import org.koin.dsl.module
import org.koin.core.module.dsl.viewModel
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.koin.perpsTradingDeposit
import com.blockchain.koin.perpsDeposit
import com.blockchain.koin.perpsBcPayLimits
import com.blockchain.koin.defBcPayLimits
import com.blockchain.bcpay.domain.BcPayLimits
import com.blockchain.perps.data.deposit.BcPayPerpsLimits
import com.blockchain.koin.perpsDefiDepositAssets
import com.blockchain.home.domain.HomeAccountsService
import com.blockchain.perps.presentation.deposit.defi.PerpsDefiDepositDestinationProvider
import com.blockchain.perps.presentation.deposit.defi.PerpsDefiDepositEnterAmountViewModel
import com.raltarex.data.DefiDexAccountsRepository
import com.raltarex.domain.DexTransactionProcessor
import com.raltarex.domain.NoLimits
import com.blockchain.perps.data.deposit.DepositAddressStore
import com.blockchain.perps.data.deposit.RegisterDepositRepository
import com.blockchain.perps.data.deposit.TradingDepositAssetRepository
import com.blockchain.perps.domain.deposit.DepositService
import com.blockchain.walletmode.WalletMode
import com.blockchain.api.dex.AvailableChainResponse
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.outcome.map
import com.blockchain.perps.data.deposit.DepositMethodsRepository
import com.blockchain.perps.domain.transaction.DepositMethodsService
import com.blockchain.perps.presentation.viewmodel.DepositFundsViewModel
import com.blockchain.store.Fetcher
import com.blockchain.store.impl.Freshness
import com.blockchain.store.impl.FreshnessMediator
import com.blockchain.perps.data.activity.PerpsActivitiesRepository
import com.blockchain.perps.data.activity.PerpsActivitiesStore
import com.blockchain.perps.data.activity.PerpsOrdersStore
import com.blockchain.perps.data.activity.PerpsTradesStore
import com.blockchain.perps.data.activity.PerpsTransfersStore
import com.blockchain.perps.domain.activity.PerpsActivitiesService
import com.blockchain.perps.presentation.viewmodel.PerpsActivityViewModel
import com.blockchain.perps.presentation.TpSlMode
import com.blockchain.perps.presentation.viewmodel.AutoClosePositionViewModel

/**
 * The perps data layer: the stores over the perps api and the repositories that map them to the
 * domain, the live socket (prices, candles and the user), and the view models of the perps screens.
 */
val perpsDataModule = module {
    single { MarketsStore(perpsApi = get()) }
    single { ProvidersStore(perpsApi = get()) }
    single { AccountSummaryStore(perpsApi = get()) }
    single<MarketsService> { MarketsRepository(marketsStore = get()) }

    single { IntroScreenStore(perpsApi = get()) }
    single { LiquidationStore(perpsApi = get()) }
    single { PerpsFeesStore(perpsApi = get()) }
    single { PerpsActivitiesStore(perpsApi = get()) }
    single { PerpsTradesStore(perpsApi = get()) }
    single { PerpsOrdersStore(perpsApi = get()) }
    single { PerpsTransfersStore(perpsApi = get()) }
    factory {
        PerpsAttributionTracker(
            analytics = get(), deepLinkAnalytics = get(), remoteConfigService = get(), perpsPrefs = get(), remoteLogger = get()
        )
    }
    single<IntroScreenService> {
        IntroScreenRepository(introScreenStore = get(), coroutineContext = Dispatchers.IO, perpsPrefs = get())
    }

    single<PrepsLiveService> {
        PerpsLiveRepository(
            scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            selfCustodyServiceAuthCredentials = get(),
            nabuToken = get(),
            nabuDataManager = get(),
            marketsService = get(),
            socket = OkHttpWebSocket<PerpsWebsocketRequest, PerpsWebsocketResponse>(
                client = OkHttpClient(),
                url = getBaseUrl("perps") + "ws",
                encode = { perpsWebSocketJson.encodeToString(PerpsWebsocketRequest.serializer(), it) },
                decode = { perpsWebSocketJson.decodeFromString(PerpsWebsocketResponse.serializer(), it) },
            ),
        )
    }

    // The user's side needs the wallet's Ethereum address, so it lives with the wallet's payload.
    scope(payloadScopeQualifier) {
        scoped {
            UserSummaryRepository(
                providersStore = get(),
                marketsService = get(),
                accountSummaryStore = get(),
                coroutineContext = Dispatchers.IO,
                perpsApi = get(),
                perpsLiveService = get(),
                ethMessageSigner = get(),
                coincore = get(),
                assetCatalogue = get(),
            )
        } binds arrayOf(UserOnBoardingService::class, ProvidersService::class)
        // The card deposit's limits: the default ones, with at least the SOL deposit token's minimum.
        scoped<BcPayLimits>(perpsBcPayLimits) { BcPayPerpsLimits(defLimits = get(defBcPayLimits), exchangeRatesDataManager = get(), providersService = get()) }

        // The dashboard: callers pass parametersOf(size, initLiveUpdates) in that order.
        factory { (size: SectionSize, initLiveUpdates: Boolean) ->
            PerpsDashboardViewModel(
                marketsService = get(),
                perpsLiveService = get(),
                userOnBoardingService = get(),
                marketsSectionSize = size,
                initLiveUpdates = initLiveUpdates,
                introScreenService = get(),
                bootstrapWithdrawalNavigation = get(),
            )
        }
        factory { (marketId: String) ->
            MarketDetailsViewModel(
                marketsService = get(),
                providersService = get(),
                marketId = marketId,
                perpsLiveService = get(),
            )
        }
        factory { PerpsIntroViewModel(introScreenService = get()) }

        // The activity of the user, of each kind, page by page.
        scoped<PerpsActivitiesService> {
            PerpsActivitiesRepository(
                perpsActivitiesStore = get(),
                perpsTradesStore = get(),
                perpsOrdersStore = get(),
                perpsTransfersStore = get(),
                coroutineContext = Dispatchers.IO,
                providersService = get(),
                evmWalletAddress = get(),
            )
        }
        factory { PerpsActivityViewModel(perpsActivitiesService = get()) }

        // The deposit picker: which ways of funding the perps account the user has now.
        scoped<DepositMethodsService> {
            DepositMethodsRepository(
                userFeaturePermissionService = get(),
                tradingService = get(),
                unifiedBalancesService = get(),
                kycService = get(),
                // The chains a DeFi deposit can start from: those of the provider's collateral tokens.
                availableNetworksStore = InMemoryCacheStoreBuilder().buildKeyed(
                    storeId = "PerpsDepositChainsStore",
                    fetcher = Fetcher.Keyed.ofOutcome { _: String ->
                        get<ProvidersService>().provider().map { provider ->
                            provider.collateralTokens.map { it.chain }.distinct().map { AvailableChainResponse(networkTicker = it) }
                        }
                    },
                    mediator = FreshnessMediator(Freshness.ofDays(1)),
                ),
                coinNetworksService = get(),
                coroutineContext = Dispatchers.IO,
            )
        }
        factory { DepositFundsViewModel(service = get()) }

        // The QR and trading deposits: the provider's deposit address of an asset, and the assets
        // of the trading account the provider takes.
        scoped<DepositService> {
            RegisterDepositRepository(
                providersService = get(),
                evmWalletAddress = get(),
                perpsApi = get(),
                depositAddressStore = DepositAddressStore(perpsApi = get()),
            )
        }
        viewModel<AssetsViewModel>(perpsTradingDeposit) {
            AssetsViewModel(
                walletMode = WalletMode.CUSTODIAL,
                sectionSize = SectionSize.All,
                homeAccountsService = TradingDepositAssetRepository(
                    coroutineContext = Dispatchers.IO,
                    coincore = get(),
                    providersService = get(),
                ),
                coincore = get(),
                currencyPrefs = get(),
                exchangeRates = get(),
                notificationReceiver = get(),
                dispatcher = Dispatchers.IO,
            )
        }

        // The DeFi deposit: the DeFi wallet's funded assets on the provider's chains, and the
        // amount step (callers pass parametersOf(account)), a DEX swap into the collateral token.
        viewModel<AssetsViewModel>(perpsDeposit) {
            AssetsViewModel(
                walletMode = WalletMode.NON_CUSTODIAL,
                sectionSize = SectionSize.All,
                homeAccountsService = get<HomeAccountsService>(perpsDefiDepositAssets),
                coincore = get(),
                currencyPrefs = get(),
                exchangeRates = get(),
                notificationReceiver = get(),
                dispatcher = Dispatchers.IO,
            )
        }
        factory { (account: SingleAccount) ->
            PerpsDefiDepositEnterAmountViewModel(
                source = account,
                inputFormatChecker = get(),
                destinationProvider = PerpsDefiDepositDestinationProvider(providerService = get()),
                dexAccountService = DefiDexAccountsRepository(),
                exchangeRateDataManager = get(),
                depositService = get(),
                txProcessor = DexTransactionProcessor(dexApi = get(), assetCatalogue = get(), limits = NoLimits),
            )
        }

        // The trading deposit's amount step: callers pass parametersOf(account).
        factory { (account: SingleAccount) ->
            PerpsTradingDepositEnterAmountViewModel(
                depositAccount = account,
                exchangeRateDataManager = get(),
                inputFormatChecker = get(),
                assetCatalogue = get(),
            )
        }

        scoped<LiquidationService> {
            LiquidationRepository(
                coroutineContext = Dispatchers.IO,
                liquidationStore = get(),
                providerService = get(),
                evmWalletAddress = get(),
                assetCatalogue = get(),
            )
        }
        scoped {
            PerpsOrdersRepository(
                perpsApi = get(),
                providersService = get(),
                coroutineContext = Dispatchers.IO,
                notificationTransmitter = get(),
                evmWalletAddress = get(),
                perpsFeesStore = get(),
                assetCatalogue = get(),
                perpsLiveService = get(),
            )
        } binds arrayOf(PerpsOrdersService::class, FeesService::class)
        factory { (symbol: String) ->
            FlipPositionViewModel(
                symbol = symbol,
                ordersService = get(),
                marketService = get(),
                perpsLiveService = get(),
                feesService = get(),
            )
        }
        // Adding to and partly closing the position of a market: callers pass parametersOf(symbol).
        factory { (symbol: String) ->
            IncreasePositionSizeEnterAmountViewModel(symbol, get(), get(), get(), get(), get())
        }
        factory { (symbol: String) ->
            PartialCloseEnterAmountViewModel(symbol, get(), get(), get(), get(), get())
        }
        // A limit order's detail: callers pass parametersOf(args).
        factory { (args: LimitOrderArgs) -> LimitOrderDetailViewModel(args, get(), get(), get(), get()) }
        // A margin update: callers pass parametersOf(mode, symbol) in that order.
        factory { (mode: UpdateMargin, symbol: String) ->
            UpdateMarginEnterAmountViewModel(
                mode = mode,
                symbol = symbol,
                inputFormatChecker = get(),
                assetCatalogue = get(),
            )
        }
        // Opening a position: callers pass parametersOf(side, market) in that order.
        factory { (side: PositionSide, market: Market) ->
            OpenPositionEnterAmountViewModel(
                side = side,
                market = market,
                perpsLiveService = get(),
                marketsService = get(),
                liquidationService = get(),
                providersService = get(),
                inputFormatChecker = get(),
                assetCatalogue = get(),
            )
        }
        factory { (positionId: String) ->
            PositionDetailsViewModel(perpsLiveService = get(), positionId = positionId)
        }

        // Withdrawals: the destinations the perps balance may go to, a quote, then the signed swap.
        scoped<PerpsWithdrawalsService> {
            WithdrawalsRepository(
                providersService = get(),
                coincore = get(),
                assetCatalogue = get(),
                perpsApi = get(),
                ethMessageSigner = get(),
                evmWalletAddress = get(),
            )
        }
        scoped { BootstrapWithdrawalNavigation(service = get()) }
        factory { (wallet: WithdrawalWallet) -> WithdrawalAssetViewModel(service = get(), withdrawalWallet = wallet) }
        // The amount screen: callers pass parametersOf(config).
        factory { (config: WithdrawalInitConfig) ->
            WithdrawalEnterAmountViewModel(
                config = config,
                inputFormatChecker = get(),
                coinNetworksService = get(),
                assetCatalogue = get(),
                perpsLiveService = get(),
                withdrawService = get(),
                coincore = get(),
            )
        }
    }

    // One trading deposit: its processor lives until the amount screen closes the scope.
    scope(perpsTradingDepositScopeQualifier) {
        scoped {
            TradingDepositTransactionProcessor(
                depositService = payloadScope.get(),
                providersService = payloadScope.get(),
                assetCatalogue = get(),
                coroutineContext = Dispatchers.IO,
                scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            )
        } onClose { it?.scope?.cancel() }
    }

    // One withdrawal: its processor lives until the amount screen closes the scope.
    scope(withdrawalTransactionScopeQualifier) {
        scoped {
            WithdrawalTransactionProcessor(
                perpsLiveService = get(),
                withdrawalService = payloadScope.get(),
                providersService = payloadScope.get(),
                assetCatalogue = get(),
                scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            )
        } onClose { it?.scope?.cancel() }
    }

    // One position being opened: its transaction processor, shared by the amount screen, the
    // leverage sheet and the confirmation, lives until the amount screen closes the scope.
    scope(perpsOpenPositionScopeQualifier) {
        scoped<PositionTransactionProcessor> {
            PositionTransactionProcessor(
                perpsLiveService = get(),
                ordersService = payloadScope.get(),
                providersService = payloadScope.get(),
                assetCatalogue = get(),
                scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            )
        } onClose { it?.scope?.cancel() }
        // The TP/SL screen: callers pass parametersOf(mode).
        factory { (mode: TpSlMode) ->
            AutoClosePositionViewModel(
                mode = mode,
                txProcessor = get(),
                ordersService = payloadScope.get(),
                inputFormatChecker = get(),
                assetCatalogue = get(),
            )
        }
        factory {
            OpenPositionConfirmationViewModel(
                txProcessor = get(),
                feesService = payloadScope.get(),
                perpsAttributionTracker = get(),
                assetCatalogue = get(),
            )
        }
    }

    // One margin update: its processor lives until the amount screen closes the scope.
    scope(perpsUpdateMarginScopeQualifier) {
        scoped<UpdateMarginTransactionProcessor> {
            UpdateMarginTransactionProcessor(
                perpsLiveService = get(),
                ordersService = payloadScope.get(),
                assetCatalogue = get(),
                scope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
            )
        } onClose { it?.scope?.cancel() }
    }
}
