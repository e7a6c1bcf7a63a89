/*
 * Runs the perps dashboard: coroutines started in init load the markets and the user's onboarding
 * summary into the model state, then keep both current from the live service's price and user
 * streams. On each change, reduce rebuilds the view state, filtering markets by the search query
 * and cutting markets and positions to the section size. Intents change the query, subscribe or
 * unsubscribe prices for markets scrolling in or out of view, show the intro or navigate to
 * withdrawal.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.perps.presentation.withdrawals.BootstrapWithdrawalNavigation
import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.toDataResource
import com.blockchain.perps.domain.markets.Market
import com.blockchain.perps.domain.markets.MarketPrice
import com.blockchain.perps.domain.markets.MarketsService
import com.blockchain.perps.domain.intro.IntroScreenService
import com.blockchain.perps.domain.user.UserOnBoardingService
import com.blockchain.perps.domain.user.UserSummary
import com.blockchain.perps.liveservice.PrepsLiveService
import com.blockchain.perps.liveservice.Subscription
import com.blockchain.presentation.screensections.SectionSize
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

/**
 * Count of leading markets treated as already subscribed; init subscribes the same first 15
 * symbols, so visibility changes for those markets are ignored.
 */
private const val DEFAULT_TOP_SUBSCRIBED_MARKETS = 15

// Only the first markets of the list are subscribed to live prices by default.
private fun UIPerpsMarket.isByDefaultSubscribed(markets: List<Market>) =
    markets.map { it.symbol }.take(DEFAULT_TOP_SUBSCRIBED_MARKETS).contains(symbol)

/**
 * Replaces each market's mark price with the live price for its symbol when there is one, and
 * otherwise keeps the old price; e.g. a live map holding only BTC updates BTC and leaves ETH
 * unchanged.
 */
private fun List<Market>.updatePrices(livePrices: Map<String, MarketPrice>) = map { market ->
    market.copy(markPrice = livePrices[market.symbol]?.price ?: market.markPrice)
}

/**
 * The initial query is empty, and every name contains the empty string, so the whole list shows
 * until a search is entered; initLiveUpdates gates the default price subscriptions, the user live
 * updates and the disconnect on clear.
 */
