package com.blockchain.logout

/**
 * State of the signed-in user that is cleared when the user logs out.
 */
interface LogoutResetable {
    suspend fun reset()
}
