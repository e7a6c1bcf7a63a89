package com.blockchain.lending.presentation.loan.repay

/**
 * A tick of the clock: a new instance (never equal to the last) put in a model state makes the view
 * state, and the remaining time it shows, be worked out again.
 */
class RefreshForRemainingTime
