/*
 * Pairs the ordered disclosure texts with the logo drawn beneath them.
 */
package com.blockchain.domaincomponents.externaluser

data class ExternalUserDisclosures(
    val disclosures: List<String>,
    val logo: DisclosureLogo
)
