/*
 * Serves DeFi wallet login: it lists wallet summaries from a cached store, fetches one wallet's
 * full details from the API, and either creates a new HD wallet or decrypts a fetched payload with
 * the user's password. Both the create and unlock paths then encrypt the password with the given
 * key, save the guid and shared key, and only after that load the DefiLoader from the payload
 * scope, posting WalletUnlocked if loading succeeds. Each successful detail fetch marks the
 * summary store stale. The login state checks local unlock signals first and only then asks
 * whether any wallet exists.
 */
package com.blockchain.flowlogin.data.defi

import com.blockchain.api.services.NabuDefiWalletApiService
import com.blockchain.api.wallet.data.DefiWalletDetailsDto
import com.blockchain.api.wallet.data.DefiWalletSummaryDto
import com.blockchain.core.auth.AuthDataManager
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.core.utils.EncryptedPrefs
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.data.mapData
import com.blockchain.flowlogin.domain.DefiLoader
import com.blockchain.flowlogin.domain.DefiWalletService
import com.blockchain.flowlogin.domain.models.DefiWalletDetails
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.flowlogin.domain.models.DefiWalletSummary
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.koin.payloadScope
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.getOrNull
import com.blockchain.outcome.map
import com.blockchain.preferences.AuthPrefs
import com.blockchain.preferences.WalletStatusPrefs
import com.blockchain.utils.abbreviate
import com.blockchain.wallet.DefaultLabels
import info.blockchain.wallet.exceptions.DecryptionException
import info.blockchain.wallet.exceptions.HDWalletException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.koin.core.component.KoinComponent
import timber.log.Timber

class DefiWalletRepository(
    private val apiService: NabuDefiWalletApiService,
    private val authDataManager: AuthDataManager,
    private val authPrefs: AuthPrefs,
    private val encryptedPrefs: EncryptedPrefs,
    private val defaultLabels: DefaultLabels,
    private val payloadDataManager: PayloadDataManager,
    private val walletPrefs: WalletStatusPrefs,
    private val walletStore: DefiWalletStore,
    private val remoteLogger: RemoteLogger,
    private val notificationTransmitter: NotificationTransmitter
) : DefiWalletService,
    KoinComponent {

    /**
     * Takes the first outcome emitted by the store stream and maps each DTO to a domain summary,
     * so a store error comes back as a Failure, not an exception.
     */
    override suspend fun getWallets(freshnessStrategy: FreshnessStrategy): Outcome<Exception, List<DefiWalletSummary>> =
        walletStore.stream(freshnessStrategy)
            .mapData { it.toDefiWallets() }
            .firstOutcome()

    /**
     * Details are read straight from the API, not the store; a successful fetch marks the store
     * stale so cached summaries are not trusted after the server was contacted.
     */
    override suspend fun getWallet(
        guidHmac: String,
        twoFaCode: String?,
        freshnessStrategy: FreshnessStrategy
    ): Outcome<Exception, DefiWalletDetails> =
        apiService.getWallet(guidHmac, twoFaCode)
            .map { it.toDomain() }
            .doOnSuccess {
                walletStore.markAsStale()
            }

    /**
     * If wallet creation fails, neither doOnSuccess nor flatMap runs, so no password is encrypted,
     * no credentials are saved and the loader never runs.
     */
    override suspend fun createAndStoreWallet(
        password: String,
        encryptionKey: String
    ): Outcome<Exception, Unit> = payloadDataManager.createHdWalletV2(
        password = password,
        defaultAccountName = defaultLabels.defaultNonCustodialWalletLabel

    ).doOnSuccess {
        authDataManager.encryptPassword(password, encryptionKey)
        onSaveWalletData(
            guid = it.guid,
            sharedKey = it.sharedKey
        )
    }.flatMap {
        // The loader is resolved from the payload scope only at this point, after the wallet
        // exists and credentials are stored; WalletUnlocked is posted only when load succeeds.
        payloadScope.get<DefiLoader>().load().doOnSuccess {
            notificationTransmitter.postEvent(NotificationEvent.WalletUnlocked)
        }
    }

    override suspend fun unlockAndStoreWallet(
        guidHmac: String,
        twoFaCode: String?,
        password: String,
        encryptionKey: String
    ): Outcome<Exception, Unit> {
        // Always fetches fresh. The logged map carries identifiers only after abbreviate(4, 4),
        // plus flags and dates; the shared key and payload are left out.
        val result = getWallet(guidHmac, twoFaCode, FreshnessStrategy.Fresh).doOnSuccess { wallet ->
            // Create a formatted printable version of the wallet details
            val walletDetailsMap = mapOf(
                "guidHmac" to wallet.guidHmac.abbreviate(4, 4),
                "guid" to wallet.guid.abbreviate(4, 4),
                "emailVerified" to wallet.emailVerified.toString(),
                "twoFaType" to wallet.twoFaType.toString(),
                "createdDate" to wallet.createdDate,
                "updatedDate" to wallet.updatedDate,
                "lastAccessDate" to wallet.lastAccessDate
            ).toString()

            remoteLogger.logEvent(walletDetailsMap)
        }
        // Runs only when the fetch succeeded. The payload is initialised before anything is
        // stored, so a wrong password or bad wallet data leaves the saved credentials unchanged.
        return result.flatMap {
            try {
                Timber.d("Initializing payload from wallet: ${it.guid.abbreviate(4, 4)}")

                // await suspends until the Rx call finishes and rethrows its error, which the
                // catch blocks below turn into a Failure.
                payloadDataManager.initializeFromPayload(
                    payloadStr = it.toJsonPayload(),
                    password = password
                ).await()

                Timber.d("Encrypting password for wallet: ${it.guid.abbreviate(4, 4)}")

                authDataManager.encryptPassword(password, encryptionKey)

                Timber.d("Triggering onWalletCreated for wallet: ${it.guid.abbreviate(4, 4)}")

                onSaveWalletData(
                    guid = it.guid,
                    sharedKey = it.sharedKey
                )

                Timber.d("unlockAndStoreWallet completed for wallet: ${it.guid.abbreviate(4, 4)}")

                payloadScope.get<DefiLoader>().load().doOnSuccess {
                    notificationTransmitter.postEvent(NotificationEvent.WalletUnlocked)
                }
            } catch (decryption: DecryptionException) {
                Outcome.Failure(decryption)
            } catch (wallet: HDWalletException) {
                Outcome.Failure(wallet)
            }
        }
    }

    /**
     * Calls getWallet without a 2FA code and discards the details, returning only success or
     * failure; the fetch still marks the store stale.
     */
    override suspend fun triggerSms2FA(guidHmac: String): Outcome<Exception, Unit> =
        getWallet(guidHmac, freshnessStrategy = FreshnessStrategy.Fresh).map { }

    /**
     * Order matters: a wallet counted as unlocked is reported Unlocked even when none are listed.
     * If getWallets fails, getOrNull yields null and the state falls to NotCreated.
     */
    override suspend fun defiWalletLoginState(): DefiWalletLoginState = withContext(Dispatchers.IO) {
        when {
            isDefiWalletUnlocked() -> {
                DefiWalletLoginState.Unlocked
            }
            getWallets().getOrNull()?.isNotEmpty() == true -> {
                DefiWalletLoginState.Created
            }
            else -> DefiWalletLoginState.NotCreated
        }
    }

    /**
     * Any one signal is enough. For example, a saved guid with an empty shared key and no backup
     * returns false.
     */
    override suspend fun isDefiWalletUnlocked(): Boolean =
        when {
            (payloadDataManager.initialised) -> true
            (authPrefs.walletGuid.isNotEmpty() && authPrefs.sharedKey.isNotEmpty()) -> true
            encryptedPrefs.hasBackup() -> true
            else -> false
        }

    /**
     * Also flags the wallet as newly created, on the unlock path as well as the create path.
     */
    override fun onSaveWalletData(guid: String, sharedKey: String) {
        Timber.d("DefiWalletRepository: onWalletCreated: guid=${guid.abbreviate(4, 4)}, sharedKey=${sharedKey.abbreviate(4, 4)}")
        authPrefs.walletGuid = guid
        authPrefs.sharedKey = sharedKey
        walletPrefs.setNewlyCreated(true)
    }

    override fun onDefiOnboardingCompleted() {
        walletPrefs.setHasSeenDefiOnboarding(true)
    }
}

