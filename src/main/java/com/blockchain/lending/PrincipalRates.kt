/*
 * The default and preferential principal rates; either one may be null.
 */
package com.blockchain.lending

data class PrincipalRates(
    val default: Double?,
    val preferential: LendingPreferentialRate?
)
