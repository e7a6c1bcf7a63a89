package com.blockchain.earn.savings.common

/** The filters of the Earn explore list: all products, or one (named as its [EarnProductKind]). */
enum class EarnExploreFilter {
    ALL, FIXED, FLEXIBLE, STAKING, ACTIVE;

    companion object {
        /** ALL, then the filter of each product that is available, in product order. */
        fun available(flexible: Boolean, fixed: Boolean, staking: Boolean, active: Boolean): List<EarnExploreFilter> =
            listOf(ALL) + listOfNotNull(
                FIXED.takeIf { fixed },
                FLEXIBLE.takeIf { flexible },
                STAKING.takeIf { staking },
                ACTIVE.takeIf { active },
            )
    }
}
