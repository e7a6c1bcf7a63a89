/*
 * Model state for the Lending intro: config and borrowing limits load independently, each starting
 * as DataResource.Loading until its own result replaces it.
 */
package com.blockchain.lending.presentation.dashboard.intro

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource
import com.blockchain.lending.LendingConfig
import com.blockchain.lending.LendingLimits

data class LendingIntroModelState(
    val config: DataResource<LendingConfig> = DataResource.Loading,
    val borrowLimits: DataResource<LendingLimits> = DataResource.Loading,
) : ModelState
