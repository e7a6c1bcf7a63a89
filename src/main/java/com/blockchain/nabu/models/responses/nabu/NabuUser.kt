package com.blockchain.nabu.models.responses.nabu

/** The signed-in user as the backend knows them. */
data class NabuUser(
    val id: String,
    val email: String,
    val address: Address?,
    val kycState: String?,
    val tags: Set<String>,
    val firstName: String? = null,
    val lastName: String? = null,
) {
    /** Whether the user is a member of the wealth programme (tagged by the backend). */
    val hasWealthTag: Boolean get() = WEALTH_TAG in tags

    companion object {
        // (guess) the name of the backend's wealth tag
        const val WEALTH_TAG = "WEALTH"
    }
}

/** The user's address. */
data class Address(
    val countryCode: String?,
    val line1: String? = null,
    val line2: String? = null,
    val city: String? = null,
    val stateIso: String? = null,
    val postCode: String? = null,
)
