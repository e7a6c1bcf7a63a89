package com.blockchain.earn.savings.common

/**
 * Where exploring Earn leads next; being sealed, a when over it covers every case.
 */
sealed interface ExploreDestination {
    /** Open the page of the given product. */
    data class OpenProduct(val kind: EarnProductKind) : ExploreDestination

    /** Ask which of the given products the user wants. */
    data class ShowProductChooser(val kinds: List<EarnProductKind>) : ExploreDestination

    /** Open the fixed or flexible entry. */
    data object OpenFixedOrFlexible : ExploreDestination
}
