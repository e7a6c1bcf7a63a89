/*
 * Default callback that ignores its string argument and always returns null.
 */
package com.blockchain.predictions.presentation.eventview

private object EventContentItemsDefault5 : Function1<String, Nothing?> {
    override fun invoke(it: String): Nothing? = null
}
