package com.blockchain.nabu.stores

import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import com.blockchain.network.interceptor.AuthHeaderProvider

/**
 * The backend session of the signed-in user, kept for this process; its token is the bearer of
 * the authenticated calls.
 */
class NabuSessionTokenStore : AuthHeaderProvider {

    @Volatile
    private var session: NabuSessionTokenResponse? = null

    fun store(response: NabuSessionTokenResponse) {
        session = response
    }

    override fun authHeader(): String? = session?.let { "Bearer ${it.token}" }

    /** The backend user of the session, if one is open. */
    val userId: String? get() = session?.userId
}
