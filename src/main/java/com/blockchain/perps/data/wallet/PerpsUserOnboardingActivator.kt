/*
 * Watches an onboarding stream and, for each state that should be activated, completes every
 * incomplete step by building a wallet transaction, signing its typed payload and pushing the
 * signed result. start launches one collecting coroutine in the given scope, and stop cancels it.
 * Because collection uses collectLatest, a newer distinct state cancels any activation still
 * running.
 */
package com.blockchain.perps.data.wallet

import com.blockchain.core.chains.ethereum.EthMessageSigner
import com.blockchain.markets.data.eip712.appendEip712DomainIfNeeded
import com.blockchain.markets.domain.user.LiveOnboarding
import com.blockchain.markets.domain.wallet.WalletTxClient
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.utils.awaitOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlin.text.toHexString

@OptIn(ExperimentalStdlibApi::class)
class PerpsUserOnboardingActivator(
    private val scope: CoroutineScope,
    private val walletTxClient: WalletTxClient,
    private val ethMessageSigner: EthMessageSigner,
    private val onBoardingFlow: Flow<LiveOnboarding>,
) {

    private var activationJob: Job? = null

    fun start() {
        // Calling start again while the job is active does nothing; after stop, a fresh job is
        // launched.
        if (activationJob?.isActive == true) return
        activationJob = scope.launch {
            onBoardingFlow
                .filter { onBoarding ->
                    onBoarding.onBoardingState.shouldTryToActivate()
                }
                .distinctUntilChanged()
                .collectLatest { walletInfo ->
                    kotlin.runCatching {
                        // Exceptions thrown by activate are caught here so the collector keeps
                        // running for later states.
                        activate(
                            steps = walletInfo.inCompletedSteps,
                            address = walletInfo.walletAddress,
                            provider = walletInfo.provider.id,
                        )
                    }
                }
        }
    }

    fun stop() {
        activationJob?.cancel()
        activationJob = null
    }

    private suspend fun activate(
        steps: Set<String>,
        address: String,
        provider: String
    ) {
        // Steps run one after another, and each complete result is discarded, so a failed step
        // does not stop the later ones.
        steps.forEach { step ->
            complete(step, address, provider)
        }
    }

    /**
     * Chains three stages with flatMap: build, sign the JSON payload (with an EIP-712 domain
     * appended if needed), then push the hex signature. A failure at any stage skips the rest and
     * is returned.
     */
    private suspend fun complete(
        step: String,
        address: String,
        providerId: String,
    ) = walletTxClient.buildTx(
        user = address,
        providerId = providerId,
        type = step,
    )
        .flatMap { buildTx ->
            ethMessageSigner
                .signEthTypedMessage(
                    Json.encodeToString(
                        JsonElement.serializer(),
                        appendEip712DomainIfNeeded(buildTx.payloadToSign)
                    )
                )
                .awaitOutcome()
                .map { it.toHexString() }
                .flatMap { signature ->
                    walletTxClient.pushTx(
                        user = address,
                        providerId = providerId,
                        type = step,
                        builtTransaction = buildTx,
                        signature = signature
                    )
                }
        }
}