class PerpsDashboardViewModel(
    private val marketsService: MarketsService,
    private val perpsLiveService: PrepsLiveService,
    private val userOnBoardingService: UserOnBoardingService,
    private val marketsSectionSize: SectionSize,
    private val initLiveUpdates: Boolean,
    private val introScreenService: IntroScreenService,
    private val bootstrapWithdrawalNavigation: BootstrapWithdrawalNavigation,
) : MviViewModel<PerpsDashboardIntent, PerpsDashboardViewState, PerpsDashboardModelState, PerpsDashboardNavEvent, ModelConfigArgs.NoArgs>(
    PerpsDashboardModelState(query = "")
) {

    init {
        viewModelScope.launch {
            // The call suspends until the markets arrive; only on success is the live service
            // connected and, with initLiveUpdates, the default subscriptions made, and then the
            // result, success or error, becomes the markets resource.
            val markets = marketsService.markets()
                .doOnSuccess {
                    perpsLiveService.connect()
                }
                .doOnSuccess { markets ->
                    if (initLiveUpdates) {
                        // live prices for the first markets only
                        perpsLiveService.subscribe(markets.take(15).map { Subscription.Price(it.symbol) }.toSet())
                    }
                }
            updateState {
                it.copy(
                    markets = markets.toDataResource()
                )
            }
        }

        viewModelScope.launch {
            // sample passes on only the latest price map every 250 ms, so bursts of ticks cause at
            // most four state updates a second.
            perpsLiveService.prices
                .sample(250.milliseconds)
                .collect { prices ->
                    updateState {
                        it.copy(
                            markets = when (val markets = modelState.markets) {
                                DataResource.Loading -> DataResource.Loading
                                is DataResource.Error -> DataResource.Error(markets.error)
                                is DataResource.Data -> DataResource.Data(markets.data.updatePrices(prices))
                            }
                        )
                    }
                }
        }

        viewModelScope.launch {
            // The sync suspends this coroutine, so its result is stored before the user stream
            // below is collected; live user updates start only after a successful sync with
            // initLiveUpdates set.
            val userOnBoarding = userOnBoardingService.syncUserOnboarding()
            updateState {
                it.copy(
                    userSummary = userOnBoarding.toDataResource(),
                )
            }.also {
                userOnBoarding.doOnSuccess {
                    if (initLiveUpdates) {
                        userOnBoardingService.startLiveUpdates()
                    }
                }
            }

            // Each user update replaces only positions and summary in the loaded UserSummary and
            // keeps its other fields; while the summary is Loading or Error the update is dropped.
            perpsLiveService.user.collect { newData ->
                updateState {
                    it.copy(
                        userSummary = when (val userSummary = it.userSummary) {
                            DataResource.Loading -> DataResource.Loading
                            is DataResource.Error -> DataResource.Error(userSummary.error)
                            is DataResource.Data -> DataResource.Data<UserSummary>(
                                userSummary.data.copy(
                                    positions = newData.positions,
                                    summary = newData.summary
                                )
                            )
                        }
                    )
                }
            }
        }
    }

    override fun reduce(modelState: PerpsDashboardModelState): PerpsDashboardViewState {

        val userSummary: DataResource<PerpsUiBalance> = when (val summaryResource = modelState.userSummary) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(summaryResource.error)
            is DataResource.Data -> DataResource.Data(
                PerpsUiBalance(
                    total = summaryResource.data.summary.totalBalance,
                    available = summaryResource.data.summary.withdrawable
                )
            )
        }
        val actions = listOf(PerpsQuickAction.Deposit, PerpsQuickAction.Withdraw)
        val userSummaryValue = modelState.userSummary.dataOrNull()
        // Positions are cut to the section size but keep the full count; e.g. 7 positions with a
        // size of 5 give 5 rows and a count of 7.
        val currentPositions: DataResource<UIPerpsPositions> = when (val summaryResource = modelState.userSummary) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(summaryResource.error)
            is DataResource.Data -> DataResource.Data(
                UIPerpsPositions(
                    summaryResource.data.positions.take(marketsSectionSize.size),
                    summaryResource.data.positions.size
                )
            )
        }
        // Markets whose symbol or name contains the query, ignoring case, are kept in order and
        // then cut to the section size; e.g. the query "eth" keeps a market with the symbol ETH,
        // and an empty query keeps all markets.
        val markets: DataResource<List<UIPerpsMarket>> = when (val marketsResource = modelState.markets) {
            DataResource.Loading -> DataResource.Loading
            is DataResource.Error -> DataResource.Error(marketsResource.error)
            is DataResource.Data -> DataResource.Data(
                marketsResource.data
                    .filter { market ->
                        market.symbol.contains(modelState.query, ignoreCase = true) ||
                            market.name.contains(modelState.query, ignoreCase = true)
                    }
                    .take(marketsSectionSize.size)
                    .map { market ->
                        UIPerpsMarket(
                            id = market.tradingId,
                            icon = market.icon,
                            name = market.name,
                            symbol = market.symbol,
                            volume = market.dayNotionalVolume,
                            price = market.markPrice,
                            maxLeverage = market.maxLeverage,
                            valueChange = ValueChange.fromValue(market.daily24Change),
                        )
                    }
            )
        }
        // hasMoreMarkets compares the full, unfiltered market count with the section size, so it
        // is false while markets are loading or have failed, and it is true for 20 markets with a
        // size of 15 even if the search leaves fewer.
        return PerpsDashboardViewState(
            userSummary,
            actions,
            currentPositions,
            markets,
            modelState.markets.dataOrNull()?.size?.let { it > marketsSectionSize.size } == true,
            userSummaryValue
        )
    }

    override suspend fun handleIntent(
        modelState: PerpsDashboardModelState,
        intent: PerpsDashboardIntent
    ) {
        when (intent) {
            is PerpsDashboardIntent.SearchMarket -> {
                // Only the query changes; reduce then applies the filter to the new state.
                updateState { it.copy(query = intent.query) }
            }

            is PerpsDashboardIntent.MarketVisibilityChanged -> {
                // Default-subscribed markets stay subscribed whatever their visibility; before the
                // markets load the list is empty, so no market counts as a default one.
                if (intent.market.isByDefaultSubscribed(modelState.markets.dataOrNull() ?: emptyList())) {
                    return
                }

                if (intent.visible) {
                    perpsLiveService.subscribe(setOf(Subscription.Price(intent.market.symbol)))
                } else {
                    perpsLiveService.unSubscribe(setOf(Subscription.Price(intent.market.symbol)))
                }
            }

            // The intro shows by itself until it has been seen once.
            PerpsDashboardIntent.ShowIntroScreenIfRequired -> if (!introScreenService.isPerpsIntroShown()) showIntroScreen()

            PerpsDashboardIntent.ShowIntroScreen -> showIntroScreen()

            // Withdraw goes where the user's withdrawal accounts lead: the wallet sheet, the
            // account list or straight to the amount.
            PerpsDashboardIntent.Withdraw -> navigate(
                PerpsDashboardNavEvent.Withdrawal(bootstrapWithdrawalNavigation.nextWithdrawalDestination(null))
            )

            else -> Unit
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    /** The intro is marked as seen once its pages have loaded, so a failed load shows it again next time. */
    private suspend fun showIntroScreen() {
        introScreenService.introScreens().doOnSuccess {
            introScreenService.markPerpsAsSeen()
            navigate(PerpsDashboardNavEvent.ShowIntroScreen)
        }
    }

    /**
     * The live connection is closed only when initLiveUpdates is set, and this happens before the
     * base class clears the view model.
     */
    override fun onCleared() {
        if (initLiveUpdates) {
            perpsLiveService.disconnect()
        }
        super.onCleared()
    }
}
