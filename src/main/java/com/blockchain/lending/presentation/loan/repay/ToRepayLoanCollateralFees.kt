/*
 * Copies the network fee and its collateral-currency equivalent into the repay screen's
 * RepayLoanCollateralFees.
 */
package com.blockchain.lending.presentation.loan.repay

import com.blockchain.lending.CollateralAmountFees

internal fun CollateralAmountFees.toRepayLoanCollateralFees(): RepayLoanCollateralFees =
    RepayLoanCollateralFees(
        networkFees = this.networkFees,
        networkFeesInCollateralCurrency = this.networkFeesInCollateralCurrency
    )
