/*
 * Contract for suspending Google authentication that reports failure as an exception inside
 * Outcome.
 */
package com.blockchain.googleauth

import android.content.Context
import com.blockchain.outcome.Outcome

interface GoogleAuthenticationService {
    suspend fun authenticate(
        context: Context,
        forceNewUser: Boolean = false
    ): Outcome<Exception, GoogleAuthResult>
}
