package com.blockchain.kycproviders.sumsub.presentation.navigation

import com.blockchain.navigation.ComposeNavigationDestination

sealed class SumsubDestination(override val route: String) : ComposeNavigationDestination {
    data object SumsubIntro : SumsubDestination("sumsub_intro?sumsubProviderType={sumsubProviderType}")
}
