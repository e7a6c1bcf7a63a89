package com.blockchain.recovery.resetpassword

import com.blockchain.core.auth.AuthDataManager
import com.blockchain.core.payload.PayloadDataManager
import com.blockchain.outcome.Outcome

/**
 * Changes the wallet's password: the wallet [guid] is re-encrypted under the new one and uploaded, and
 * the new one is kept under the PIN in place of the old.
 */
class ResetPasswordService(
    private val payloadDataManager: PayloadDataManager,
    private val authDataManager: AuthDataManager,
) {

    suspend fun reset(password: String, guid: String, sharedKey: String): Outcome<Exception, Unit> = try {
        check(payloadDataManager.wallet.guid == guid && payloadDataManager.wallet.sharedKey == sharedKey) {
            "The wallet open is another one"
        }
        payloadDataManager.updatePassword(password)
        authDataManager.updateEncryptedPassword(password)
        Outcome.Success(Unit)
    } catch (e: Exception) {
        Outcome.Failure(e)
    }
}
