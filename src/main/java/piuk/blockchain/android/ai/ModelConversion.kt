/*
 * Maps the API model list into AiModel values in the same order, converting each model's sample
 * prompts and tools one to one.
 */
package piuk.blockchain.android.ai

import com.blockchain.AiModel
import com.blockchain.ModelTool
import com.blockchain.SamplePrompt
import com.blockchain.api.ai.ModelResponse

fun convertModels(models: ModelResponse) =
    models.models.map {
        // The last three arguments are positional, so they must stay in AiModel's constructor
        // order after isOpenWeights.
        AiModel(
            id = it.id,
            label = it.label,
            isOpenWeights = it.isOpenWeights,
            it.samplePrompts.map { prompt ->
                SamplePrompt(prompt.iconUrl, prompt.label, prompt.prompt)
            },
            it.tools.map { ModelTool(it) },
            it.isHealthy
        )
    }
