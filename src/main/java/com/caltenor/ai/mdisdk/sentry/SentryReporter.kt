/*
 * Reports a throwable on a new background thread to two places: the URL from the remote config,
 * through sendEvent, and the SDK backend's android-error endpoint. Each report builds a fresh Gson
 * with lower-case underscore field naming, a fresh context snapshot and an extra map holding the
 * app name, client ID and session key. If the first send fails with anything other than an
 * IOException, a reduced event with only the exception's class name and message and no contexts is
 * sent instead. sendEvent blocks until the remote config future completes, and the backend copy is
 * attempted whatever the first send did.
 */
package com.caltenor.ai.mdisdk.sentry

import android.content.Context
import com.caltenor.ai.mdisdk.ApiEndpoints
import com.caltenor.ai.mdisdk.Options
import com.caltenor.ai.mdisdk.sentry.core.SentryExceptionFactory
import com.caltenor.ai.mdisdk.sentry.core.SentryStackTraceFactory
import com.caltenor.ai.mdisdk.sentry.core.protocol.SentryException
import com.caltenor.mdiJson.Gson
import com.caltenor.mdiJson.internal.bind.DateType
import com.caltenor.mdiJson.internal.bind.DefaultDateTypeAdapter
import com.caltenor.mdiJson.internal.sql.SqlTypesSupport
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import mdi.sdk.FieldNamingStyle
import mdi.sdk.HttpPoster
import mdi.sdk.JsonAdapterFactory
import mdi.sdk.JsonSettings
import mdi.sdk.RemoteConfig
import mdi.sdk.SdkLogger

class SentryReporter(
    context: Context,
    private val sdkOptions: Options,
    private val configs: FutureTask<RemoteConfig>
) {
    private val sentryExceptionFactory: SentryExceptionFactory
    private val contextBuilder: SentryContextBuilder
    private val appName: String?

    init {
        sentryExceptionFactory = SentryExceptionFactory(SentryStackTraceFactory())
        contextBuilder = SentryContextBuilder(context)
        // applicationInfo.name is the Application class declared in the manifest and is null when
        // none is declared, in which case appName is left out of extra.
        appName = context.applicationInfo.name
    }

    fun reportThrowable(e: Throwable) {
        // Runs on a new thread so the caller returns at once; every failure inside is caught and
        // logged.
        Thread {
            // init Gson
            val builder = JsonSettings()
            builder.fieldNamingStyle = FieldNamingStyle.LOWER_CASE_WITH_UNDERSCORES
            val size = builder.factories.size
            val factories = ArrayList<JsonAdapterFactory>(size + builder.hierarchyFactories.size + 3)
            factories.addAll(builder.factories)
            // Reversing puts the most recently registered factory first; the hierarchy factories,
            // also reversed, go after all plain ones.
            factories.reverse()
            val hierarchyFactories = ArrayList(builder.hierarchyFactories)
            hierarchyFactories.reverse()
            factories.addAll(hierarchyFactories)
            val dateStyle = builder.dateStyle
            val timeStyle = builder.timeStyle
            val sqlTypesSupported = SqlTypesSupport.a
            // 2 is java.text.DateFormat.DEFAULT
            if (dateStyle != 2 && timeStyle != 2) {
                factories.add(DateType.b.createFactory(DefaultDateTypeAdapter(DateType.b, dateStyle, timeStyle)))
                // The two SQL date factories are added only when SqlTypesSupport reports support.
                if (sqlTypesSupported) {
                    factories.add(
                        SqlTypesSupport.c.createFactory(
                            DefaultDateTypeAdapter(SqlTypesSupport.c, dateStyle, timeStyle)
                        )
                    )
                    factories.add(
                        SqlTypesSupport.b.createFactory(
                            DefaultDateTypeAdapter(SqlTypesSupport.b, dateStyle, timeStyle)
                        )
                    )
                }
            }
            val gson = Gson(
                builder.excluder,
                builder.fieldNamingStyle,
                builder.instanceCreators,
                builder.complexMapKeySerialization,
                builder.longSerializationPolicy,
                factories
            )

            val extra = HashMap<String, String>()
            appName?.let { extra["appName"] = it }
            sdkOptions.clientID?.let { extra["clientID"] = it.toString() }
            sdkOptions.sessionKey?.let { extra["sessionKey"] = it.toString() }


            // An IOException from the post is only logged; any other Throwable, including an
            // ExecutionException from the config future or a failure while building contexts,
            // triggers the reduced fallback event.
            try {
                sendEvent(
                    SentryEvent(
                        contextBuilder.buildContexts(),
                        sdkOptions.environment,
                        sentryExceptionFactory.a(e),
                        extra
                    ), gson
                )
            } catch (e: IOException) {
                SdkLogger.error("post json error", e)
            } catch (e2: Throwable) {
                try {
                    val anonException = SentryException()
                    anonException.b(e2.javaClass.simpleName)
                    anonException.c(e2.message)
                    val event = SentryEvent(
                        null,
                        sdkOptions.environment,
                        listOf(anonException),
                        extra
                    )
                    sendEvent(event, gson)
                } catch (e3: Throwable) {
                    SdkLogger.error(
                        "error while reporting error reporting issue, nothing we can do",
                        e3
                    )
                }
            }


            //send our backend a copy of the error
            try {
                // Rebuilds the contexts and exception, and serializes the event with a plain Gson
                // instead of the one configured above.
                val event = SentryEvent(
                    contextBuilder.buildContexts(),
                    sdkOptions.environment,
                    sentryExceptionFactory.a(e),
                    extra
                )
                HttpPoster.post(
                    ApiEndpoints.baseUrl(sdkOptions) + "/v1/events/android-error",
                    Gson().a(
                        event
                    ), sdkOptions.clientID
                )
            } catch (e2: Throwable) {
                SdkLogger.error("error while reporting to our backend", e2)
            }
        }.start()
    }

    /**
     * Blocks on configs.get() until the remote config is ready, so a failed future surfaces as
     * ExecutionException; an empty url skips the post without error.
     */
    @Throws(IOException::class, InterruptedException::class, ExecutionException::class)
    fun sendEvent(event: SentryEvent, gson: Gson) {
        val url = configs.get().url
        if (url.isEmpty()) {
            return
        }

        HttpPoster.post(url, gson.a(event), sdkOptions.clientID)
    }

}
