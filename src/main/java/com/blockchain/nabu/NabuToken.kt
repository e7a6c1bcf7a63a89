package com.blockchain.nabu

import com.blockchain.nabu.models.responses.tokenresponse.NabuOfflineToken
import io.reactivex.rxjava3.core.Single

/**
 * The user's lasting credentials with the backend, from which a session token is had.
 */
interface NabuToken {
    fun fetchNabuToken(): Single<NabuOfflineToken>
}
