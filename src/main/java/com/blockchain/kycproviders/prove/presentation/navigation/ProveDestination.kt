package com.blockchain.kycproviders.prove.presentation.navigation

import com.blockchain.navigation.ComposeNavigationDestination

sealed class ProveDestination(override val route: String) : ComposeNavigationDestination {
    data object ProveMobileAuth : ProveDestination("prove_mobile_auth")
    data object PhoneNumberEntry : ProveDestination("prove_phone_entry?requiredData={requiredData}")
    data object VerifyDevice : ProveDestination("prove_verify_device?phoneNumber={phoneNumber}&smsCooldownPeriod={smsCooldownPeriod}")
    data object ProvePrefillScreen : ProveDestination("prove_prefill")
    data object ProveChallengeScreen : ProveDestination("prove_challenge?requiredData={requiredData}&uxDisplayMessage={uxDisplayMessage}")
    data object ApplicationSubmitted : ProveDestination("prove_application_submitted")
}
