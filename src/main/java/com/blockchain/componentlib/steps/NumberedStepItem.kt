package com.blockchain.componentlib.steps

/**
 * Defines a step in the [NumberedVerticalSteps] list.  The number is determined by the order in the list
 */
data class NumberedStepItem(
    val title: String,
    val description: String
)
