/*
 * Serializable request body naming onboarding steps by slug. The slugs field defaults to null, so
 * it may be absent when decoding, and under default Json settings it is not written while still
 * null.
 */
package com.blockchain.api.bcpay.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OnboardingFlowNextRequest(
    val slugs: List<Slugs>? = null
) {
    @Serializable
    enum class Slugs(val value: String) {
        @SerialName("COLLECT_USERDATA_INITIAL")
        COLLECT_USERDATA_INITIAL("COLLECT_USERDATA_INITIAL"),

        @SerialName("COLLECT_USERDATA_FULL")
        COLLECT_USERDATA_FULL("COLLECT_USERDATA_FULL"),

        @SerialName("COLLECT_KYC_QUESTIONS")
        COLLECT_KYC_QUESTIONS("COLLECT_KYC_QUESTIONS"),

        @SerialName("COLLECT_KYC")
        COLLECT_KYC("COLLECT_KYC"),

        @SerialName("PENDING_KYC")
        PENDING_KYC("PENDING_KYC"),

        @SerialName("COLLECT_PAYMENT_METHOD")
        COLLECT_PAYMENT_METHOD("COLLECT_PAYMENT_METHOD"),

        @SerialName("FINPROMS_COLLECT_QUESTIONS")
        FINPROMS_COLLECT_QUESTIONS("FINPROMS_COLLECT_QUESTIONS"),

        @SerialName("FINPROMS_COLLECT_QUIZ")
        FINPROMS_COLLECT_QUIZ("FINPROMS_COLLECT_QUIZ"),

        @SerialName("FINPROMS_COOL_OFF")
        FINPROMS_COOL_OFF("FINPROMS_COOL_OFF"),

        @SerialName("DISPLAY_MESSAGE")
        DISPLAY_MESSAGE("DISPLAY_MESSAGE"),

        @SerialName("PROVE_MOBILE_AUTH")
        PROVE_MOBILE_AUTH("PROVE_MOBILE_AUTH"),

        @SerialName("PROVE_INSTANT_LINK_COLLECT_DATA")
        PROVE_INSTANT_LINK_COLLECT_DATA("PROVE_INSTANT_LINK_COLLECT_DATA"),

        @SerialName("PROVE_INSTANT_LINK_SMS_LOADING")
        PROVE_INSTANT_LINK_SMS_LOADING("PROVE_INSTANT_LINK_SMS_LOADING"),

        @SerialName("PROVE_CHALLENGE")
        PROVE_CHALLENGE("PROVE_CHALLENGE"),

        @SerialName("PROVE_PREFILL_DATA")
        PROVE_PREFILL_DATA("PROVE_PREFILL_DATA"),

        @SerialName("PROVE_APPLICATION_SUBMITTED")
        PROVE_APPLICATION_SUBMITTED("PROVE_APPLICATION_SUBMITTED"),

        @SerialName("COLLECT_SSN")
        COLLECT_SSN("COLLECT_SSN"),

        @SerialName("ONBOARDING_LOADING")
        ONBOARDING_LOADING("ONBOARDING_LOADING"),

        @SerialName("SUMSUB_KYC")
        SUMSUB_KYC("SUMSUB_KYC"),

        /**
         * Shares its text with OnboardingFlowNextNextAction.Slug.TAXBIT_TAX_DOC, so that action's
         * slug maps here by name or value.
         */
        @SerialName("TAXBIT_TAX_DOC")
        TAXBIT_TAX_DOC("TAXBIT_TAX_DOC")
    }
}
