package com.blockchain.api.selfcustody

import com.blockchain.outcome.Outcome

/**
 * A service that opens a session from the wallet's shared key; each service binds [auth] to its own
 * endpoint (see SharedKeyAuthenticator, which calls it on a 401).
 */
interface SharedKeyAuthApi {
    suspend fun auth(request: AuthRequest): Outcome<Exception, Unit>
}
