package com.blockchain.predictions.data.socket

import com.blockchain.logout.LogoutResetable
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.markets.domain.user.LiveOnboarding
import com.blockchain.markets.domain.user.UserOnboardingState
import com.blockchain.network.websocket.ConnectionEvent
import com.blockchain.network.websocket.WebSocket
import com.blockchain.outcome.getOrNull
import com.blockchain.predictions.data.toUsdMoney
import com.blockchain.predictions.data.toUsdMoneyOrZero
import com.blockchain.predictions.domain.liveservice.LiveOutcomePrice
import com.blockchain.predictions.domain.liveservice.LiveUser
import com.blockchain.predictions.domain.liveservice.PredictionsLiveService
import com.blockchain.predictions.domain.liveservice.PredictionsSocketStatus
import com.blockchain.predictions.domain.liveservice.Subscription
import com.blockchain.predictions.domain.providers.ProvidersService
import com.blockchain.predictions.domain.toasts.ToastNotification
import com.blockchain.predictions.domain.toasts.ToastSeverity
import com.blockchain.predictions.domain.toasts.ToastStatus
import com.blockchain.predictions.domain.user.Position
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlin.time.Duration.Companion.seconds

/**
 * Reference-counts live subscriptions, turns socket connection events into a status flow, and
 * routes each socket response into state flows for onboarding, user, toasts and outcome prices. A
 * subscription is sent only when its count first rises from zero while the socket is active. It is
 * unsubscribed only when its count drops back to zero. After every Connected event, all keys still
 * counted are resubscribed.
 */
