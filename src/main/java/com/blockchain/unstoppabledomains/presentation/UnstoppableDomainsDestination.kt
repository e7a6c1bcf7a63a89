/*
 * Defines the fixed set of navigation destinations for the domain screens, each a singleton object
 * that passes its own route string up to the sealed parent.
 */
package com.blockchain.unstoppabledomains.presentation

import com.blockchain.navigation.ComposeNavigationDestination

/**
 * Being sealed, a when over these destinations can be exhaustive; every route string here is
 * distinct.
 */
sealed class UnstoppableDomainsDestination(override val route: String) : ComposeNavigationDestination {

    data object UnstoppableDomainsIntro : UnstoppableDomainsDestination("UNS_DOM_ONBOARDING")

    data object PremiumDomainClaimConfirmationSheet : UnstoppableDomainsDestination("UNS_DOM_PREMIUM_DOMAIN")

    data object MyDomains : UnstoppableDomainsDestination("UNS_DOM_MY_DOMAINS")

    data object UnstoppableDomainsClaimSearch : UnstoppableDomainsDestination("UNS_DOM_SEARCH_DOMAINS")

    data object UnstoppableDomainsClaiming : UnstoppableDomainsDestination("UNS_DOM_CLAIMING")

    data object UnstoppableDomainsClaimConfirmationSheet : UnstoppableDomainsDestination("UNS_DOM_CONFIRM_CLAIM")
}
