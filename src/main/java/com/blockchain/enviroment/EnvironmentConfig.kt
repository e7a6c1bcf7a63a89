package com.blockchain.enviroment

import com.blockchain.democredentials.DemoAccountCredentials

/**
 * The servers the app talks to and how it was built. Every base URL is made from one setting,
 * [baseUrl]: the system property [BASE_URL_PROPERTY], which the start harness and the tests point
 * at the server on this machine.
 */
class EnvironmentConfig(
    val environment: Environment,
    private val debugMode: Boolean,
    val baseUrl: String = System.getProperty(BASE_URL_PROPERTY)?.ifBlank { null } ?: DEFAULT_BASE_URL,
    val demoAccountLoginCredentials: DemoAccountCredentials? = null,
) {
    fun isRunningInDebugMode(): Boolean = debugMode

    /** The web wallet; its links open in the app. */
    fun getWeb(): String = baseUrl

    companion object {
        const val BASE_URL_PROPERTY = "blockchain.baseUrl"
        const val DEFAULT_BASE_URL = "http://localhost:8765/"
    }
}
