package com.blockchain.lending.presentation.collateral.remove.status;

import com.blockchain.commonarch.presentation.mviv2.Intent;

/**
 * Raw Intent with no state type; declares no members of its own.
 */
public abstract class RemoveCollateralStatusIntent implements Intent {
}
