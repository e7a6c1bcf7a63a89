/*
 * Drives the predictions dashboard screen: a model state is updated from service calls and live
 * streams and reduced into the view state the screen renders. The init block starts long-lived
 * collectors for connection status, the featured outcome index, the live user, toasts, outcome
 * prices, onboarding changes and visible-market subscriptions; each one writes into the model
 * state through updateState. Intents from the screen go through handleIntent, which loads
 * categories, paged events, live events and activity, and turns deeplinks and outcome clicks into
 * navigation events. Prediction features are only loaded once the defi wallet reports Unlocked,
 * and the live connection follows the onboarding state.
 */
package com.blockchain.predictions.presentation.viewmodel

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.ViewModelCacheConfig
import com.blockchain.commonarch.presentation.mviv2.ViewStateCache
import com.blockchain.data.DataResource
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.flowlogin.domain.DefiWalletService
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.internalnotifications.NotificationReceiver
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.markets.domain.user.UserOnboardingState
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.fold
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.toDataResource
import com.blockchain.predictions.PredictionsDeeplinkDestination
import com.blockchain.predictions.domain.activity.PredictionsActivity
import com.blockchain.predictions.domain.events.Event
import com.blockchain.predictions.domain.liveservice.LiveUser
import com.blockchain.predictions.domain.toasts.ToastNotification
import com.blockchain.predictions.domain.toasts.ToastSeverity
import com.blockchain.predictions.domain.toasts.ToastStatus
import com.blockchain.predictions.presentation.activity.PredictionsActivityUiItem
import com.blockchain.predictions.presentation.activity.toUiItem
import com.blockchain.toasts.domain.Icon
import com.blockchain.toasts.domain.PresetIcon
import com.blockchain.toasts.domain.Severity
import com.blockchain.toasts.domain.Toast
import com.blockchain.predictions.domain.activity.PredictionsActivitiesService
import com.blockchain.predictions.domain.events.EventsService
import com.blockchain.predictions.domain.events.FeaturedOutcomeService
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.liveservice.Subscription
import com.blockchain.predictions.domain.onboarding.OnboardingService
import com.blockchain.predictions.domain.providers.ProvidersService
import com.blockchain.predictions.domain.redeem.PredictionsRedeemService
import com.blockchain.predictions.domain.user.PredictionsPositionsService
import com.blockchain.predictions.domain.user.UserOnBoardingService
import com.blockchain.predictions.domain.user.isReadyToUsePredictions
import com.blockchain.predictions.domain.user.predictionsWalletExists
import com.blockchain.predictions.presentation.overlayLivePrices
import com.blockchain.predictions.presentation.trade.prepareBuyWithSpinner
import com.blockchain.toasts.domain.ToastService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

/**
 * Holds the dashboard's model state, starting from a zero balance in the markets fiat, and owns
 * every coroutine it launches in viewModelScope.
 */
