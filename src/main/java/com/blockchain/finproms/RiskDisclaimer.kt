/*
 * Either no risk disclaimer, or one that carries its markdown content.
 */
package com.blockchain.finproms

sealed class RiskDisclaimer {
    data object None : RiskDisclaimer()

    data class FinPromsRiskDisclaimer(
        val markDown: RiskDisclaimerMarkDown
    ) : RiskDisclaimer()
}
