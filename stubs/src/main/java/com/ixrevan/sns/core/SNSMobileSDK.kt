package com.ixrevan.sns.core

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.ixrevan.sns.core.data.model.SNSCompletionResult
import com.ixrevan.sns.core.data.model.SNSSDKState
import java.io.IOException
import kotlin.concurrent.thread
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/*
 * Stand-in for the identity-document vendor's SDK (the builder the app launches it with). The real
 * SDK takes photos of the user's document and sends them to the vendor. This one shows one plain
 * screen over the activity: "Send document" uploads a document to the vendor's service (the
 * backend stand-in's vendor area, which tells the backend as the vendor's callback would) and
 * closes with the applicant in review; "Close" closes with nothing sent.
 */
class SNSMobileSDK private constructor(
    private val activity: Activity,
    private val baseUrl: String,
    private val accessToken: String,
    private val completeListener: (SNSCompletionResult, SNSSDKState) -> Unit,
) {

    class Builder(private val activity: Activity) {
        private var baseUrl: String = ""
        private var accessToken: String = ""
        private var completeListener: (SNSCompletionResult, SNSSDKState) -> Unit = { _, _ -> }

        fun withBaseUrl(url: String) = apply { baseUrl = url }

        /** [onTokenExpiration] gives a new token when the vendor refuses this one (unused here). */
        fun withAccessToken(token: String, onTokenExpiration: () -> String?) = apply { accessToken = token }

        fun withConf(email: String?) = apply { }

        fun withCompleteListener(listener: (SNSCompletionResult, SNSSDKState) -> Unit) = apply { completeListener = listener }

        fun build() = SNSMobileSDK(activity, baseUrl, accessToken, completeListener)
    }

    fun launch() {
        val root: ViewGroup = activity.findViewById<ViewGroup>(android.R.id.content)!!
        lateinit var overlay: View
        fun finish(result: SNSCompletionResult, state: SNSSDKState) {
            root.removeView(overlay)
            completeListener(result, state)
        }
        overlay = ComposeView(activity).apply {
            setContent {
                var sending by remember { mutableStateOf(false) }
                Column(
                    modifier = Modifier.fillMaxSize().background(Color.White).padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text("Identity document")
                    Text("Take a photo of your passport, ID card or driving licence.")
                    Button(enabled = !sending, onClick = {
                        sending = true
                        upload { error ->
                            if (error == null) {
                                finish(SNSCompletionResult.SuccessTermination, SNSSDKState.Pending)
                            } else {
                                finish(SNSCompletionResult.AbnormalTermination(error), SNSSDKState.FailedAttempt)
                            }
                        }
                    }) { Text("Send document") }
                    OutlinedButton(enabled = !sending, onClick = {
                        finish(SNSCompletionResult.SuccessTermination, SNSSDKState.Incomplete)
                    }) { Text("Close") }
                }
            }
        }
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun upload(done: (Exception?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        thread {
            val error = try {
                val request = Request.Builder()
                    .url(baseUrl.trimEnd('/') + "/applicants/documents")
                    .header("X-Access-Token", accessToken)
                    .post("""{"type":"PASSPORT"}""".toRequestBody("application/json".toMediaType()))
                    .build()
                OkHttpClient().newCall(request).execute().use { response ->
                    if (response.isSuccessful) null else IOException("Upload failed: HTTP ${response.code}")
                }
            } catch (e: Exception) {
                e
            }
            main.post { done(error) }
        }
    }
}
