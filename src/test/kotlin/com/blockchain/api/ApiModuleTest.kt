package com.blockchain.api

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.api.ai.service.AiApiService
import com.blockchain.api.auth.GoogleAuthApi
import com.blockchain.outcome.Outcome
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import piuk.blockchain.android.backend.BackendStandInTest
import retrofit2.Retrofit

/** The api module of the Application, against the backend stand-in over HTTP. */
@RunWith(AndroidJUnit4::class)
class ApiModuleTest : BackendStandInTest() {

    private val koin get() = KoinPlatform.getKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun `the sign-in configuration is the backend's`() = runBlocking {
        val api = koin.get<Retrofit>(nabuApi).create(GoogleAuthApi::class.java)

        val configuration = (api.getAuthConfiguration() as Outcome.Success).value

        val seeded = backend.state.seed("auth").getValue("configuration").jsonObject
        assertEquals(seeded.getValue("googleClientId").jsonPrimitive.content, configuration.googleClientId)
        assertEquals(true, configuration.isGoogleEnabled)
    }

    @Test
    fun `the AI models are the backend's`() = runBlocking {
        val models = (koin.get<AiApiService>().models() as Outcome.Success).value.models

        val seeded = backend.state.seed("ai").getValue("models").jsonArray
        assertEquals(seeded.map { it.jsonObject.getValue("id").jsonPrimitive.content }, models.map { it.id })
    }

    @Test
    fun `a call the backend refuses fails with the backend's error`() = runBlocking {
        val failure = (koin.get<AiApiService>().auth() as Outcome.Failure).failure as NabuApiException

        assertEquals(401, failure.httpErrorCode)
        assertEquals("UNAUTHORIZED", failure.errorType?.name)
        assertEquals("Sign in first", failure.message)
        assertEquals("SESSION_REQUIRED", failure.serverSideErrorInfo?.id)
        assertEquals("You are signed out", failure.serverSideErrorInfo?.title)
    }
}
