/*
 * Lists the known handhold task kinds and maps incoming strings onto them.
 */
package com.blockchain.home.handhold

enum class HandholdTaskId {
    EMAIL_VERIFICATION,
    KYC_VERIFICATION,
    SELF_CLASSIFICATION,
    FINPROMS_ASSESSMENT,
    EXTRA_QUESTIONS,
    DEPOSIT_CRYPTO,
    BUY_CRYPTO;

    companion object {
        fun fromDto(value: String): HandholdTaskId? =
            try {
                // valueOf matches names exactly and case-sensitively, so "kyc_verification" or an
                // unknown name yields null instead of throwing.
                HandholdTaskId.valueOf(value)
            } catch (e: Exception) {
                null
            }
    }
}
