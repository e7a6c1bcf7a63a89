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
 *   migration runs it, and it is done with the seeded balances;
 * - the external brokerage migration per user: available with the seeded balances until the user
 *   migrates, then pending; the first read of a pending migration runs it, and it is complete. A
 *   user whose migration is not available cannot migrate.
 */
class AccountArea(private val state: BackendState) : Area("nabu-api") {

    private val sofiSeed = state.seed("migrations").getValue("sofi").jsonObject
    private val sofiBalances = sofiSeed.getValue("balances") as JsonArray

    /** User id → partner migration status. */
    val sofiStatus = ConcurrentHashMap<String, String>()

    private val brokerageSeed = state.seed("migrations").getValue("externalBrokerage").jsonObject

    /** User id → external brokerage migration state. */
    val brokerageStatus = ConcurrentHashMap<String, String>()

    /** Whether the user closed the account. */
    @Volatile
    var deactivated = false
        private set

    override fun route(call: Call): MockResponse? {
        call.match("DELETE", "users/current")?.let { return deactivate() }
        call.match("GET", "sofi/migration")?.let { return sofiMigration(call) }
        call.match("POST", "sofi/migration/ssn")?.let { return verifySsn(call) }
        call.match("GET", "users/migration")?.let { return brokerageMigration(call) }
        call.match("POST", "users/migration")?.let { return migrate(call) }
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

    private fun brokerage(call: Call) =
        brokerageStatus.getOrPut(userId(call)) { brokerageSeed.getValue("status").jsonPrimitive.content }

    private fun brokerageMigration(call: Call): MockResponse {
        require(call.query("product") == BROKERAGE) { "unknown product" }
        val status = brokerage(call)
        if (status == "PENDING") brokerageStatus[userId(call)] = "COMPLETE"
        return ok(
            buildJsonObject {
                put("state", status)
                put("consolidationCurrencies", brokerageSeed.getValue("consolidationCurrencies"))
                if (status == "AVAILABLE") {
                    put("consolidatedBalances", buildJsonObject {
                        put("beforeMigration", brokerageSeed.getValue("beforeMigration"))
                        put("afterMigration", brokerageSeed.getValue("afterMigration"))
                    })
                }
                if (status == "PENDING") put("pendingBalances", JsonArray(listOf(brokerageSeed.getValue("afterMigration"))))
            }
        )
    }

    @Synchronized
    private fun migrate(call: Call): MockResponse {
        require(call.json()["product"]?.jsonPrimitive?.content == BROKERAGE) { "unknown product" }
        if (brokerage(call) != "AVAILABLE") {
            return error(409, "MIGRATION_NOT_AVAILABLE", "The account cannot be migrated", buildJsonObject {
                put("id", "MIGRATION_NOT_AVAILABLE")
                put("title", "Your account was already upgraded")
                put("message", "There is nothing left to migrate.")
            })
        }
        brokerageStatus[userId(call)] = "PENDING"
        return noContent()
    }

    private companion object {
        const val BROKERAGE = "external_brokerage"
    }
}
