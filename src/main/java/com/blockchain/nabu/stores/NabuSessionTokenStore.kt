package com.blockchain.nabu.stores

import com.blockchain.nabu.NabuToken
import com.blockchain.nabu.datamanagers.NabuDataManager
import com.blockchain.nabu.models.responses.tokenresponse.NabuOfflineToken
import io.reactivex.rxjava3.core.Single

import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import com.blockchain.network.interceptor.AuthHeaderProvider

/**
 * The backend session of the signed-in user, kept for this process; its token is the bearer of
 * the authenticated calls.
 */
class NabuSessionTokenStore : AuthHeaderProvider, NabuToken, NabuDataManager {

    @Volatile
    private var session: NabuSessionTokenResponse? = null

    fun store(response: NabuSessionTokenResponse) {
        session = response
    }

    /** The credentials of the stored session's user; fails while no session is stored. */
    override fun fetchNabuToken(): Single<NabuOfflineToken> = Single.defer {
        session?.let { Single.just(NabuOfflineToken(it.userId, it.token)) }
            ?: Single.error(IllegalStateException("No backend session"))
    }

    /** The stored session, when it is the one of [offlineToken]'s user. */
    override fun currentToken(offlineToken: NabuOfflineToken): Single<NabuSessionTokenResponse> = Single.defer {
        session?.takeIf { it.userId == offlineToken.userId }?.let { Single.just(it) }
            ?: Single.error(IllegalStateException("No backend session"))
    }

    override fun authHeader(): String? = session?.let { "Bearer ${it.token}" }

    /** The backend user of the session, if one is open. */
    val userId: String? get() = session?.userId
}
