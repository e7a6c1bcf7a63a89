/*
 * Carries the collateral rows as a DataResource for the view. Equality, hashing and toString
 * depend on accounts alone, so two states holding equal resources compare equal.
 */
package com.blockchain.lending.presentation.collateral.add.selectaccount

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

class SelectCollateralViewState(
    val accounts: DataResource<List<CollateralAccountUi>>
) : ViewState {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectCollateralViewState) return false

        if (accounts != other.accounts) return false

        return true
    }

    /**
     * Consistent with equals: states with equal accounts give equal hashes.
     */
    override fun hashCode(): Int = accounts.hashCode()

    override fun toString(): String {
        return "SelectCollateralViewState(accounts=$accounts)"
    }
}
