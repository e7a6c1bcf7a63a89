/*
 * Walks a wallet user through a provider's required onboarding steps one at a time, driven by live
 * onboarding updates. start collects onBoardingFlow on the given scope and passes each update to
 * receive. Under the mutex, receive merges the server-reported progress into local state and
 * decides whether to launch the next step. Each step runs in its own coroutine through complete,
 * which builds a transaction, signs its payload with the EIP-712 signer and pushes it. A counter
 * lets results from cancelled or superseded jobs be thrown away, and stop cancels listening and
 * resets all state.
 */
package com.blockchain.predictions.data.wallet

import com.blockchain.markets.domain.user.LiveOnboarding
import com.blockchain.markets.domain.user.UserOnboardingState
import com.blockchain.markets.domain.wallet.WalletTxClient
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PredictionsUserOnboardingActivator(
    private val scope: CoroutineScope,
    private val walletTxClient: WalletTxClient,
    private val eip712MessageSigner: Eip712MessageSigner,
    private val onBoardingFlow: Flow<LiveOnboarding>,
) {

    /**
     * Each status names the step it concerns; Failed carries a null step when no step was in
     * progress at the time.
     */
    sealed interface Status {
        data object Idle : Status
        data class Activating(val step: String) : Status
        data class AwaitingConfirmation(val step: String) : Status
        data object Completed : Status
        data class Failed(val step: String?, val message: String) : Status
    }

    private data class Configuration(
        val providerId: String,
        val walletAddress: String,
        val requiredSteps: List<String>,
    )

    private val mutex = Mutex()
    private var listenerJob: Job? = null
    private var activationJob: Job? = null
    /**
     * Bumped on every launch and every cancel; a finishing job compares the value it captured so
     * that stale results are ignored.
     */
    private var activationId = 0
    private var configuration: Configuration? = null
    /**
     * Holds every step known to be done; it is cleared only when the configuration changes or on
     * stop.
     */
    private val completedSteps = mutableSetOf<String>()
    private var currentStep: String? = null
    private var status: Status = Status.Idle

    fun start() {
        // Repeated start calls while the listener is active do nothing.
        if (listenerJob?.isActive == true) return
        listenerJob = scope.launch {
            onBoardingFlow.collect { onboarding ->
                receive(onboarding)
            }
        }
    }

    fun stop() {
        val jobToCancel = listenerJob
        listenerJob = null
        jobToCancel?.cancel()
        // The reset runs in a new coroutine under the mutex, so it waits for any receive or job
        // result block already holding the lock, and state may still be non-idle just after stop
        // returns.
        scope.launch {
            mutex.withLock {
                activationId++
                activationJob?.cancel()
                activationJob = null
                configuration = null
                completedSteps.clear()
                currentStep = null
                status = Status.Idle
            }
        }
    }

    private suspend fun receive(onboarding: LiveOnboarding) {
        val newConfiguration = Configuration(
            providerId = onboarding.provider.id,
            walletAddress = onboarding.walletAddress,
            requiredSteps = onboarding.provider.onBoardingSteps.filterIsInstance<String>(),
        )
        // For required steps [a, b, c] with inCompletedSteps {b, c}, this yields {a}.
        val serverCompletedSteps = newConfiguration.requiredSteps
            .toSet()
            .filterNot { it in onboarding.inCompletedSteps }
        mutex.withLock {
            // Data class equality compares provider id, wallet address and the ordered step list,
            // so any change discards local progress.
            val reset = configuration != newConfiguration
            if (reset) {
                cancelInFlightActivation()
                configuration = newConfiguration
                completedSteps.clear()
                currentStep = null
                status = Status.Idle
            }
            completedSteps += serverCompletedSteps

            when (onboarding.onBoardingState) {
                UserOnboardingState.COMPLETED -> {
                    cancelInFlightActivation()
                    completedSteps += newConfiguration.requiredSteps
                    currentStep = null
                    status = Status.Completed
                }

                UserOnboardingState.EXPIRED,
                UserOnboardingState.FAILED,
                -> {
                    cancelInFlightActivation()
                    // Keeps the step in progress when the failure arrived, or null if none was.
                    status = Status.Failed(
                        step = currentStep,
                        message = "Prediction Markets onboarding failed.",
                    )
                    currentStep = null
                }

                else -> {
                    // The server has confirmed the step being worked on, so its job is dropped and
                    // the next step can start.
                    if (currentStep in completedSteps) {
                        cancelInFlightActivation()
                        currentStep = null
                        status = Status.Idle
                    }

                    // While a step is activating or awaiting confirmation, updates only add
                    // progress; the job or a later update moves it on.
                    when (status) {
                        is Status.Activating,
                        is Status.AwaitingConfirmation,
                        -> Unit

                        Status.Completed -> {
                            // Restart activation when a required step is not confirmed as completed.
                            if (!newConfiguration.requiredSteps.all(completedSteps::contains)) {
                                status = Status.Idle
                                launchNextStepLocked()
                            }
                        }

                        // A failed step is retried on every non-terminal update.
                        Status.Idle,
                        is Status.Failed,
                        -> launchNextStepLocked()
                    }
                }
            }
        }
    }

    /**
     * Callers must hold the mutex; at most one step job runs at a time.
     */
    private fun launchNextStepLocked() {
        val configuration = configuration ?: return
        if (activationJob != null || currentStep != null) return

        // For required [a, b, c] and completed {a}, the next step is b.
        val nextStep = configuration.requiredSteps.firstOrNull { it !in completedSteps }
        if (nextStep == null) {
            status = Status.Completed
            return
        }

        currentStep = nextStep
        status = Status.Activating(nextStep)
        val currentActivationId = ++activationId
        activationJob = scope.launch {
            // Cancellation is rethrown so that cancel still stops the job, and any other throwable
            // becomes an Outcome.Failure.
            val result = runCatching {
                complete(
                    step = nextStep,
                    walletAddress = configuration.walletAddress,
                    providerId = configuration.providerId,
                )
            }.getOrElse { error ->
                if (error is CancellationException) throw error
                Outcome.Failure(error as? Exception ?: Exception(error))
            }
            mutex.withLock {
                // Drops the result if the job was cancelled or superseded while it ran, or if the
                // step changed.
                if (currentActivationId != activationId || currentStep != nextStep) return@withLock
                activationJob = null
                // On success, the step only advances if it is already known as complete; otherwise
                // it waits for the server to confirm it.
                when (result) {
                    is Outcome.Success -> if (nextStep in completedSteps) {
                        currentStep = null
                        status = Status.Idle
                        launchNextStepLocked()
                    } else {
                        status = Status.AwaitingConfirmation(nextStep)
                    }

                    is Outcome.Failure -> {
                        val message = result.failure.message ?: result.failure.toString()
                        currentStep = null
                        // No retry is scheduled here; the next non-terminal update relaunches from
                        // the Failed state.
                        status = Status.Failed(nextStep, message)
                    }
                }
            }
        }
    }

    private fun cancelInFlightActivation() {
        activationId++
        activationJob?.cancel()
        activationJob = null
    }

    /**
     * Builds, signs, then pushes; a Failure at any stage short-circuits the rest of the chain.
     */
    private suspend fun complete(
        step: String,
        walletAddress: String,
        providerId: String,
    ) = walletTxClient.buildTx(
        providerId,
        walletAddress,
        step,
    ).flatMap { builtTx ->
        eip712MessageSigner.sign(builtTx.payloadToSign).flatMap { signature ->
            walletTxClient.pushTx(
                providerId,
                walletAddress,
                step,
                builtTx,
                signature,
            )
        }
    }
}
