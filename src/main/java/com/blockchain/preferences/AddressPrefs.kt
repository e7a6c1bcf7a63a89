/*
 * Derives a region: the state for US addresses with a state set, otherwise the country, or null if
 * empty.
 */
package com.blockchain.preferences

interface AddressPrefs {

    var state: String

    var country: String

    fun getRegion(): String? =
        if (country == "US" && state.isNotEmpty()) {
            state
        } else {
            country.ifEmpty { null }
        }
}
