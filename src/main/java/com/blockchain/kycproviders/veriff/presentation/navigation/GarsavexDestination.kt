package com.blockchain.kycproviders.veriff.presentation.navigation

import com.blockchain.navigation.ComposeNavigationDestination

sealed class GarsavexDestination(override val route: String) : ComposeNavigationDestination {
    data object InputAddress : GarsavexDestination("kyc_input_address?$ARG_ADDRESS_PREFILLED={$ARG_ADDRESS_PREFILLED}")
    data object GarsavexIntro : GarsavexDestination("garsavex_intro")
    data object SSNInputScreen : GarsavexDestination("kyc_ssn_input")
    data object VeriffKycResult : GarsavexDestination("garsavex_kyc_result/{$ARG_KYC_RESULT}")
    data object CollectUserData : GarsavexDestination("kyc_collect_user_data?$ARG_BASIC_INFO_PREFILLED={$ARG_BASIC_INFO_PREFILLED}")
    data object GarsavexResubmission : GarsavexDestination("garsavex_resubmission")
}
