package com.blockchain.nabu.stores

import com.blockchain.api.auth.NabuSessionApi
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.nabu.NabuToken
import com.blockchain.nabu.datamanagers.NabuDataManager
import com.blockchain.nabu.models.responses.tokenresponse.NabuOfflineToken
import com.blockchain.preferences.AuthSnapshot
import io.reactivex.rxjava3.core.Single

import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import com.blockchain.network.interceptor.AuthHeaderProvider
import retrofit2.HttpException

/**
 * The backend session of the signed-in user, kept for this process; its token is the bearer of
 * the authenticated calls. A third-party sign-in stores its session; a password login's wallet
 * keeps its user's lasting credentials, for which a session is opened on first use.
 */
class NabuSessionTokenStore(
    private val authSnapshot: AuthSnapshot,
    private val payloadDataManager: PayloadDataManager,
    private val sessionApi: NabuSessionApi,
) : AuthHeaderProvider, NabuToken, NabuDataManager {

    @Volatile
    private var session: NabuSessionTokenResponse? = null

    fun store(response: NabuSessionTokenResponse) {
        session = response
    }

    /** The credentials the open wallet keeps, or else the stored session's user; fails while there is neither. */
    override fun fetchNabuToken(): Single<NabuOfflineToken> = Single.defer {
        (walletCredentials() ?: session?.let { NabuOfflineToken(it.userId, it.token) })?.let { Single.just(it) }
            ?: Single.error(IllegalStateException("No backend session"))
    }

    /** The stored session when it is [offlineToken]'s user's, else a new one opened with its lifetime token. */
    override fun currentToken(offlineToken: NabuOfflineToken): Single<NabuSessionTokenResponse> = Single.defer {
        session?.takeIf { it.userId == offlineToken.userId }?.let { Single.just(it) }
            ?: Single.fromCallable {
                sessionApi.sessionToken(offlineToken.userId, "Bearer ${offlineToken.token}").execute()
                    .let { response -> response.body()?.takeIf { response.isSuccessful } ?: throw HttpException(response) }
            }.doOnSuccess(::store)
    }

    @Synchronized
    override fun authHeader(): String? =
        (walletCredentials()?.let { currentToken(it).onErrorComplete().blockingGet() } ?: session)?.let { "Bearer ${it.token}" }

    /** The backend user of the session, if one is open. */
    val userId: String? get() = session?.userId

    private fun walletCredentials(): NabuOfflineToken? =
        payloadDataManager.takeIf { authSnapshot.custodialAuthUsesOfflineToken() && it.initialised }?.wallet?.nabuUser
}
