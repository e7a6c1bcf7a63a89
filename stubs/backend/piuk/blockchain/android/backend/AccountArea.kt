package piuk.blockchain.android.backend

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse

/**
 * Stand-in for the user's account on the main backend (`nabu-api`), from in-memory state seeded by
 * `migrations.json`:
 * - closing the account marks the seeded user closed and ends its sessions; a closed account
 *   cannot be closed again;
 * - the partner migration per user: awaiting the user until the last four digits of an SSN are
 *   given (four digits are taken, anything else refused), then pending; the first read of a pending
 *   migration runs it, and it is done with the seeded balances.
 */
class AccountArea(private val state: BackendState) : Area("nabu-api") {

    private val sofiSeed = state.seed("migrations").getValue("sofi").jsonObject
    private val sofiBalances = sofiSeed.getValue("balances") as JsonArray

    /** User id → partner migration status. */
    val sofiStatus = ConcurrentHashMap<String, String>()

    /** Whether the user closed the account. */
    @Volatile
    var deactivated = false
        private set

    override fun route(call: Call): MockResponse? {
        call.match("DELETE", "users/current")?.let { return deactivate() }
        call.match("GET", "sofi/migration")?.let { return sofiMigration(call) }
        call.match("POST", "sofi/migration/ssn")?.let { return verifySsn(call) }
        return null
    }

    @Synchronized
    private fun deactivate(): MockResponse {
        if (deactivated) return error(404, "USER_NOT_FOUND", "The account is closed")
        deactivated = true
        state.sessions.entries.removeIf { it.value == state.user }
        return noContent()
    }

    private fun userId(call: Call) = (call.user ?: state.user).getValue("id").jsonPrimitive.content

    private fun sofi(call: Call) = sofiStatus.getOrPut(userId(call)) { sofiSeed.getValue("status").jsonPrimitive.content }

    private fun sofiMigration(call: Call): MockResponse {
        val status = sofi(call)
        if (status == "PENDING") sofiStatus[userId(call)] = "SUCCESS"
        return ok(
            buildJsonObject {
                put("status", status)
                if (status == "SUCCESS") put("balances", sofiBalances)
            }
        )
    }

    private fun verifySsn(call: Call): MockResponse {
        val ssn = call.json()["ssn"]?.jsonPrimitive?.content.orEmpty()
        return when {
            sofi(call) != "AWAITING_USER" -> error(409, "ALREADY_MIGRATED", "The account is already in the migration")
            !ssn.matches(Regex("\\d{4}")) -> error(400, "SSN_VERIFICATION_FAILED", "Enter the last four digits of your SSN")
            else -> {
                sofiStatus[userId(call)] = "PENDING"
                noContent()
            }
        }
    }
}