/**
 * Produces a two-field JSON object, for example {"guid":"g","payload":"p"}, with the payload kept
 * as a string primitive rather than parsed.
 */
internal fun DefiWalletDetails.toJsonPayload() =
    Json.encodeToString(
        JsonObject.serializer(),
        JsonObject(
            mapOf(
                "guid" to JsonPrimitive(guid),
                "payload" to JsonPrimitive(payload)
            )
        )
    )

/**
 * The integer 2FA type goes through TwoFAMethod.fromInt, and smsNumberLast4 becomes
 * last4PhoneNumber.
 */
private fun DefiWalletSummaryDto.toDomain() =
    DefiWalletSummary(
        guidHmac = guidHmac,
        guid = guid,
        emailVerified = emailVerified,
        twoFaType = TwoFAMethod.fromInt(twoFaType),
        last4PhoneNumber = smsNumberLast4,
        createdDate = createdDate,
        updatedDate = updatedDate,
        lastAccessDate = lastAccessDate
    )

/**
 * Unlike the summary, details carry the shared key and encrypted payload needed to initialise and
 * store the wallet.
 */
private fun DefiWalletDetailsDto.toDomain() =
    DefiWalletDetails(
        guidHmac = guidHmac,
        guid = guid,
        sharedKey = sharedKey,
        emailVerified = emailVerified,
        payload = payload,
        twoFaType = TwoFAMethod.fromInt(twoFaType),
        createdDate = createdDate,
        updatedDate = updatedDate,
        lastAccessDate = lastAccessDate
    )

internal fun List<DefiWalletSummaryDto>.toDefiWallets(): List<DefiWalletSummary> = map { it.toDomain() }
