/*
 * Maps each domain PromoteCollateralSheet case onto the matching PromoteCollateralUi case, copying
 * the amount for the below-minimum case.
 */
@file:JvmName("PromoteCollateralUiKt")

package com.blockchain.lending.presentation.collateral.promote

import com.blockchain.lending.PromoteCollateralSheet

/**
 * The when is an expression without else, so a new sheet case will not compile until it is mapped
 * here.
 */
fun PromoteCollateralSheet.toUi(): PromoteCollateralUi =
    when (this) {
        PromoteCollateralSheet.AddCollateral -> PromoteCollateralUi.AddCollateral
        is PromoteCollateralSheet.BelowMinimum -> PromoteCollateralUi.BelowMinimum(absolute)
        PromoteCollateralSheet.NoBorrowingPower -> PromoteCollateralUi.NoBorrowingPower
    }
