package com.blockchain.flowsapi.presentation

import com.blockchain.navigation.ComposeNavigationDestination

sealed class FlowsDestination(override val route: String) : ComposeNavigationDestination {
    /** The loader that asks the backend for the first step. */
    data object StartKycFlow : FlowsDestination("kyc_flow_start")
}
