package com.blockchain.kycproviders.common.presentation.navigation

import com.blockchain.navigation.ComposeNavigationDestination

/**
 * The KYC steps that no provider owns. An argument a step may go without is a query argument, so
 * the route matches without it.
 */
sealed class KycCommonDestination(override val route: String) : ComposeNavigationDestination {
    data object DisplayMessage : KycCommonDestination("kyc_display_message?uxDisplayMessage={uxDisplayMessage}")
    data object CollectKycQuestions : KycCommonDestination("kyc_questions/{kycQuestionContext}")
    data object PendingKyc : KycCommonDestination("kyc_pending")
    data object KycComplete : KycCommonDestination("kyc_complete")
    data object CollectUserDataInitial : KycCommonDestination("kyc_user_data_initial")
    data object EmailVerification : KycCommonDestination("kyc_email_verification")
    data object FinPromsAssessment : KycCommonDestination("kyc_finproms_assessment")
    data object OnboardingLoading : KycCommonDestination("kyc_onboarding_loading")
    data object UserConsent : KycCommonDestination("kyc_user_consent?userConsent={userConsent}")
    data object TaxbitDoc : KycCommonDestination("kyc_taxbit_doc?taxbitDoc={taxbitDoc}")
    data object ExitKycFlow : KycCommonDestination("kyc_exit_flow")
}
