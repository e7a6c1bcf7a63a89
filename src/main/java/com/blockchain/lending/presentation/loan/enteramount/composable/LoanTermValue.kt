package com.blockchain.lending.presentation.loan.enteramount.composable

import com.blockchain.componentlib.tag.button.TagButtonValue
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.lending.presentation.loan.enteramount.LoanTermState

/** A loan term ([rawVal] seconds) as a choice of the term row: an unavailable one takes no taps. */
internal data class LoanTermValue(
    val rawVal: Long,
    val term: TextValue,
    val state: LoanTermState
) : TagButtonValue {
    override val stringVal: TextValue
        get() = term

    override val isUnavailable: Boolean
        get() = state is LoanTermState.Unavailable
}
