/*
 * Describes the user record a server sends as JSON, with nested enums for its states and legal
 * entity, so kotlinx.serialization can decode it into typed fields.
 */
package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable


/**
 * Only id, email and currencies have no default, so JSON missing any of them fails to decode.
 * Every other field falls back to null when it is absent.
 */
@Serializable
data class UserResponse(
    val id: String,
    val email: String,
    val currencies: UserCurrencies,
    val firstName: String? = null,
    val lastName: String? = null,
    val emailVerified: Boolean? = null,
    val dob: String? = null,
    val mobile: String? = null,
    val mobileVerified: Boolean? = null,
    val address: UserAddress? = null,
    val state: State? = null,
    val kycState: KycState? = null,
    val tiers: UserKycTiers? = null,
    val limits: List<UserKycTierLimit>? = null,
    val tags: Map<String, TagValue>? = null,
    val userName: String? = null,
    val userLegalEntity: UserLegalEntity? = null,
    val settings: Map<String, TagValue>? = null,
    val productsUsed: UserProductsUsed? = null,
    val resubmission: UserResubmissionDetails? = null,
    val walletAddresses: Map<String, String>? = null,
    val walletGuid: String? = null,
    val unifiedAccountWalletGuid: String? = null,
    val mercuryEmailVerified: Boolean? = null,
    val rejectionReason: String? = null
) {
    /**
     * Each constant's SerialName is the same text as its value, so value holds the exact string
     * that is read from or written to JSON.
     */
    @Serializable
    enum class KycState(val value: String) {
        @SerialName("NONE") NONE("NONE"),
        @SerialName("PENDING") PENDING("PENDING"),
        @SerialName("UNDER_REVIEW") UNDER_REVIEW("UNDER_REVIEW"),
        @SerialName("REJECTED") REJECTED("REJECTED"),
        @SerialName("VERIFIED") VERIFIED("VERIFIED"),
        @SerialName("EXPIRED") EXPIRED("EXPIRED")
    }

    /**
     * Decoded into the state field. As in KycState, value repeats the wire name.
     */
    @Serializable
    enum class State(val value: String) {
        @SerialName("NONE") NONE("NONE"),
        @SerialName("CREATED") CREATED("CREATED"),
        @SerialName("ACTIVE") ACTIVE("ACTIVE"),
        @SerialName("BLOCKED") BLOCKED("BLOCKED"),
        @SerialName("DELETED") DELETED("DELETED")
    }

    /**
     * Constant names drop the BC_ prefix that the wire names carry, so LT is read from and written
     * as BC_LT. value keeps the full wire string.
     */
    @Serializable
    enum class UserLegalEntity(val value: String) {
        @SerialName("BC_LT") LT("BC_LT"),
        @SerialName("BC_LT_2") LT_2("BC_LT_2"),
        @SerialName("BC_LT_3") LT_3("BC_LT_3"),
        @SerialName("BC_US") US("BC_US"),
        @SerialName("BC_BVI_2") BVI_2("BC_BVI_2"),
        @SerialName("BC_BVI_3") BVI_3("BC_BVI_3"),
        @SerialName("BC_MT") MT("BC_MT"),
        @SerialName("BC_NG") NG("BC_NG"),
        @SerialName("BC_GH") GH("BC_GH"),
        @SerialName("BC_INT") INT("BC_INT"),
        @SerialName("BC_BR") BR("BC_BR"),
        @SerialName("BC_UK") UK("BC_UK")
    }
}
