/*
 * Ktor logger that prints each HTTP client message to standard output with a fixed prefix.
 */
package piuk.blockchain.android.ai

import io.ktor.client.plugins.logging.Logger

class ConsoleHttpLogger : Logger {
    override fun log(message: String) {
        println("HTTP CLIENT: $message")
    }
}
