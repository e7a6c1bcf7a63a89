/*
 * Models the steps of a flow as a sealed set of variants, each with its own fixed string name that
 * no other variant shares. Steps without data are singletons. Steps that need input hold it as
 * fields, mostly nullable prefilled models or plain lists and strings. Because the class is
 * sealed, a `when` over it can be exhaustive, so a new variant must be handled there.
 */
package com.blockchain.flowsapi.domain

import com.blockchain.api.flows.models.AddressDetailsPrefilledDto
import com.blockchain.api.flows.models.BasicInfoPrefilledDto
import com.blockchain.api.flows.models.TaxbitDocDto
import com.blockchain.api.flows.models.UserConsentDto
import com.blockchain.api.flows.models.UxDisplayMessageDto

/**
 * slugName is fixed by each subtype below and is read-only, so it names the step whatever payload
 * the instance carries.
 */
sealed class FlowsSlug(
    val slugName: String
) {

    data object OnboardingLoading : FlowsSlug("ONBOARDING_LOADING")

    data object PendingKyc : FlowsSlug("PENDING_KYC")

    data object KycComplete : FlowsSlug("KYC_COMPLETE")

    data object EmailVerification : FlowsSlug("EMAIL_VERIFICATION")

    data class DisplayMessage(
        val ux: UxDisplayMessageDto?
    ) : FlowsSlug("DISPLAY_MESSAGE")

    data object ApplicationSubmitted : FlowsSlug("PROVE_APPLICATION_SUBMITTED")
    /**
     * These strings do not mirror the Kotlin names: COLLECT_USERDATA_INITIAL has no underscore
     * inside USERDATA, while COLLECT_USER_DATA does, so any string match must use the exact text.
     */
    data object CollectUserDataInitial : FlowsSlug("COLLECT_USERDATA_INITIAL")
    data class CollectUserData(val basicInfo: BasicInfoPrefilledDto?) : FlowsSlug("COLLECT_USER_DATA")
    data class CollectAddress(val addressDetailsPrefilled: AddressDetailsPrefilledDto?) : FlowsSlug("COLLECT_ADDRESS")
    data object CollectSSN : FlowsSlug("COLLECT_SSN")
    data object CollectQuiz : FlowsSlug("COLLECT_QUIZ")
    data class CollectKycQuestions(val kycQuestionContext: String) : FlowsSlug("COLLECT_KYC_QUESTIONS")

    data class GarsavexKyc(val requiredDocuments: List<String>) : FlowsSlug("GARSAVEX_KYC")

    data class SumsubKyc(val providerVerificationType: String) : FlowsSlug("SUMSUB_KYC")

    data class UserConsent(val consent: UserConsentDto?) : FlowsSlug("USER_CONSENT")

    data class TaxbitTaxDoc(val taxbitDoc: TaxbitDocDto?) : FlowsSlug("TAXBIT_TAX_DOC")

    data object ProveMobileAuth : FlowsSlug("PROVE_MOBILE_AUTH")

    data object ProvePrefillScreen : FlowsSlug("PROVE_PREFILL_DATA")
    data class ProvePhoneEntryScreen(val requiredData: List<String>) : FlowsSlug("PROVE_INSTANT_LINK_COLLECT_DATA")
    /**
     * Two instances are equal only when both phoneNumber and smsCooldownPeriod match, unlike the
     * data objects above, which each have a single instance.
     */
    data class ProveVerifyDeviceScreen(
        val phoneNumber: String,
        val smsCooldownPeriod: Int
    ) : FlowsSlug("PROVE_INSTANT_LINK_SMS_LOADING")
    data class ProveChallengeScreen(
        val requiredData: List<String>,
        val uxMessage: String?
    ) : FlowsSlug("PROVE_CHALLENGE")
}
