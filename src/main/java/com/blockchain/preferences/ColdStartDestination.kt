/*
 * Lists where a cold start can lead; a when over it must cover all three.
 */
package com.blockchain.preferences

sealed interface ColdStartDestination {
    data class LoginOrSignUp(val clearPin: Boolean) : ColdStartDestination

    data object RequestPin : ColdStartDestination

    data object CorruptPayload : ColdStartDestination
}