internal class PredictionsLiveRepository(
    appScope: CoroutineScope,
    private val providersService: ProvidersService,
    private val assetCatalogue: AssetCatalogue,
    private val socket: WebSocket<PredictionsWebsocketRequest, PredictionsWebsocketResponse>,
) : PredictionsLiveService, LogoutResetable {

    /**
     * Set to true on Connected and to false on Failure, ClientDisconnect or disconnect. Inside the
     * event handler it is written under the subscriptionCounts lock, so subscribe and unSubscribe
     * see it consistently with the counts.
     */
    @Volatile
    var isActive = false
    /**
     * Maps each subscription to the number of callers holding it. A key is present only while its
     * count is at least 1. This map's monitor also guards the isActive changes made on connection
     * events.
     */
    private val subscriptionCounts: MutableMap<Subscription, Int> = mutableMapOf()

    /**
     * Collects socket responses for the current connection. It is replaced on each Connected event
     * and cancelled on Failure, ClientDisconnect and disconnect.
     */
    private var activityJob: Job? = null
    /**
     * Recomputed from the catalogue on every access rather than cached.
     */
    private val usd: FiatCurrency
        get() = marketsFiat(assetCatalogue)

    private val _liveUpdatesStatus = MutableStateFlow<PredictionsSocketStatus>(
        PredictionsSocketStatus.Initialising,
    )
    override val liveUpdatesStatus: Flow<PredictionsSocketStatus>
        get() = _liveUpdatesStatus

    /**
     * Starts as null and is set back to null by reset. filterNotNull keeps collectors waiting
     * until onboarding data arrives.
     */
    private val _onBoarding = MutableStateFlow<LiveOnboarding?>(null)
    override val onBoarding: Flow<LiveOnboarding>
        get() = _onBoarding.filterNotNull()

    /**
     * Has no replay, so a toast emitted while nobody collects is lost. Each collector also drops a
     * notification that compares equal to the one just before it.
     */
    private val _toastNotifications = MutableSharedFlow<ToastNotification>()
    override val toastNotifications: Flow<ToastNotification>
        get() = _toastNotifications.distinctUntilChanged()

    /**
     * Starts as null and is set back to null by reset. filterNotNull hides that empty state from
     * collectors.
     */
    private val _liveUser = MutableStateFlow<LiveUser?>(null)
    override val liveUser: Flow<LiveUser>
        get() = _liveUser.filterNotNull()

    private val _outcomePrices = MutableStateFlow<Map<String, LiveOutcomePrice>>(emptyMap())
    /**
     * A collector gets the current map at once, then at most one map per second. If the first
     * sample matches the start value, distinctUntilChanged drops the repeat.
     */
    override val outcomePrices: Flow<Map<String, LiveOutcomePrice>>
        get() = _outcomePrices
            .sample(1.seconds)
            .onStart { emit(_outcomePrices.value) }
            .distinctUntilChanged()

    init {
        // Runs for the lifetime of appScope and reacts to every connection event from the socket.
        appScope.launch {
            socket.connectionEvents.asFlow().onEach {
                when (it) {
                    is ConnectionEvent.Failure -> {
                        // Clearing isActive under the lock means a concurrent subscribe call only
                        // counts the new subscription. The call sends nothing, and the
                        // subscription is resent on the next Connected event.
                        synchronized(subscriptionCounts) {
                            isActive = false
                        }
                        _liveUpdatesStatus.value = PredictionsSocketStatus.Reconnecting
                        activityJob?.cancel()
                    }
                    // Authentication changes neither the status nor the subscriptions.
                    ConnectionEvent.Authenticated -> {
                    }
                    ConnectionEvent.ClientDisconnect -> {
                        synchronized(subscriptionCounts) {
                            isActive = false
                        }
                        _liveUpdatesStatus.value = PredictionsSocketStatus.ClientDisconnected
                        activityJob?.cancel()
                    }
                    ConnectionEvent.Connected -> {
                        // isActive is set and the keys are copied in one locked step. A subscribe
                        // call that ran earlier is in this copy and is sent below. A call that
                        // runs later sees isActive as true and sends its own subscription, so each
                        // new key is sent once.
                        val subscriptions = synchronized(subscriptionCounts) {
                            isActive = true
                            subscriptionCounts.keys.toSet()
                        }
                        _liveUpdatesStatus.value = PredictionsSocketStatus.Connected
                        sendSubscribe(subscriptions)
                        // Starts a fresh response collector for this connection. The previous one
                        // was cancelled by the event that ended the last connection.
                        activityJob = appScope.launch {
                            socket.responses.asFlow()
                                .flowOn(Dispatchers.IO)
                                .collect { res ->
                                    handleResponse(res)
                                }
                        }
                    }
                }
            }.collect()
        }
    }

    private suspend fun handleResponse(
        response: PredictionsWebsocketResponse,
    ) {
        // SNAPSHOT and UPDATE are handled the same way, and any other event is ignored.
        when (response.event) {
            "SNAPSHOT", "UPDATE" -> {
                when (response.channel) {
                    // The onboarding, user and toast channels use only the first item of the
                    // matching type, while the price channel applies every item.
                    PredictionsChannel.LIVE_ONBOARDING.raw -> {
                        (response.data)
                            .filterIsInstance<PredictionsWebsocketData.LiveOnBoarding>()
                            .firstOrNull()?.let { updateOnBoarding(it) }
                    }
                    PredictionsChannel.LIVE_USER.raw -> {
                        (response.data)
                            .filterIsInstance<PredictionsWebsocketData.LiveUser>()
                            .firstOrNull()?.let { updateLiveUser(it) }
                    }
                    PredictionsChannel.TOAST_NOTIFICATIONS.raw -> {
                        (response.data)
                            .filterIsInstance<PredictionsWebsocketData.ToastNotification>()
                            .firstOrNull()?.let { updateToastNotification(it) }
                    }
                    PredictionsChannel.LIVE_PRICE.raw -> {
                        (response.data)
                            .filterIsInstance<PredictionsWebsocketData.LivePrice>()
                            .forEach { updateOutcomePrices(it) }
                    }
                    else -> null
                }
            }
        }
    }

    private fun updateOutcomePrices(
        price: PredictionsWebsocketData.LivePrice,
    ) {
        // An empty change list is skipped, so no new map is pushed to collectors.
        if (price.priceChanges.isNotEmpty()) {
            // If one message repeats an outcomeId, the last entry wins. A missing timestamp falls
            // back to the device clock.
            val prices = price.priceChanges.associate {
                it.outcomeId to LiveOutcomePrice(
                    impliedProbability = it.impliedProbability,
                    impliedProbabilityColor = it.impliedProbabilityColor,
                    bestAsk = it.bestAsk,
                    timestamp = price.timestamp ?: System.currentTimeMillis(),
                )
            }
            // Merges into the existing map. Outcomes not in this message keep their last price,
            // and repeated ids are overwritten.
            _outcomePrices.update { it + prices }
        }
    }

    private suspend fun updateToastNotification(
        notification: PredictionsWebsocketData.ToastNotification,
    ) {
        // An unknown severity or status string makes valueOf throw, and the notification is then
        // dropped without being emitted.
        val severity = runCatching { ToastSeverity.valueOf(notification.severity) }.getOrNull() ?: return
        val status = runCatching { ToastStatus.valueOf(notification.status) }.getOrNull() ?: return
        _toastNotifications.emit(
            ToastNotification(
                id = notification.id,
                severity = severity,
                title = notification.title,
                body = notification.body,
                status = status,
                dismissable = notification.dismissible,
            ),
        )
    }

    private fun updateLiveUser(
        user: PredictionsWebsocketData.LiveUser,
    ) {
        _liveUser.update {
            LiveUser(
                balance = user.balance.toUsdMoneyOrZero(usd),
                totalBalance = user.totalBalance.toUsdMoneyOrZero(usd),
                positions = user.positions.mapNotNull { it.toDomain(usd) },
                lastUpdate = user.lastUpdate,
            )
        }
    }

    private suspend fun updateOnBoarding(
        onBoarding: PredictionsWebsocketData.LiveOnBoarding,
    ) {
        // If the provider cannot be fetched, this onboarding message is dropped. The incomplete
        // steps are the provider's steps minus the completed ones: steps A, B, C with B completed
        // gives A and C.
        val provider = providersService.provider().getOrNull() ?: return
        _onBoarding.update {
            LiveOnboarding(
                onBoardingState = UserOnboardingState.from(onBoarding.state),
                inCompletedSteps = provider.onBoardingSteps.minus(onBoarding.completedSteps),
                walletAddress = onBoarding.userAddress,
                provider = provider,
            )
        }
    }

    /**
     * Nothing is sent if the provider or its id is missing. The counts still hold these keys, so
     * the next Connected event tries them again.
     */
    private suspend fun sendSubscribe(
        subscriptions: Set<Subscription>,
    ) {
        if (subscriptions.isEmpty()) return
        val provider = providersService.provider().getOrNull() ?: return
        val partner = provider.id ?: return
        subscriptions.forEach { subscription ->
            socket.send(PredictionsWebSocketMessage.subscribe(subscription, partner).toRequest())
        }
    }

    private suspend fun sendUnsubscribe(
        subscriptions: Set<Subscription>,
    ) {
        if (subscriptions.isEmpty()) return
        val provider = providersService.provider().getOrNull() ?: return
        val partner = provider.id ?: return
        subscriptions.forEach { subscription ->
            socket.send(PredictionsWebSocketMessage.unsubscribe(subscription, partner).toRequest())
        }
    }

    /**
     * Only a subscription whose count goes from 0 to 1 is sent. For example, two calls with {a}
     * leave a at 2, but only the first call sends a message.
     */
    override suspend fun subscribe(ids: Set<Subscription>) {
        val activeLogins = synchronized(subscriptionCounts) {
            val newLogins = mutableListOf<Subscription>()

            ids.forEach {
                val count = subscriptionCounts[it] ?: 0
                subscriptionCounts[it] = count + 1
                if (count == 0) {
                    newLogins.add(it)
                }
            }

            if (isActive) {
                newLogins.toSet()
            } else {
                // Not yet connected, will be subscribed in init when connection established
                emptySet()
            }
        }

        sendSubscribe(activeLogins)
    }

    /**
     * Only a subscription whose count drops from 1 to 0 is sent. With a at 2, one call leaves a at
     * 1 and sends nothing, and a second call removes a and sends the unsubscribe. While the socket
     * is inactive, the counts still change, so the next Connected event resubscribes only the keys
     * that remain.
     */
    override suspend fun unSubscribe(ids: Set<Subscription>) {
        val activeLogins = synchronized(subscriptionCounts) {
            val removedLogins = mutableListOf<Subscription>()

            ids.forEach {
                val count = subscriptionCounts[it] ?: 0
                when (count) {
                    0 -> Unit // Not subscribed, nothing to release
                    1 -> {
                        subscriptionCounts.remove(it)
                        removedLogins.add(it)
                    }
                    else -> subscriptionCounts[it] = count - 1
                }
            }

            if (isActive) {
                removedLogins.toSet()
            } else {
                emptySet()
            }
        }

        sendUnsubscribe(activeLogins)
    }

    /**
     * isActive only becomes true after the socket reports Connected. Until then, repeated calls
     * each call open.
     */
    override suspend fun connect() {
        if (isActive) return
        socket.open()
    }

    /**
     * Cancels the response collector and clears isActive directly, without waiting for a
     * connection event.
     */
    override fun disconnect() {
        socket.close()
        activityJob?.cancel()
        isActive = false
    }

    /**
     * Logout closes the socket and clears subscriptionCounts and the cached user and onboarding,
     * so nothing from the previous session is resubscribed or shown.
     */
    override suspend fun reset() {
        disconnect()
        synchronized(subscriptionCounts) {
            subscriptionCounts.clear()
        }
        _liveUser.value = null
        _onBoarding.value = null
    }

    /**
     * Converts the message into the wire request, sending the action as its raw string.
     */
    private fun PredictionsWebSocketMessage.toRequest(): PredictionsWebsocketRequest = PredictionsWebsocketRequest(
        action = this.action.raw,
        channel = this.channel,
        provider = this.provider,
        params = PredictionsWebsocketRequest.Params(
            userAddress = this.params.userAddress,
            conditionId = this.params.conditionId,
        ),
    )
}

/**
 * Returns null when conditionId is missing. A currentPrice or size that does not parse as a number
 * becomes null instead of throwing.
 */
internal fun PredictionsWebsocketData.LiveUser.Position.toDomain(userFiatCurrency: FiatCurrency): Position? {
    val conditionId = conditionId ?: return null
    return Position(
        conditionId,
        outcomeId,
        outcomeName,
        outcomeColor,
        outcomeColorDark,
        currentValue.toUsdMoney(userFiatCurrency),
        currentPrice?.toBigDecimalOrNull(),
        size?.toBigDecimalOrNull(),
        percentPnl,
        title,
        icon
    )
}
