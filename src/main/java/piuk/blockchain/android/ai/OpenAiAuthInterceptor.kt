package piuk.blockchain.android.ai

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.util.pipeline.PipelineContext
import kotlinx.coroutines.runBlocking

// Sets the Authorization header from the nabu token, then lets the request proceed.
internal suspend fun PipelineContext<Any, HttpRequestBuilder>.authenticateRequest(service: OpenAiBlockchainService) {
    runBlocking {
        val headers = context.headers
        service.nabuToken().let { token ->
            headers["Authorization"] = token
        }
        // Proceeds with the same builder, so the header set above goes out with the request.
        proceedWith(context)
    }
}
