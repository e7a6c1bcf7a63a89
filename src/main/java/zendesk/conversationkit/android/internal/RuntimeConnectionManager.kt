/*
 * Merges device network state and the realtime Faye client status into one connection status,
 * publishes it through a StateFlow and as events, and reacts to it by opening the realtime socket
 * or refreshing the user. Construction connects the connectivity observer and launches two
 * coroutines: one combining both status flows, one draining authentication events that tear the
 * connection down. stopRealtimeConnection cancels both jobs and disconnects both sources,
 * startRealtimeConnection starts them again, and invalidate also clears the refresh guard and
 * invalidates the Faye client. The two job fields and the refresh flag are the state these methods
 * share.
 */
package zendesk.conversationkit.android.internal

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import zendesk.conversationkit.android.ConnectionStatus
import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.internal.faye.SunCoFayeClient
import zendesk.conversationkit.android.internal.usecases.RefreshUserUseCase
import zendesk.conversationkit.android.internal.user.AuthenticationErrorHandler
import zendesk.conversationkit.android.internal.user.AuthenticationErrorHandler.AuthenticationEvent
import zendesk.conversationkit.android.internal.user.data.UserActionProcessorRepository
import zendesk.logger.Logger

internal class RuntimeConnectionManager(
    private val eventDispatcher: ConversationKitEventDispatcher,
    private val connectivityObserver: ConnectivityObserver,
    private val coroutineScope: CoroutineScope,
    private val sunCoFayeClient: SunCoFayeClient,
    private val userActionProcessorRepository: UserActionProcessorRepository,
    private val refreshUserUseCase: RefreshUserUseCase,
    private val authenticationErrorHandler: AuthenticationErrorHandler
) {
    /**
     * Each job is null before its start method runs and after its stop method; the start methods
     * check isActive so a second collector is never launched alongside a live one.
     */
    private var connectionMonitorJob: Job? = null
    private var disconnectionEventMonitorJob: Job? = null

    /**
     * Holds DISCONNECTED until the combined flow first emits; only the monitoring collector writes
     * it.
     */
    private val _connectionStatusFlow = MutableStateFlow(ConnectionStatus.DISCONNECTED)
    val connectionStatusFlow: StateFlow<ConnectionStatus> = _connectionStatusFlow

    // Guard to prevent concurrent user refreshes
    private val isRefreshingUser = AtomicBoolean(false)

    /**
     * Runs the same steps as startRealtimeConnection except the Faye connect, which is a suspend
     * call and happens later once the combined status reaches CONNECTED.
     */
    init {
        connectivityObserver.connect()
        startConnectionMonitoring()
        startDisconnectionEventMonitoring()
    }

    fun startConnectionMonitoring() {
        // A cancelled or completed job reports inactive, so after stopConnectionMonitoring a fresh
        // collector is launched.
        if (connectionMonitorJob?.isActive == true) {
            Logger.w(TAG, "Connection monitoring is already active. Skipping startConnectionMonitoring.")
            return
        }

        connectionMonitorJob = coroutineScope.launch {
            combine(
                connectivityObserver.connectionState,
                sunCoFayeClient.connectionStatus
            ) { networkState, sunCoFayeStatus ->
                Logger.d(TAG, "Combining status - Network: $networkState, Realtime: $sunCoFayeStatus")
                // Network loss wins over everything, then realtime status, and plain CONNECTED
                // applies only when Faye is neither connected nor connecting. Example: network
                // CONNECTED with Faye CONNECTING_REALTIME gives CONNECTING_REALTIME; network
                // DISCONNECTED with Faye CONNECTED_REALTIME gives DISCONNECTED.
                when {
                    networkState == ConnectionStatus.DISCONNECTED -> {
                        ConnectionStatus.DISCONNECTED
                    }
                    sunCoFayeStatus == ConnectionStatus.CONNECTED_REALTIME -> {
                        ConnectionStatus.CONNECTED_REALTIME
                    }
                    sunCoFayeStatus == ConnectionStatus.CONNECTING_REALTIME -> {
                        ConnectionStatus.CONNECTING_REALTIME
                    }
                    networkState == ConnectionStatus.CONNECTED -> {
                        ConnectionStatus.CONNECTED
                    }
                    else -> {
                        ConnectionStatus.DISCONNECTED
                    }
                }
            }.distinctUntilChanged()
                .collect { newStatus ->
                    Logger.d(TAG, "Combined status changed: ${_connectionStatusFlow.value} -> $newStatus")
                    // The lambda ignores the previous value, so this simply stores newStatus.
                    _connectionStatusFlow.updateAndGet { previousStatus ->
                        newStatus
                    }

                    // Because of distinctUntilChanged, one event is dispatched per actual change
                    // of the combined status.
                    eventDispatcher.dispatchEvents(
                        listOf(ConversationKitEvent.ConnectionStatusChanged(newStatus))
                    )

                    // Plain CONNECTED means the network is up but realtime is not; connectFaye
                    // then decides whether to open the socket.
                    if (newStatus == ConnectionStatus.CONNECTED) {
                        connectFaye()
                    }
                    // Trigger user refresh when we reach CONNECTED_REALTIME
                    if (newStatus == ConnectionStatus.CONNECTED_REALTIME) {
                        // Use CAS to atomically check and set the flag - prevents concurrent refreshes
                        if (isRefreshingUser.compareAndSet(false, true)) {
                            // The refresh runs in its own coroutine so the collector keeps
                            // handling status changes; the finally clears the flag even if execute
                            // throws or is cancelled, so a later CONNECTED_REALTIME can refresh
                            // again.
                            coroutineScope.launch {
                                try {
                                    Logger.d(TAG, "Triggering user refresh on realtime connection")
                                    refreshUserUseCase.execute()
                                } finally {
                                    isRefreshingUser.set(false)
                                }
                            }
                        } else {
                            Logger.d(TAG, "Skipping user refresh - refresh already in progress")
                        }
                    }
                }
        }
    }

    fun startDisconnectionEventMonitoring() {
        if (disconnectionEventMonitorJob?.isActive == true) {
            Logger.w(TAG, "Disconnection event monitoring is already active. Skipping startDisconnectionEventMonitoring.")
            return
        }

        disconnectionEventMonitorJob = coroutineScope.launch {
            // The loop suspends until an event arrives and ends only when the channel closes or
            // the job is cancelled.
            for (event: AuthenticationEvent in authenticationErrorHandler.authenticationEvents) {
                Logger.d(TAG, "Received disconnection event: $event")
                when (event) {
                    is AuthenticationEvent.UserRevoked -> {
                        Logger.d(TAG, "Disconnecting due to user revocation")
                        // stopRealtimeConnection cancels this very job, so the loop ends after the
                        // first such event; monitoring resumes only through
                        // startRealtimeConnection.
                        stopRealtimeConnection()
                    }
                    is AuthenticationEvent.ReAuthenticationRequired -> {
                        Logger.d(TAG, "Disconnecting due to re-authentication requirement")
                        stopRealtimeConnection()
                    }
                }
            }
        }
    }

    fun stopDisconnectionEventMonitoring() {
        disconnectionEventMonitorJob?.cancel()
        disconnectionEventMonitorJob = null
    }

    fun stopConnectionMonitoring() {
        connectionMonitorJob?.cancel()
        connectionMonitorJob = null
    }

    /**
     * Internal method to start the realtime connection system
     */
    internal suspend fun startRealtimeConnection() {
        Logger.d(TAG, "Starting realtime connection system")
        connectivityObserver.connect()
        // Connects Faye directly instead of waiting for the combined status to reach CONNECTED;
        // connectFaye still skips if the client is not DISCONNECTED.
        connectFaye()
        startConnectionMonitoring()
        startDisconnectionEventMonitoring()
    }

    suspend fun connectFaye() {
        // Opens the socket only when the client is DISCONNECTED and the user has at least one
        // conversation, so a user with zero conversations stays at plain CONNECTED.
        if (sunCoFayeClient.connectionStatus.value == ConnectionStatus.DISCONNECTED &&
            userActionProcessorRepository.getUser().conversations.isNotEmpty()
        ) {
            sunCoFayeClient.connect()
        } else {
            Logger.i(
                TAG,
                """"Skipping connection attempt as the faye client is ${sunCoFayeClient.connectionStatus.value}.
                        |User has ${userActionProcessorRepository.getUser().conversations.size} conversations.
    """.trimMargin()
            )
        }
    }

    /**
     * Stops the realtime connection system
     */
    fun stopRealtimeConnection() {
        Logger.d(TAG, "Stopping realtime connection system")
        // Unlike invalidate, this calls disconnect rather than invalidate on the Faye client and
        // leaves the refresh flag as it is.
        stopConnectionMonitoring()
        stopDisconnectionEventMonitoring()
        connectivityObserver.disconnect()
        sunCoFayeClient.disconnect()
    }

    /**
     * Invalidates this manager
     */
    fun invalidate() {
        Logger.d(TAG, "Invalidating RuntimeConnectionManager")
        stopConnectionMonitoring()
        stopDisconnectionEventMonitoring()
        // Clears the guard so a refresh can start once monitoring is restarted; a still-running
        // refresh coroutine would also clear it in its finally.
        isRefreshingUser.set(false)
        connectivityObserver.disconnect()
        sunCoFayeClient.invalidate()
    }

    companion object {
        private const val TAG = "RuntimeConnManager"
    }
}
