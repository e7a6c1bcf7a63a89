/*
 * Reports and redeems the Midnight airdrop for the wallet's ADA public key. Status is read through
 * MidnightAirdropRedeemStore, an in-memory keyed cache filled from WalletPublicKeyService by key
 * address, whose mediator decides when a cached entry is refetched based on its status string.
 * state and redeemState turn that response into domain values, while redeem asks the server to
 * build a transaction, signs each pre-image locally against the ADA network and pushes the
 * signatures back. Every suspend call except markAsStale runs in the injected coroutineContext.
 */
package com.blockchain.airdrops.data

import com.blockchain.airdrops.domain.Airdrop
import com.blockchain.airdrops.domain.AirdropRedeemService
import com.blockchain.airdrops.domain.AirdropState
import com.blockchain.airdrops.domain.AirdropStateService
import com.blockchain.airdrops.domain.RedeemState
import com.blockchain.airdrops.domain.RedeemTxResult
import com.blockchain.api.selfcustody.MidNightRedeemResponse
import com.blockchain.api.selfcustody.Signature
import com.blockchain.api.services.WalletPublicKeyService
import com.blockchain.coincore.selfcustody.PreRawImageTransactionSigner
import com.blockchain.core.chains.dynamicselfcustody.domain.model.PreImage
import com.blockchain.data.firstOutcome
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.store.CacheConfiguration
import com.blockchain.store.CachedData
import com.blockchain.store.Fetcher
import com.blockchain.store.KeyedStore
import com.blockchain.store.Mediator
import com.blockchain.cachesinmemory.InMemoryCacheStoreBuilder
import com.blockchain.unifiedcryptowallet.domain.balances.CoinNetworksService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class AirdropStateRepository(
    private val coroutineContext: CoroutineContext,
    private val pubKeyProvider: MidnightClaimPubKeyProvider,
    private val midnightAirdropRedeemStore: MidnightAirdropRedeemStore,
    private val walletPublicKeyService: WalletPublicKeyService,
    private val assetCatalogue: AssetCatalogue,
    private val preImageTransactionSigner: PreRawImageTransactionSigner,
    private val networksService: CoinNetworksService,
) : AirdropStateService, AirdropRedeemService {

    /**
     * Returns Unavailable when no Midnight key exists and Unknown when the store's first outcome
     * is a failure, so callers never see an exception here.
     */
    override suspend fun state(airdrop: Airdrop): AirdropState = withContext(coroutineContext) {
        val pubKey = pubKeyProvider.midnightPubKey() ?: return@withContext AirdropState.Unavailable
        val response = midnightAirdropRedeemStore.streamWithKey(pubKey.address)
            .firstOutcome()
            .getOrNull()
            ?: return@withContext AirdropState.Unknown

        state(response.status)
    }

    /**
     * Takes only the first outcome from the store stream, so the result reflects the cache or a
     * single fetch, and any store failure is passed through as the returned Failure.
     */
    override suspend fun redeemState(airdrop: Airdrop): Outcome<Exception, RedeemState> = withContext(coroutineContext) {
        val pubKey = pubKeyProvider.midnightPubKey() ?: return@withContext Outcome.Failure(IllegalStateException("No Ada account found"))
        midnightAirdropRedeemStore.streamWithKey(pubKey.address).firstOutcome().map { redeemResponse: MidNightRedeemResponse ->
            val currentThaw = redeemResponse.currentThaw.toInt()
            val totalThaws = redeemResponse.totalThaws.toInt()
            val leftToRedeem = redeemResponse.leftToRedeem.toBigDecimal()
            val totalAllocation = redeemResponse.totalAllocation.toBigDecimal()
            val redeemableInMs = redeemResponse.redeemableInMs.toLong()
            val amountRedeemed = redeemResponse.amountRedeemed.toBigDecimal()
            // Prefers redeemableAmount only when it is strictly positive; for example, a
            // redeemableAmount of 0 falls back to nextToRedeem, so the screen shows the upcoming
            // amount instead of zero.
            val redemptionAmount: BigDecimal =
                redeemResponse.redeemableAmount.toBigDecimal()
                    .takeIf { it.signum() > 0 }
                    ?: redeemResponse.nextToRedeem.toBigDecimal()
            val destinationAddress = redeemResponse.destinationAddress
            val state = state(redeemResponse.status)
            // txFeeEstimated is treated as minor units of ADA; the fee is null if the asset
            // catalogue has no ADA entry, rather than failing the whole state.
            val feeToRedeem = assetCatalogue.fromNetworkTicker("ADA")?.let {
                Money.fromMinor(
                    it,
                    BigInteger(redeemResponse.txFeeEstimated),
                )
            }
            RedeemState(
                currentThaw,
                totalThaws,
                redeemableInMs,
                state,
                redemptionAmount,
                amountRedeemed,
                leftToRedeem,
                totalAllocation,
                feeToRedeem,
                destinationAddress,
            )
        }
    }

    /**
     * Marks every cached entry stale so the next read refetches regardless of what the mediator
     * would decide.
     */
    override suspend fun markAsStale() {
        midnightAirdropRedeemStore.markStoreAsStale()
    }

    /**
     * Requires a Midnight key; without one it fails before any network call.
     */
    override suspend fun redeem(): Outcome<Exception, RedeemTxResult> = withContext(coroutineContext) {
        val pubKey = pubKeyProvider.midnightPubKey() ?: return@withContext Outcome.Failure(IllegalStateException("No Ada account found"))

        walletPublicKeyService.buildRedeemTransaction(pubKey.address).flatMap {
            // Copies the server's pre-images into the domain PreImage type that the local signer
            // accepts.
            val preImages: List<PreImage> =
                it.preImages.map { preImage ->
                    PreImage(
                        preImage = preImage.preImage,
                        signingKey = preImage.signingKey,
                        signatureAlgorithm = preImage.signatureAlgorithm,
                        descriptor = preImage.descriptor,
                    )
                }
            // The network list is needed both for signing and for the explorer link; if the list
            // cannot be fetched, redeem fails before signing anything.
            val network = networksService.allCoinNetworks().firstOutcome().getOrNull()?.first { network -> network.networkTicker == "ADA" }
                ?: return@flatMap Outcome.Failure(IllegalStateException("No Ada network found"))
            // Produces one signature per pre-image, in the same order, and copies the signer
            // output back into the API Signature type.
            val signatureData =
                preImages.map { preImage -> preImageTransactionSigner.signTransactionPreImage(preImage, network) }.map {
                    Signature(
                        preImage = it.preImage,
                        signingKey = it.signingKey,
                        signatureAlgorithm = it.signatureAlgorithm,
                        signature = it.signature,
                    )
                }

            // Sends the server's unsigned transaction together with the local signatures, and any
            // push failure becomes the result of redeem.
            walletPublicKeyService.pushRedeemTransaction(
                it.unsignedTx,
                signatureData,
            ).map {
                // The link is the network's explorerUrl, a slash, then the transaction id; the
                // returned status uses the same mapping as the state reads.
                RedeemTxResult(
                    transactionId = it.transactionId,
                    txUrl = network.explorerUrl + "/" + it.transactionId,
                    status = state(it.status),
                )
            }
        }
    }

    /**
     * Matching is exact and case-sensitive, so any status string not listed here, including one
     * with different casing, becomes Unknown.
     */
    private fun state(status: String): AirdropState {
        return when (status) {
            "WAITING_CLAIM_TIME" -> AirdropState.WaitingClaim
            "NO_CLAIM_FOUND" -> AirdropState.NoClaimFund
            "SUBMITTED" -> AirdropState.RedeemSubmitted
            "FUND_NEEDED" -> AirdropState.FundNeeded
            "SIGN_NEEDED" -> AirdropState.ReadyToSigned
            "REDEMPTION_COMPLETED" -> AirdropState.RedemptionCompleted
            "FAILED" -> AirdropState.Failed
            else -> AirdropState.Unknown
        }
    }

    /**
     * Cache is keyed by the key address and also invalidated when a Midnight redeem is submitted
     * or the main dashboard is pulled to refresh.
     */
    class MidnightAirdropRedeemStore(
        private val walletPublicKeyService: WalletPublicKeyService,
    ) : KeyedStore<String, MidNightRedeemResponse> by InMemoryCacheStoreBuilder()
        .buildKeyed(
            storeId = "MidNightRedeemStatusResponseStore",
            cacheConfiguration = CacheConfiguration.on(
                NotificationEvent.MidnightRedeemSubmitted,
                NotificationEvent.MainDashboardPullToRefresh,
            ),
            fetcher = Fetcher.Keyed.ofOutcome { key ->
                walletPublicKeyService.midnightRedeemStatus(key)
            },
            mediator = object : Mediator<String, MidNightRedeemResponse> {
                // Final states are never refetched; pending states are refetched after 5 minutes or 20 seconds
                override fun shouldFetch(cachedData: CachedData<String, MidNightRedeemResponse>?): Boolean {
                    // With no cached entry there is nothing to serve, so a fetch is needed.
                    return if (cachedData == null) {
                        true
                    } else if (cachedData.lastFetched == 0L) {
                        true
                    } else if (cachedData.data.status in listOf("FAILED", "NO_CLAIM_FOUND")) {
                        false
                    } else if (cachedData.data.status in listOf("SIGN_NEEDED", "FUND_NEEDED", "REDEMPTION_COMPLETED")) {
                        (
                            Calendar.getInstance().timeInMillis - cachedData.lastFetched
                            ) > TimeUnit.MINUTES.toMillis(5)
                    } else if (cachedData.data.status in listOf("WAITING_CLAIM_TIME", "SUBMITTED")) {
                        (
                            Calendar.getInstance().timeInMillis - cachedData.lastFetched
                            ) > TimeUnit.SECONDS.toMillis(20)
                    } else {
                        // Unrecognised statuses, including REDEMPTION_COMPLETED variants with
                        // other casing, are never refetched here and only change when the store is
                        // marked stale or invalidated by an event.
                        false
                    }
                }
            },
        )
}
