package com.blockchain.nabu.datamanagers

import com.blockchain.nabu.models.responses.tokenresponse.NabuOfflineToken
import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import io.reactivex.rxjava3.core.Single

/**
 * The backend user's session: the current session token of the given credentials.
 */
interface NabuDataManager {
    fun currentToken(offlineToken: NabuOfflineToken): Single<NabuSessionTokenResponse>
}
