/*
 * Retrofit call that fetches intro screens as an Outcome of an Exception or the decoded
 * IntroScreens.
 */
package com.blockchain.api.predictions.generated.api

import com.blockchain.api.predictions.generated.model.IntroScreens
import com.blockchain.outcome.Outcome
import retrofit2.http.GET

interface OnboardingApi {
  @GET("prediction-market/v1/intro-screens")
  suspend fun introScreens(): Outcome<Exception, IntroScreens>
}
