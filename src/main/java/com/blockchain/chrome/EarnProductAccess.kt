package com.blockchain.chrome

import com.blockchain.data.DataResource

/**
 * Access state of each earn product (staking, interest, active and fixed).
 */

data class EarnProductAccess(
    val staking: DataResource<*>,
    val interest: DataResource<*>,
    val active: DataResource<*>,
    val fixed: DataResource<*>,
)
