/*
 * Pairs a slug enum with required cool-off metadata for JSON. Neither field has a default, so
 * decoding fails when either one is missing.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class FinPromsCoolOffAction (

    @SerialName(value = "slug") val slug: Slug,

    @SerialName(value = "meta") val meta: FinPromsCoolOffActionMeta

) {

    /**
     * Valid values: FINPROMS_COOL_OFF
     */
    @Serializable
    
    enum class Slug(val value: kotlin.String){

        /**
         * This is the sole constant, and its SerialName and value carry the same string.
         */
        @SerialName(value = "FINPROMS_COOL_OFF") FINPROMS_COOL_OFF("FINPROMS_COOL_OFF");

                                                                                                            }
}
