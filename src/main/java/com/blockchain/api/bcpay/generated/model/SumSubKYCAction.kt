/*
 * Serializable KYC action holding a required slug and optional meta, which defaults to null when
 * the field is omitted.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SumSubKYCAction(

    @SerialName(value = "slug")
    val slug: Slug,

    @SerialName(value = "meta")
    val meta: SumSubKYCActionMeta? = null,
) {

    @Suppress("ClassName")
    @Serializable
    enum class Slug(val value: String) {
        /**
         * The only slug; its serialized name matches its value string.
         */
        @SerialName(value = "SUMSUB_KYC")
        SUMSUB_KYC("SUMSUB_KYC"),
    }
}
