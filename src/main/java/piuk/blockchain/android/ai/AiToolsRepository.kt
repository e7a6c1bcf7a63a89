/*
 * Implements ToolsService by reading one tool result from AiToolStore and converting the API
 * response into the domain ToolCall, UiSection and UiPage types. The caller's FreshnessStrategy
 * decides whether a cached entry is reused or a fresh fetch is made.
 */
package piuk.blockchain.android.ai

import com.blockchain.ToolCall
import com.blockchain.ToolsService
import com.blockchain.UiPage
import com.blockchain.UiSection
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.FreshnessStrategy.Companion.withKey
import com.blockchain.data.firstOutcome
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map

internal class AiToolsRepository(
    private val toolStore: AiToolStore,
) : ToolsService {
    override suspend fun tool(
        name: String,
        arguments: String,
        freshnessStrategy: FreshnessStrategy,
    ): Outcome<Exception, ToolCall> {
        // The name and the raw arguments string together form the cache key, so the same tool
        // called with different arguments is cached separately. Only the first outcome of the
        // stream is used, and a failed outcome passes through without being mapped.
        return toolStore
            .stream(
                freshnessStrategy.withKey(
                    AiToolKey(
                        name = name,
                        params = arguments
                    )
                )
            )
            .firstOutcome()
            .map { response ->
                ToolCall(
                    content = response.content,
                    ui = response.ui?.let { ui ->
                        UiSection(
                            type = ui.type,
                            url = ui.url,
                            pages = ui.pages?.map {
                                // A null ui or a null pages list stays null here rather than
                                // becoming an empty section or list.
                                UiPage(
                                    url = it.url,
                                    title = it.title
                                )
                            }
                        )
                    }
                )
            }
    }
}
