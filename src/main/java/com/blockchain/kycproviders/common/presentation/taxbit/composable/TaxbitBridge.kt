/*
 * Connects a WebView page to native code in both directions. It injects a script that relays the
 * page's window message events to a native AndroidBridge object. It also posts a JSON config
 * message carrying the access token and questionnaire type into the page. handleResponse parses
 * relayed strings, maps success or error markers to a TaxbitSdkStatus, and reports parse failures
 * as a generic error. The client calls setupForOrigin before sendConfig each time a page finishes
 * loading.
 */
package com.blockchain.kycproviders.common.presentation.taxbit.composable

import android.webkit.WebView
import com.blockchain.api.flows.models.TaxbitDocDto
import com.blockchain.kycproviders.common.presentation.taxbit.TaxbitError
import com.blockchain.kycproviders.domain.TaxbitSdkStatus
import org.json.JSONObject

internal class TaxbitBridge {

    fun setupForOrigin(view: WebView) {
        injectForwarder(view)
    }

    fun sendConfig(
        webView: WebView,
        taxbitInfo: TaxbitDocDto,
        originRule: String,
        onDone: (Throwable?) -> Unit
    ) {
        // Builds a message such as {"type":"config","accessToken":"…","questionnaireType":"…"}. It
        // is spliced into the script as an object literal, so the page receives it re-serialized
        // as a string.
        val cfgJson = JSONObject().apply {
            put("type", "config")
            put("accessToken", taxbitInfo.accessToken)
            put("questionnaireType", taxbitInfo.questionnaire)
        }.toString()

        try {
            val jsPostMessage = """
                (function() {
                  try { window.postMessage(JSON.stringify($cfgJson), '$originRule'); return true; }
                  catch (e) { return 'ERR:' + e.message; }
                })();
            """.trimIndent()

            webView.evaluateJavascript(jsPostMessage) { result ->
                if (result?.startsWith("\"ERR:") == true) {
                    onDone(IllegalStateException(result.trim('"')))
                } else {
                    onDone(null)
                }
            }
        } catch (t: Throwable) {
            // Only exceptions thrown while scheduling the script end up here; failures inside the
            // page come back through the result string.
            onDone(t)
        }
    }

    // Forwards window 'message' events to the native AndroidBridge, installed once per page.
    private fun injectForwarder(webView: WebView) {
        // The window flag stops a second listener from being added on the same page. A new page
        // load clears it, so the script installs again. Non-string data is stringified, and
        // messages are silently dropped when AndroidBridge is absent.
        val script = """
            (function(){
              if (window.__bc_taxbit_forwarder_installed) return;
              window.__bc_taxbit_forwarder_installed = true;
              window.addEventListener('message', function(e){
                try {
                  var d = e && e.data;
                  if (!d) return;
                  var msg = (typeof d === 'string') ? d : JSON.stringify(d);
                  if (window.AndroidBridge && typeof window.AndroidBridge.postMessage === 'function') {
                    window.AndroidBridge.postMessage(msg);
                  }
                } catch (_) {}
              }, false);
            })();
        """.trimIndent()
        webView.evaluateJavascript(script, null)
    }

    companion object {
        fun handleResponse(
            raw: String,
            onSendStatus: (TaxbitSdkStatus) -> Unit,
            onError: (TaxbitError) -> Unit
        ) {
            println("taxbit response: $raw")
            runCatching {
                val text = raw.trim()
                // A bare token such as taxbit_success is wrapped as {"type":"taxbit_success"}.
                // Text that starts with { but is malformed throws, and runCatching turns that into
                // GenericError.
                val obj = if (text.startsWith("{")) JSONObject(text) else JSONObject().put("type", text)
                val type = obj.optString("type")
                val status = obj.optString("status")

                // Matching ignores case, and success is checked first. So
                // {"type":"taxbit_error","status":"success"} reports Success, and any other
                // message is ignored.
                when {
                    type.equals("taxbit_success", true) ||
                        status.equals("success", true) -> {
                        onSendStatus(TaxbitSdkStatus.Success)
                    }

                    type.equals("taxbit_error", true) ||
                        status.equals("error", true) -> {
                        onSendStatus(TaxbitSdkStatus.Error)
                    }

                    else -> Unit
                }
            }.onFailure { onError(TaxbitError.GenericError(it.message)) }
        }
    }
}