@Suppress("LongParameterList")
@OptIn(FlowPreview::class)
class PredictionsDashboardViewModel(
    private val defiWalletService: DefiWalletService,
    private val onboardingService: OnboardingService,
    private val userOnBoardingService: UserOnBoardingService,
    private val predictionsRedeemService: PredictionsRedeemService,
    private val predictionsLiveService: PredictionsLiveService,
    private val predictionsActivitiesService: PredictionsActivitiesService,
    private val predictionsPositionsService: PredictionsPositionsService,
    private val providersService: ProvidersService,
    private val eventsService: EventsService,
    private val featuredOutcomeService: FeaturedOutcomeService,
    private val toastService: ToastService,
    private val environmentConfig: EnvironmentConfig,
    private val notificationReceiver: NotificationReceiver,
    private val cache: ViewStateCache,
    private val json: Json,
    private val assetCatalogue: AssetCatalogue
) : MviViewModel<
    PredictionsDashboardIntent,
    PredictionsDashboardViewState,
    PredictionsDashboardModelState,
    PredictionsDashboardNavigationEvent,
    ModelConfigArgs.NoArgs
    >(PredictionsDashboardModelState(Money.zero(assetCatalogue.marketsFiat()))) {

    // Counts deposit deeplinks; each one takes the next number, so only the newest may clear the
    // pending flag when it ends.
    private var depositDeeplinkGeneration: Int = 0

    // Condition ids of the markets currently on screen
    private val visibleConditionIds = MutableStateFlow<Set<String>>(emptySet())

    // Guard handed to prepareBuyWithSpinner for each outcome click.
    private val preparingBuy = AtomicBoolean(false)

    private val positionsHistoryLoadStarted = AtomicBoolean(false)

    // Nothing runs on view creation; startup work is all in the init block.
    override fun viewCreated(args: ModelConfigArgs.NoArgs) =
        Unit

    // Every collector below runs in viewModelScope, so all of them are cancelled when the view
    // model is cleared.
    init {
        viewModelScope.launch {
            // A resolved market refreshes events, live events and, if needed, the
            // positions-history flag; collectLatest drops a refresh that is still running when the
            // next resolution arrives.
            notificationReceiver.events
                .filter { it == NotificationEvent.MarketResolved }
                .collectLatest {
                    onIntent(PredictionsDashboardIntent.Refresh)
                }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // The first sync also starts live updates, unlike the sync run from
            // initPredictionServices.
            syncUserAndStartUpdatesIfNeeded(startLiveUpdates = true)
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Mirrors the live connection status into the model state for the view.
            predictionsLiveService.liveUpdatesStatus.collect { status ->
                updateState { copy(connectionStatus = status) }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Mirrors the featured outcome index so the reduced view state always shows the
            // service's current index.
            featuredOutcomeService.featuredOutcomeIndex.collect { index ->
                updateState { copy(featuredOutcomeIndex = index) }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // hasAnyOrders only turns on here: once true it stays true even if a later user has no
            // positions.
            predictionsLiveService.liveUser.collect { user ->
                updateState { copy(liveUser = user, hasAnyOrders = hasAnyOrders || user.positions.isNotEmpty()) }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Each live toast notification is mapped with toToast and shown at once; nothing is
            // kept in the model state.
            predictionsLiveService.toastNotifications.collect { notif ->
                toastService.show(notif.toToast())
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            predictionsLiveService.outcomePrices.collect { prices ->
                updateState {
                    // New price entries are added to those already held, so prices for markets
                    // seen earlier stay in livePrices.
                    copy(livePrices = this.livePrices + prices)
                }
            }
        }

        // Debounce the visible-id set before updating the price subscriptions.
        viewModelScope.launch(Dispatchers.IO) {
            // Holds the set that was last subscribed, so each settled set is compared with it
            // rather than with the raw updates.
            var lastIds: Set<String> = emptySet()
            visibleConditionIds
                .debounce(SUBSCRIPTION_SETTLE_MS.milliseconds)
                .distinctUntilChanged()
                .collect { ids ->
                    val toJoin = ids - lastIds
                    val toLeave = lastIds - ids
                    lastIds = ids
                    if (toJoin.isNotEmpty()) predictionsLiveService.subscribe(toJoin.map { Subscription.LivePrice(it) }.toSet())
                    if (toLeave.isNotEmpty()) predictionsLiveService.unSubscribe(toLeave.map { Subscription.LivePrice(it) }.toSet())
                }
        }

        // Onboarding changes keep the state and the live connection in step.
        viewModelScope.launch {
            userOnBoardingService.liveOnBoarding()
                .onEach { userState ->
                    updateState {
                        copy(
                            onBoardingState = userState.onBoardingState,
                            hasCompletedDepositWalletOnboarding = userState.isReadyToUsePredictions
                        )
                    }
                    // No wallet means both connections are dropped; a wallet that is not yet ready
                    // to use leaves the connection as it is.
                    if (!userState.predictionsWalletExists) {
                        predictionsLiveService.disconnect()
                        userOnBoardingService.disconnect()
                    } else if (userState.isReadyToUsePredictions) {
                        predictionsLiveService.connect()
                    }
                }.collect()
        }
    }

    // Records the raw deeplink string before parsing, so it is marked as handled even when it
    // cannot be decoded.
    private fun handleDeeplink(args: String) {
        updateState { copy(handledDeeplink = args) }
        // A string that fails to decode gives null and the deeplink is dropped without an error.
        val destination = runCatching {
            json.decodeFromString<PredictionsDeeplinkDestination>(args)
        }.getOrNull() ?: return

        // Types other than the three constants match no branch and are ignored; an event deeplink
        // with no id is ignored too.
        when (destination.destination) {
            DEEPLINK_TYPE_SEARCH -> openSearchDeeplink(destination.query, destination.category)
            DEEPLINK_TYPE_EVENT -> destination.id?.let { openEventDeeplink(eventId = it) }
            DEEPLINK_TYPE_DEPOSIT -> openDepositDeeplink(destination)
        }
    }

    // Called by the screen as market rows appear and disappear; the debounced collector in init
    // turns the resulting set into price subscriptions.
    fun onMarketVisibilityChanged(conditionId: String, visible: Boolean) {
        // Blank ids are never added, so no subscription is ever made for an empty condition id.
        if (conditionId.isBlank()) return
        visibleConditionIds.update { current ->
            if (visible) current + conditionId else current - conditionId
        }
    }

    // The view state is cached under one fixed key, so every instance shares the same cache entry.
    override suspend fun cacheConfig() = ViewModelCacheConfig(cache, CACHE_KEY)

    // Deeplinks that lead into predictions content check this first and are dropped while the
    // wallet is locked.
    private suspend fun isUnlocked(): Boolean =
        defiWalletService.defiWalletLoginState() == DefiWalletLoginState.Unlocked

    // Navigation only happens after the event loads, so an unknown or failing event id opens
    // nothing.
    private fun openEventDeeplink(eventId: String) {
        viewModelScope.launch {
            if (!isUnlocked()) return@launch
            eventsService.event(eventId = eventId).doOnSuccess {
                navigate(PredictionsDashboardNavigationEvent.OpenEvent(eventId))
            }
        }
    }

    // Waits until the deposit wallet onboarding is resolved, then opens the deposit flow.
    private fun openDepositDeeplink(deeplink: PredictionsDeeplinkDestination) {
        // With two deposit deeplinks, the first gets 1 and the second 2; when the first ends, 1 is
        // not 2, so the flag stays set for the second.
        val generation = ++depositDeeplinkGeneration
        updateState { copy(pendingDepositDeeplink = true) }
        viewModelScope.launch {
            try {
                // Suspends until a view state shows completed onboarding or a give-up state; in a
                // give-up state nothing opens, but the flag is still cleared.
                val resolved = viewState.first {
                    it.hasCompletedDepositWalletOnboarding || it.onBoardingState in DEPOSIT_DEEPLINK_GIVE_UP_STATES
                }
                if (resolved.hasCompletedDepositWalletOnboarding) {
                    val accountId = deeplink.accountId
                    val currencyTicker = deeplink.currencyTicker
                    val method = deeplink.method
                    // The account-specific deposit needs account, ticker and method together; if
                    // any one is missing the generic deposit screen opens instead, and a missing
                    // network becomes an empty string.
                    if (accountId != null && currencyTicker != null && method != null) {
                        navigate(
                            PredictionsDashboardNavigationEvent.OpenDepositWithAccount(
                                accountId,
                                currencyTicker,
                                method,
                                deeplink.network.orEmpty()
                            )
                        )
                    } else {
                        navigate(PredictionsDashboardNavigationEvent.OpenDeposit)
                    }
                }
            } finally {
                // Runs on cancellation as well, for example when viewModelScope ends while the
                // wait is still suspended.
                if (generation == depositDeeplinkGeneration) {
                    updateState { copy(pendingDepositDeeplink = false) }
                }
            }
        }
    }

    // Query and category may be null and are passed on as they are.
    private fun openSearchDeeplink(query: String?, category: String?) {
        viewModelScope.launch {
            if (!isUnlocked()) return@launch
            navigate(
                PredictionsDashboardNavigationEvent.OpenSearch(query, category)
            )
        }
    }

    // Syncs the user's onboarding state, redeems resolved positions and, if requested, starts the
    // live updates.
    private suspend fun syncUserAndStartUpdatesIfNeeded(startLiveUpdates: Boolean) {
        // A failed sync leaves the state unchanged and starts nothing.
        userOnBoardingService.syncUserOnboarding()
            .doOnSuccess { userState ->
                updateState {
                    copy(
                        onBoardingState = userState.onBoardingState,
                        hasCompletedDepositWalletOnboarding = userState.isReadyToUsePredictions
                    )
                }
                // Live updates start only when asked and a predictions wallet exists; the
                // onboarding collector in init decides on later reconnects.
                if (startLiveUpdates && userState.predictionsWalletExists) {
                    userOnBoardingService.startLiveUpdates()
                    predictionsLiveService.connect()
                }
                // Positions of resolved markets are redeemed for the summary's provider and wallet,
                // without waiting for it.
                if (userState.hasRedeemablePositions) {
                    // Launched as a separate job, so the sync returns before the redemption
                    // finishes and a redeem failure does not affect it.
                    viewModelScope.launch(Dispatchers.IO) {
                        predictionsRedeemService.redeem(userState.provider.id, userState.walletAddress)
                    }
                }
            }
    }

    // Portfolio stays Loading until the first live user arrives; positions are shown by current
    // value, highest first, and both event lists have the live prices laid over them.
    override fun PredictionsDashboardModelState.reduce(): PredictionsDashboardViewState =
        PredictionsDashboardViewState(
            balance,
            defiWalletLoginState,
            onBoardingState,
            completedSteps,
            incompletedSteps,
            hasCompletedDepositWalletOnboarding,
            connectionStatus,
            liveUser?.let { DataResource.Data(it.toPortfolio()) } ?: DataResource.Loading,
            liveUser?.positions.orEmpty().sortedByDescending { it.currentValue },
            hasAnyOrders,
            overlayLivePrices(events, livePrices),
            overlayLivePrices(liveEvents, livePrices),
            categories,
            selectedCategory,
            loadingMoreEvents,
            loadingMoreLiveEvents,
            environmentConfig.isRunningInDebugMode(),
            featuredOutcomeIndex,
            preparingOutcome,
            activities.toActivityComponents(),
            pendingDepositDeeplink
        )

    override suspend fun handleIntent(
        modelState: PredictionsDashboardModelState,
        intent: PredictionsDashboardIntent
    ) {
        when (intent) {
            // Called to refresh the wallet state; the previous value is read from the model state
            // passed in before it is replaced.
            PredictionsDashboardIntent.LoadDefiWalletLoginState -> {
                val lastState = modelState.defiWalletLoginState
                val currentState = defiWalletService.defiWalletLoginState()
                updateState { copy(defiWalletLoginState = currentState) }
                // A null previous state means the first load, which the init sync already covers;
                // services are only re-initialised on a change from locked to Unlocked.
                if (lastState != null && lastState != DefiWalletLoginState.Unlocked &&
                    currentState == DefiWalletLoginState.Unlocked
                ) {
                    initPredictionServices()
                }
                // While Unlocked, every call queues these five loads again, not only on the first
                // change to Unlocked.
                if (currentState == DefiWalletLoginState.Unlocked) {
                    onIntent(PredictionsDashboardIntent.ShowIntroScreenIfRequired)
                    onIntent(PredictionsDashboardIntent.LoadCategories)
                    onIntent(PredictionsDashboardIntent.LoadEvents)
                    onIntent(PredictionsDashboardIntent.LoadLiveEvents)
                    onIntent(PredictionsDashboardIntent.LoadActivity)
                }
            }

            PredictionsDashboardIntent.LoadCategories -> {
                eventsService.categories()
                    .doOnSuccess { categories -> updateState { copy(categories = categories) } }
            }

            PredictionsDashboardIntent.LoadEvents -> {
                // Always the first page, for whatever category is selected at the time.
                fetchEventsPage(categorySlug = modelState.selectedCategory?.slug, afterCursor = null)
            }

            PredictionsDashboardIntent.LoadLiveEvents -> {
                fetchLiveEventsPage(afterCursor = null)
            }

            PredictionsDashboardIntent.LoadMoreEvents -> loadMoreEvents(modelState)
            PredictionsDashboardIntent.LoadMoreLiveEvents -> loadMoreLiveEvents(modelState)
            // Refresh reloads the first page of both event lists, so items loaded by load-more are
            // replaced.
            PredictionsDashboardIntent.Refresh -> {
                val categorySlug = modelState.selectedCategory?.slug
                // The history check runs only when there are no live positions and hasAnyOrders is
                // still false.
                val loadPositionsHistory =
                    !(modelState.liveUser?.positions.orEmpty().isNotEmpty() || modelState.hasAnyOrders)
                // supervisorScope lets a failing fetch end without cancelling the others, and the
                // intent finishes only when all launched fetches are done.
                supervisorScope {
                    launch { fetchEventsPage(categorySlug = categorySlug, afterCursor = null) }
                    launch { fetchLiveEventsPage(afterCursor = null) }
                    if (loadPositionsHistory) {
                        launch { loadPendingOrClosedForSeeAll() }
                    }
                }
            }

            PredictionsDashboardIntent.LoadActivity -> {
                // The Outcome is turned into a DataResource and only the items of a successful
                // result are kept.
                val outcome = predictionsActivitiesService.recentActivities()
                updateState {
                    copy(
                        activities = when (val resource = outcome.toDataResource()) {
                            DataResource.Loading -> DataResource.Loading
                            is DataResource.Error -> DataResource.Error(resource.error)
                            is DataResource.Data -> DataResource.Data(resource.data.items)
                        }
                    )
                }
            }

            is PredictionsDashboardIntent.OutcomeClicked -> prepareBuy(
                eventId = intent.eventId,
                marketId = intent.marketId,
                outcomeId = intent.outcomeId
            )

            PredictionsDashboardIntent.ShowIntroScreenIfRequired -> {
                // The intro is shown at most once; the seen flag is set by showIntroScreens after
                // the screens load.
                val seen = onboardingService.isPredictionsIntroShown
                if (!seen) {
                    showIntroScreens()
                }
            }
            // Shows the intro even if it has been seen before.
            PredictionsDashboardIntent.ShowIntroScreen -> showIntroScreens()
            PredictionsDashboardIntent.LoadPositionsHistory -> loadPendingOrClosedForSeeAll()
            is PredictionsDashboardIntent.SelectCategory -> {
                // The list and cursor are reset first, so load-more cannot use the previous
                // category's cursor while the new page loads.
                updateState {
                    copy(
                        selectedCategory = intent.category,
                        events = DataResource.Loading,
                        nextEventsCursor = null,
                        loadingMoreEvents = false
                    )
                }
                fetchEventsPage(categorySlug = intent.category?.slug, afterCursor = null)
            }

            is PredictionsDashboardIntent.HandleDeeplink -> handleDeeplink(intent.args)
        }
    }

    // The event is fetched and reduced to a Boolean, true on success, and the buy screen opens
    // through onReady; the spinner marks the clicked outcome by its three ids.
    private suspend fun prepareBuy(eventId: String, marketId: String, outcomeId: String) {
        prepareBuyWithSpinner(
            guard = preparingBuy,
            showSpinner = {
                updateState { copy(preparingOutcome = PreparingBuyOutcome(eventId, marketId, outcomeId)) }
            },
            hideSpinner = {
                updateState { copy(preparingOutcome = null) }
            },
            fetch = {
                eventsService.event(eventId = eventId).fold(
                    { false },
                    { true }
                )
            },
            onReady = {
                navigate(
                    PredictionsDashboardNavigationEvent.OpenBuyOutcome(eventId, marketId, outcomeId)
                )
            }
        )
    }

    // Called when the wallet becomes unlocked after a locked state; nothing syncs when no provider
    // is returned or the call fails.
    fun initPredictionServices() {
        viewModelScope.launch {
            providersService.provider().doOnSuccess { provider ->
                provider?.let {
                    syncUserAndStartUpdatesIfNeeded(startLiveUpdates = false)
                }
            }
        }
    }

    // Sets hasAnyOrders when either closed positions or open orders exist; failures count as empty
    // through getOrNull().orEmpty().
    private suspend fun loadPendingOrClosedForSeeAll() {
        // Once set, the flag is not checked again.
        if (modelState.hasAnyOrders) return

        // Closed positions are checked first, and open orders are only fetched when there are
        // none.
        val hasClosedOrders = predictionsPositionsService.closedPositions().getOrNull().orEmpty().isNotEmpty()
        if (hasClosedOrders) {
            updateState { copy(hasAnyOrders = true) }
            return
        }

        val hasActiveOrders = predictionsPositionsService.openOrders().getOrNull().orEmpty().isNotEmpty()
        if (hasActiveOrders) {
            updateState { copy(hasAnyOrders = true) }
        }
        // Neither side has rows: the flag stays false
    }

    private suspend fun loadMoreEvents(modelState: PredictionsDashboardModelState) {
        // A null cursor means no further page, so the call returns without showing a loading
        // indicator.
        val cursor = modelState.nextEventsCursor ?: return
        updateState { copy(loadingMoreEvents = true) }
        fetchEventsPage(
            categorySlug = modelState.selectedCategory?.slug,
            afterCursor = cursor,
            append = true
        )
    }

    private suspend fun loadMoreLiveEvents(modelState: PredictionsDashboardModelState) {
        val cursor = modelState.nextLiveEventsCursor ?: return
        updateState { copy(loadingMoreLiveEvents = true) }
        fetchLiveEventsPage(afterCursor = cursor, append = true)
    }

    // With append false the list is replaced by the page; with append true the page is added to
    // the loaded list.
    private suspend fun fetchEventsPage(categorySlug: String?, afterCursor: String?, append: Boolean = false) {
        eventsService.events(
            pageSize = EVENTS_PAGE_SIZE,
            afterCursor = afterCursor,
            category = categorySlug
        ).fold(
            { error ->
                updateState {
                    // Drops a response for a category that is no longer selected: a sports page
                    // arriving after politics was picked leaves the state untouched.
                    if (selectedCategory?.slug != categorySlug) return@updateState this
                    // A failed load-more keeps the list already shown and only clears the loading
                    // flag.
                    if (append) copy(loadingMoreEvents = false)
                    else copy(events = DataResource.Error(error), loadingMoreEvents = false)
                }
            },
            { page ->
                updateState {
                    if (selectedCategory?.slug != categorySlug) return@updateState this
                    // Events without unresolved markets are filtered out, so a page of 20 may add
                    // fewer than 20 rows.
                    val pageEvents = page.events.withOpenMarkets()
                    val newEvents =
                        if (append) {
                            val existing = (events as? DataResource.Data)?.data.orEmpty()
                            // distinctBy keeps the first occurrence, so an event already in the
                            // list wins over the same id in the new page.
                            val merged = (existing + pageEvents).distinctBy { it.id }
                            DataResource.Data(merged)
                        } else {
                            DataResource.Data(pageEvents)
                        }
                    copy(
                        events = newEvents,
                        nextEventsCursor = page.nextCursor,
                        loadingMoreEvents = false
                    )
                }
            }
        )
    }

    // Same paging as fetchEventsPage but for live events; there is no category, so no response is
    // discarded as stale.
    private suspend fun fetchLiveEventsPage(afterCursor: String?, append: Boolean = false) {
        eventsService.events(
            pageSize = EVENTS_PAGE_SIZE,
            afterCursor = afterCursor,
            isLive = true
        ).fold(
            { error ->
                updateState {
                    // On an appended page an error only clears the loading flag and keeps the
                    // loaded live events.
                    if (append) copy(loadingMoreLiveEvents = false)
                    else copy(liveEvents = DataResource.Error(error), loadingMoreLiveEvents = false)
                }
            },
            { page ->
                updateState {
                    val pageEvents = page.events.withOpenMarkets()
                    val newEvents =
                        if (append) {
                            val existing = (liveEvents as? DataResource.Data)?.data.orEmpty()
                            val merged = (existing + pageEvents).distinctBy { it.id }
                            DataResource.Data(merged)
                        } else {
                            DataResource.Data(pageEvents)
                        }
                    copy(
                        liveEvents = newEvents,
                        nextLiveEventsCursor = page.nextCursor,
                        loadingMoreLiveEvents = false
                    )
                }
            }
        )
    }

    private suspend fun showIntroScreens() {
        // The intro is marked as seen only when the screens load; on failure nothing is marked and
        // the next check tries again.
        onboardingService.introScreens().doOnSuccess {
            onboardingService.markPredictionsIntroAsSeen()
            navigate(PredictionsDashboardNavigationEvent.ShowIntroScreen)
        }
    }

    // Both connections are closed together when the view model is cleared.
    public override fun onCleared() {
        userOnBoardingService.disconnect()
        predictionsLiveService.disconnect()
    }

    private companion object {
        private const val CACHE_KEY = "predictionsDashboardViewState"
        /**
         * Used for both event lists, the first page and every appended page.
         */
        const val EVENTS_PAGE_SIZE = 20

        const val PRICE_SAMPLE_INTERVAL_MS = 250L

        /**
         * Visible-market changes must be quiet for 600 ms before subscriptions change, so fast
         * scrolling does not join and leave the same markets.
         */
        const val SUBSCRIPTION_SETTLE_MS = 600L

        private const val DEEPLINK_TYPE_SEARCH = "SEARCH"
        private const val DEEPLINK_TYPE_EVENT = "EVENT"
        private const val DEEPLINK_TYPE_DEPOSIT = "DEPOSIT"

        // Onboarding states in which a pending deposit deeplink is given up.
        val DEPOSIT_DEEPLINK_GIVE_UP_STATES = setOf(
            UserOnboardingState.FAILED,
            UserOnboardingState.EXPIRED,
            UserOnboardingState.COMPLETED
        )
    }
}

/**
 * Maps the live user's two balances into the portfolio shown by the dashboard.
 */
fun LiveUser.toPortfolio(): PredictionsPortfolio = PredictionsPortfolio(totalBalance, balance)

/**
 * Keeps only events that still have at least one unresolved market.
 */
fun List<Event>.withOpenMarkets(): List<Event> = filter { it.unresolvedMarkets.isNotEmpty() }

/**
 * Blank bodies become a null message, so the toast shows only a title.
 */
fun ToastNotification.toToast(): Toast = Toast(
    id = id,
    title = title,
    message = body.takeUnless { it.isBlank() },
    icon = when (status) {
        // Failed and cancelled share the error icon, pending and processing share the loading
        // icon, and created or unknown show no icon.
        ToastStatus.FAILED, ToastStatus.CANCELLED -> Icon.Preset(PresetIcon.ERROR)
        ToastStatus.CREATED, ToastStatus.UNKNOWN -> Icon.None
        ToastStatus.PENDING, ToastStatus.PROCESSING -> Icon.Preset(PresetIcon.LOADING)
        ToastStatus.COMPLETED -> Icon.Preset(PresetIcon.SUCCESS)
    },
    severity = when (severity) {
        // Each live severity maps one to one onto the toast severity with the same name.
        ToastSeverity.ERROR -> Severity.ERROR
        ToastSeverity.WARNING -> Severity.WARNING
        ToastSeverity.INFO -> Severity.INFO
        ToastSeverity.SUCCESS -> Severity.SUCCESS
    },
    dismissable = dismissable,
)

/**
 * Loading and error both give an empty list, so callers cannot tell them from no activity.
 */
fun DataResource<List<PredictionsActivity>>.toActivityComponents(): List<PredictionsActivityUiItem> = when (this) {
    is DataResource.Data -> data.mapNotNull {
        // Activities for which toUiItem gives null are dropped from the list.
        it.toUiItem()
    }
    DataResource.Loading, is DataResource.Error -> emptyList()
}
