package piuk.blockchain.android.ai

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.pipeline.PipelineContext
import kotlinx.coroutines.runBlocking

// Sets the Authorization header from the nabu token, then lets the request proceed.
context(PipelineContext<Any, HttpRequestBuilder>)
internal suspend fun OpenAiBlockchainService.authenticateRequest() {
    runBlocking {
        val headers = context.headers
        nabuToken().let { token ->
            headers["Authorization"] = token
        }
        // Proceeds with the same builder, so the header set above goes out with the request.
        proceedWith(context)
    }
}
