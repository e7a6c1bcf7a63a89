package piuk.blockchain.android.backend

import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the user's account on the main backend (`nabu-api`): closing the account marks the
 * seeded user closed and ends its sessions; a closed account cannot be closed again.
 */
class AccountArea(private val state: BackendState) : Area("nabu-api") {

    /** Whether the user closed the account. */
    @Volatile
    var deactivated = false
        private set

    override fun route(call: Call): MockResponse? {
        call.match("DELETE", "users/current")?.let { return deactivate() }
        return null
    }

    @Synchronized
    private fun deactivate(): MockResponse {
        if (deactivated) return error(404, "USER_NOT_FOUND", "The account is closed")
        deactivated = true
        state.sessions.entries.removeIf { it.value == state.user }
        return noContent()
    }
}
