/*
 * Default callback that ignores the outcome state and always returns null.
 */
package com.blockchain.predictions.presentation.eventview

private object EventContentItemsDefault1 : Function1<OutcomeState, Nothing?> {
    override fun invoke(it: OutcomeState): Nothing? = null
}
