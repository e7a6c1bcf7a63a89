/*
 * Emits each buffered function call paired with its integer key, in the map's iteration order.
 */
package piuk.blockchain.android.ai

import com.blockchain.FunctionCall
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Pair<Int, FunctionCall>>.emitToolMessages(functionCalls: MutableMap<Int, FunctionCall>) {
    // An empty map emits nothing.
    functionCalls.entries.forEach {
        emit(
            it.toPair()
        )
    }
}
