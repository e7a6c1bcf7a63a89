/*
 * Starts, configures and feeds the SDK's data collection as one process-wide singleton. Each init
 * variant stores options and context and starts a ReporterTask future on its own single-thread
 * executor. It builds the error reporter around that future, configures FieldTracker and calls
 * startSession, which turns on biometrics and page timing when enabled and hands the same future
 * to DataSubmitter. The track methods route app events to shared tracker singletons, and
 * submitData and doSubmitData gather their buffers into one map for DataSubmitter. Options,
 * context, the reporter and the last-submit time are shared by all methods, so init must run
 * before submitting or updating. Most methods catch Throwable and pass it to reportError instead
 * of throwing.
 */
package com.caltenor.ai.mdisdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.EditText

import com.caltenor.ai.mdisdk.sentry.SentryReporter

import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

import kotlin.coroutines.startCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import mdi.sdk.TouchListenerWrapper
import mdi.sdk.TouchTracker
import mdi.sdk.CollectionJoiner
import mdi.sdk.CustomDataTracker
import mdi.sdk.SdkLogger
import mdi.sdk.SessionKeyFetcher
import mdi.sdk.PageTimeTracker
import mdi.sdk.DeviceInfoCollector
import mdi.sdk.SensorTracker
import mdi.sdk.BiometricsTracker
import mdi.sdk.ScreenshotTracker
import mdi.sdk.SdkException
import mdi.sdk.ReporterTask
import mdi.sdk.ReportSource

import org.json.JSONException
import org.json.JSONObject

object MobileIntelligence {

    // Simple names of the activities whose root views already have touch tracking
    val trackedActivities: MutableSet<String> = HashSet()
    /**
     * Set by startSession to the application context, and by validateOptions when validation
     * fails; many methods dereference it with !!, so they fail and report until a session has
     * started.
     */
    @JvmField
    var context: Context? = null
    /**
     * Set by each init variant and built lazily by getReporter if still null.
     */
    @JvmField
    var reporter: SentryReporter? = null
    /**
     * The live options object; applyUpdate mutates its fields in place rather than replacing it,
     * and the manual field methods flip manualFieldTracking on it.
     */
    @JvmField
    var options: Options? = null
    /**
     * Recreated by every startSession; doSubmitData reads its focus and multi-window events only
     * when biometrics are enabled.
     */
    var deviceTracker: DeviceInfoCollector? = null
    /**
     * Starts at object load time, so a submitData within the first second after the object is
     * first used is throttled; for example, loaded at 10,000 ms and called at 10,400 gives 400 <
     * 1000.
     */
    var systemTimeMillisOfLastSubmitData = System.currentTimeMillis()
    /**
     * Set before the setup steps run, so a failure inside them still leaves the SDK marked
     * initialized.
     */
    private var isInitialized = false

    @JvmStatic
    fun init(context: Context, options: Options) {
        // A repeat call only warns and reports; it does not return, so setup runs again with the
        // new options.
        if (isInitialized) {
            if (SdkLogger.logLevel >= SardineLogLevel.WARN.level) {
                Log.w(
                    "SardineSDK",
                    "SDK already initialized. If you are re-initializing for a new session, call updateOptions instead."
                )
            }
            reportError(Exception("SDK already initialized"))
        }
        isInitialized = true
        val appContext = context.applicationContext
        try {
            val reportSrc = ReportSource()
            // The same future goes to the reporter and, through startSession, to DataSubmitter, so
            // both share the one result of this task.
            val future = FutureTask<Any>(ReporterTask(appContext, options, reportSrc))
            Executors.newSingleThreadExecutor().execute(future)
            reporter = SentryReporter(appContext, options, future)
            // This variant skips validateOptions, InitTask and the lifecycle callbacks, and hands
            // the given context rather than appContext to FieldTracker and startSession;
            // startSession itself stores the application context.
            FieldTracker.getInstance().configure(context, options)
            startSession(context, options, future)
        } catch (e: Throwable) {
            reportError(e)
            SdkLogger.logError("SDK initialization error")
        }
    }

    @JvmStatic
    fun init(activity: Activity, options: Options) {
        try {
            if (isInitialized) {
                if (SdkLogger.logLevel >= SardineLogLevel.WARN.level) {
                    Log.w(
                        "SardineSDK",
                        "SDK already initialized. If you are re-initializing for a new session, call updateOptions instead."
                    )
                }
                reportError(Exception("SDK already initialized"))
            }
            // assertNotNull throws SdkException, which the first catch only logs; every other
            // failure is also reported.
            assertNotNull(activity, "Activity")
            assertNotNull(options, "Options")
            // Logs and reports an empty clientID or sessionKey but does not throw, so init goes
            // on.
            validateOptions(activity.applicationContext, options)
            isInitialized = true
            val application = activity.application
            val initFuture = SdkInitializer.getInstance()
            val appContext = application.applicationContext
            // InitTask runs on a bare thread with the SdkInitializer instance, independent of the
            // reporter future started below.
            Thread(InitTask(initFuture, appContext, options)).start()
            val reportSrc = ReportSource()
            val future = FutureTask<Any>(ReporterTask(application, options, reportSrc))
            Executors.newSingleThreadExecutor().execute(future)
            reporter = SentryReporter(application, options, future)
            FieldTracker.getInstance().configure(application.applicationContext, options)
            // The activity passed in is tracked directly at the end, after startSession has stored
            // the options that trackActivity dereferences.
            application.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
            startSession(application.applicationContext, options, future)
            trackActivity(activity)
        } catch (e: SdkException) {
            SdkLogger.logError(e.message)
        } catch (t: Throwable) {
            reportError(t)
            SdkLogger.logError("SDK initialization error")
        }
    }

    @JvmStatic
    fun init(application: Application, options: Options) {
        try {
            if (isInitialized) {
                if (SdkLogger.logLevel >= SardineLogLevel.WARN.level) {
                    Log.w(
                        "SardineSDK",
                        "SDK already initialized. If you are re-initializing for a new session, call updateOptions instead."
                    )
                }
                reportError(Exception("SDK already initialized"))
            }
            assertNotNull(application, "Application")
            assertNotNull(options, "Options")
            validateOptions(application, options)
            isInitialized = true
            val initFuture = SdkInitializer.getInstance()
            val appContext = application.applicationContext
            Thread(InitTask(initFuture, appContext, options)).start()
            val reportSrc = ReportSource()
            val future = FutureTask<Any>(ReporterTask(application, options, reportSrc))
            Executors.newSingleThreadExecutor().execute(future)
            reporter = SentryReporter(application, options, future)
            FieldTracker.getInstance().configure(application.applicationContext, options)
            application.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
            startSession(application.applicationContext, options, future)
        } catch (e: SdkException) {
            SdkLogger.logError(e.message)
        } catch (t: Throwable) {
            reportError(t)
            SdkLogger.logError("sdk initialization error")
        }
    }

    @JvmStatic
    fun reportError(t: Throwable) {
        // getReporter returns null when options are missing, so errors raised before init are only
        // logged by getReporter and then dropped.
        if (getReporter() != null) {
            getReporter()!!.reportThrowable(t)
        }
    }

    @JvmStatic
    fun trackActivity(activity: Activity) {
        try {
            val currentView = activity.window.decorView.rootView
            // Keyed by simple class name, so a later instance of the same class, or a same-named
            // class in another package, is skipped and touch tracking is installed at most once
            // per name.
            if (!trackedActivities.contains(activity.javaClass.simpleName) && currentView != null) {
                trackedActivities.add(activity.javaClass.simpleName)
                trackTouch(currentView)
                // Before init this !! throws and the catch reports it, but the name is already
                // recorded, so that activity is not retried.
                if (options!!.enableFieldTracking) {
                    FieldTracker.getInstance().attach(activity)
                }
            }
        } catch (t: Throwable) {
            reportError(t)
        }
    }

    @JvmStatic
    fun trackTouch(view: View) {
        val toTracker =
            synchronized(TouchTracker::class.java) { TouchTracker.instance }
        try {
            val touchListener = TouchTracker.getTouchListener(view)
            view.setOnTouchListener(TouchListenerWrapper(toTracker, touchListener))
        } catch (t: Throwable) {
            reportError(t)
        }
    }

    @JvmStatic
    fun trackKeys(sessionClientId: String, textFieldType: TextFieldType, editText: EditText) {
        FieldTracker.getInstance().trackKeys("", sessionClientId, editText)
    }

    @JvmStatic
    fun trackCustomData(data: Any) {
        try {
            // The argument's toString must be a JSON object. One with both fieldName and fieldType
            // is handled as a field record, anything else as generic data; only JSONException is
            // caught here.
            val jsonData = JSONObject(data.toString())
            if (jsonData.has("fieldName") && jsonData.has("fieldType")) {
                CustomDataTracker.trackField(jsonData)
            } else {
                CustomDataTracker.trackData(jsonData)
            }
        } catch (e: JSONException) {
            reportError(e)
        }
    }

    @JvmStatic
    fun trackPage(pageName: String) {
        try {
            // Created on demand; the same lazy pattern recurs wherever the PageTimeTracker or
            // BiometricsTracker instance is used.
            if (PageTimeTracker.instance == null) {
                PageTimeTracker.instance = PageTimeTracker()
            }
            PageTimeTracker.instance!!.trackPage(pageName)
        } catch (t: Throwable) {
            reportError(t)
        }
    }

    @JvmStatic
    fun trackTextChange(fieldName: String, value: String) {
        try {
            // Any manual text or focus event switches the shared options into manual field
            // tracking for the rest of the session; without options the event still reaches
            // FieldTracker.
            if (options != null) {
                options!!.manualFieldTracking = true
            }
            FieldTracker.getInstance().onTextChange(fieldName, value)
        } catch (t: Throwable) {
            reportError(t)
        }
    }

    @JvmStatic
    fun trackFocusChange(fieldName: String, hasFocused: Boolean) {
        try {
            if (options != null) {
                options!!.manualFieldTracking = true
            }
            FieldTracker.getInstance().onFocusChange(fieldName, hasFocused)
        } catch (t: Throwable) {
            reportError(t)
        }
    }

    @JvmStatic
    fun submitData(callback: Callback<SubmitResponse?>?) {
        try {
            // A call under 1000 ms after the last doSubmitData gets an empty success and sends
            // nothing. With the last submit at 5,000 ms, a call at 5,600 is throttled and one at
            // 6,000 proceeds.
            if (System.currentTimeMillis() - systemTimeMillisOfLastSubmitData < 1000) {
                if (SdkLogger.logLevel >= SardineLogLevel.WARN.level) {
                    Log.w("SardineSDK", "SubmitData called too frequently")
                }
                callback?.onSuccess(SubmitResponse())
                return
            }
            // Missing options raise SdkException, which goes to onError; any other failure still
            // answers onSuccess with an empty response and is reported.
            assertNotNull(getOptions(), "Options")
            doSubmitData(callback)
        } catch (e: SdkException) {
            SdkLogger.logError(e.message)
            callback?.onError(e)
        } catch (t2: Throwable) {
            callback?.onSuccess(SubmitResponse())
            reportError(t2)
            SdkLogger.logException("submitData error", t2)
        }
    }

    @JvmStatic
    fun doSubmitData(callback: Callback<SubmitResponse?>?) {
        try {
            // Stamped before the payload is built, so the throttle window starts even if building
            // fails.
            systemTimeMillisOfLastSubmitData = System.currentTimeMillis()
            val data: MutableMap<String?, Any?> = HashMap()
            // The sensor, clipboard, focus, multi-window and page-time buffers are sent only with
            // behavior biometrics on; deviceTracker!! needs startSession to have run.
            if (options!!.enableBehaviorBiometrics) {
                data["TAIRPRESSURE"] = SensorTracker.getInstance().airPressure.getData()
                data["TMOTION"] = SensorTracker.getInstance().motion.getData()
                data["TMOTIONGRAVITY"] = SensorTracker.getInstance().motionGravity.getData()
                data["TORIENT"] = SensorTracker.getInstance().orientation.getData()
                data["TABSORIENT"] = SensorTracker.getInstance().absoluteOrientation.getData()
                // Clipboard events are joined with ";", while focus and multi-window events use
                // "|".
                data["TCLIP"] = CollectionJoiner.join(";", FieldTracker.getInstance().clipboardEvents)
                data["TFOCUS"] = CollectionJoiner.join("|", deviceTracker!!.focusEvents)
                val mWTDateList = deviceTracker!!.multiWindowEvents
                data.put("TMULTIWINDOWMODE", CollectionJoiner.join("|", mWTDateList))
                if (PageTimeTracker.instance == null) {
                    PageTimeTracker.instance = PageTimeTracker()
                }
                val strTPageTime = PageTimeTracker.instance!!.getPageTimeData()
                data.put("TPAGETIME", strTPageTime)
            }
            if (BiometricsTracker.instance == null) {
                BiometricsTracker.instance = BiometricsTracker()
            }
            // Always sent as a "true" or "false" string, whatever the biometrics flag; a tracker
            // is created if none exists.
            data["isUpsideDownWhileTyping"] =
                BiometricsTracker.instance!!.isUpsideDownWhileTyping.toString()
            // Added only when screenshots were recorded, using the collection's toString.
            if (!ScreenshotTracker.screenshots.isEmpty()) {
                data["TSCREENSHOT"] = ScreenshotTracker.screenshots.toString()
            }
            // context!! requires a started session; the caller's callback goes straight to
            // DataSubmitter.
            DataSubmitter.submit(context!!, data, callback)
        } catch (t: Throwable) {
            callback?.onSuccess(SubmitResponse())
            reportError(t)
            SdkLogger.logException("submitData error", t)
        }
    }

    @JvmStatic
    fun updateOptions(updateOptions: UpdateOptions?) {
        updateOptions(updateOptions, null)
    }

    @JvmStatic
    fun updateOptions(
        newOptions: UpdateOptions?,
        callback: Callback<SubmitResponse?>?
    ) {
        try {
            // Both null checks act only when a callback is given; with no callback these cases
            // fall through to the later steps, where failures are caught and reported.
            if (getOptions() == null && callback != null) {
                val exception = Exception("please do sdk init before update options")
                callback.onError(exception)
                return
            }
            if (newOptions == null && callback != null) {
                callback.onError(Exception("options cannot be null"))
                return
            }
            // Within a second of the last submit the update is applied at once. Otherwise current
            // data is first submitted under the old options, with UpdateCallback holding the new
            // options and the caller's callback.
            if (System.currentTimeMillis() - systemTimeMillisOfLastSubmitData < 1000) {
                applyUpdate(newOptions)
                callback?.onSuccess(SubmitResponse())
            } else {
                submitData(UpdateCallback(newOptions, callback))
            }
        } catch (t: Throwable) {
            SdkLogger.logError(t.localizedMessage)
            reportError(t)
        }
    }

    @JvmStatic
    fun applyUpdate(newOptions: UpdateOptions?) {
        try {
            val originalOptions = options
            // Each non-null field of the update overwrites the live options, and null fields leave
            // them as they are.
            if (newOptions!!.flow != null) {
                originalOptions!!.flow = newOptions.flow
            }
            if (newOptions.sessionKey != null) {
                // A changed key notifies DataSubmitter and moves the old key to parentSessionKey.
                // With old "A" and new "B", parent becomes "A" and key "B"; an explicit
                // parentSessionKey in the same update overrides this later.
                if (!newOptions.sessionKey.equals(originalOptions!!.sessionKey)) {
                    DataSubmitter.onSessionKeyChanged()
                    originalOptions.parentSessionKey = originalOptions.sessionKey
                }
                originalOptions.sessionKey = newOptions.sessionKey
            }
            if (newOptions.enableClipboardTracking != null) {
                originalOptions!!.enableClipboardTracking =
                    newOptions.enableClipboardTracking
                // FieldTracker is reconfigured so the new clipboard flag takes effect.
                FieldTracker.getInstance().configure(context!!, originalOptions)
            }
            if (newOptions.userId != null) {
                originalOptions!!.userId = newOptions.userId
            }
            val bioMetricsFlag = newOptions.enableBehaviorBiometrics
            if (bioMetricsFlag != null) {
                val originalBioMetricsFlag = originalOptions!!.enableBehaviorBiometrics
                originalOptions.enableBehaviorBiometrics = bioMetricsFlag
                // Only a false-to-true or true-to-false change starts or stops BiometricsTracker;
                // resending the same value just stores it. Enabling also resets page timing, as
                // startSession does.
                if (!originalBioMetricsFlag && bioMetricsFlag) {
                    if (BiometricsTracker.instance == null) {
                        BiometricsTracker.instance = BiometricsTracker()
                    }
                    BiometricsTracker.instance!!.start(context!!, getReporter())
                    if (BiometricsTracker.instance == null) {
                        BiometricsTracker.instance = BiometricsTracker()
                    }
                    BiometricsTracker.instance!!.setPaused(false)
                    if (PageTimeTracker.instance == null) {
                        PageTimeTracker.instance = PageTimeTracker()
                    }
                    // Restart page timing with an "init" entry
                    val pageTimeTracker = PageTimeTracker.instance!!
                    pageTimeTracker.entries.clear()
                    pageTimeTracker.startTime = System.currentTimeMillis()
                    pageTimeTracker.currentPage = "init"
                    // The entry has the form page,start,; with startTime 5000 it is "init,5000,".
                    pageTimeTracker.entries.add("${pageTimeTracker.currentPage},${pageTimeTracker.startTime},")
                } else if (originalBioMetricsFlag && !bioMetricsFlag) {
                    if (BiometricsTracker.instance == null) {
                        BiometricsTracker.instance = BiometricsTracker()
                    }
                    BiometricsTracker.instance!!.stop()
                }
                // Runs whenever the biometrics flag is supplied, changed or not.
                FieldTracker.getInstance().configure(context!!, originalOptions)
            }
            if (newOptions.parentSessionKey != null) {
                originalOptions!!.parentSessionKey = newOptions.parentSessionKey
            }
            if (newOptions.enableGooglePlayChildrenCompliance != null) {
                originalOptions!!.enableGooglePlayChildrenCompliance =
                    newOptions.enableGooglePlayChildrenCompliance
            }

            // Each update starts a new ReporterTask future and restarts the session with it. With
            // biometrics on, startSession starts BiometricsTracker and resets page timing again;
            // the existing reporter is kept.
            val reportSrc = ReportSource()
            val source =
                FutureTask<Any>(ReporterTask(context!!, originalOptions!!, reportSrc))
            Executors.newSingleThreadExecutor().execute(source)
            startSession(context!!, originalOptions, source)
        } catch (t: Throwable) {
            reportError(t)
        }
    }

    @JvmStatic
    fun startSession(
        context: Context,
        options: Options,
        source: FutureTask<Any>?
    ) {
        try {
            // Options and the application context are stored first, because later steps and other
            // methods read them through these fields; this.context!! below relies on it.
            this.options = options
            this.context = context.applicationContext
            ScreenshotTracker.register(context)
            if (options.enableBehaviorBiometrics) {
                if (BiometricsTracker.instance == null) {
                    BiometricsTracker.instance = BiometricsTracker()
                }
                BiometricsTracker.instance!!.start(context, getReporter())
                if (BiometricsTracker.instance == null) {
                    BiometricsTracker.instance = BiometricsTracker()
                }
                BiometricsTracker.instance!!.setPaused(false)
                if (PageTimeTracker.instance == null) {
                    PageTimeTracker.instance =
                        PageTimeTracker()
                }
                // Restart page timing with an "init" entry
                val pageTimeTracker = PageTimeTracker.instance!!
                pageTimeTracker.entries.clear()
                pageTimeTracker.startTime = System.currentTimeMillis()
                pageTimeTracker.currentPage = "init"
                pageTimeTracker.entries.add("${pageTimeTracker.currentPage},${pageTimeTracker.startTime},")
            }
            // A fresh collector per session replaces the earlier focus and multi-window buffers.
            deviceTracker = DeviceInfoCollector(this.context!!)
            val contextHolder = synchronized(SdkContextHolder::class.java) { SdkContextHolder.instance }
            // The holder gets the context as passed, which may not be the application context
            // stored in the field above.
            contextHolder.context = context
            // DataSubmitter gets the future last, after options, context and trackers are in
            // place.
            DataSubmitter.start(context, source)
        } catch (t: Throwable) {
            reportError(t)
        }
    }

    @JvmStatic
    fun setLogLevel(level: SardineLogLevel) {
        // Warnings in this object print only when SdkLogger.logLevel is at least
        // SardineLogLevel.WARN.level.
        SdkLogger.logLevel = level.level
    }

    @JvmStatic
    fun silentAuth(data: String, callback: Callback<SilentAuthResponse>) {
        callback.onSuccess(SilentAuthResponse())
    }

    @JvmStatic
    fun getReporter(): SentryReporter? {
        try {
            // Throws into its own catch when options are missing, so it logs and returns the
            // current reporter, which is null before init.
            if (getOptions() == null) {
                throw Exception("Options should not be null")
            }
            // Builds a reporter with its own ReporterTask future when none was set; context!! and
            // options!! must be available.
            if (reporter == null) {
                val reportSrc = ReportSource()
                val source = FutureTask<Any>(ReporterTask(context!!, options!!, reportSrc))
                Executors.newSingleThreadExecutor().execute(source)
                reporter = SentryReporter(context!!, options!!, source)
            }
        } catch (t2: Throwable) {
            SdkLogger.logException("Failed to access reporter", t2)
        }
        return reporter
    }

    @JvmStatic
    fun getSessionKey(): String? {
        // Throws NullPointerException if called before options are set.
        return options!!.sessionKey
    }

    @JvmStatic
    fun getOptions(): Options? {
        return try {
            if (options != null) options else null
        } catch (t: Throwable) {
            reportError(t)
            null
        }
    }

    @JvmStatic
    fun getContext(): Context? {
        return context
    }

    @JvmStatic
    fun getPayload(): String {
        // getReporter()!! throws NullPointerException when no reporter can be obtained.
        getReporter()!!.reportThrowable(Exception("getPayload() method called"))
        return ""
    }

    @JvmStatic
    @Throws(SdkException::class)
    fun assertNotNull(obj: Any?, fieldName: String) {
        // Wraps an Error carrying the "<name> should not be null" message; the init and submit
        // catches log that message.
        if (obj == null) throw SdkException(Error("$fieldName should not be null"))
    }

    @JvmStatic
    fun fetchSessionKey(options: Options, callback: Callback<SardineSessionKey>) {
        try {
            // SessionKeyCallback serves as the continuation: startCoroutine runs fetchBlock,
            // withContext switches to Dispatchers.IO and runs sessionFetcher as the suspend block,
            // and its result or failure resumes the continuation. Only exceptions thrown while
            // starting reach the catch.
            val sessionFetcher = SessionKeyFetcher(options)
            val sessionKeyCallback =
                SessionKeyCallback(callback)
            // Fetches on the IO dispatcher and resumes the callback continuation with the result
            val fetchBlock: suspend () -> Any? = {
                withContext(
                    Dispatchers.IO,
                    sessionFetcher
                )
            }
            fetchBlock.startCoroutine(sessionKeyCallback)
        } catch (e: Exception) {
            callback.onError(Exception("Failed to fetch sessionKey"))
            reportError(e)
        }
    }

    @JvmStatic
    fun validateOptions(context: Context, options: Options) {
        // Both checks run, so both errors are logged. On failure, options and context are stored
        // so getReporter can build a reporter for the report, and nothing is thrown.
        var failureFlag = false
        if (options.clientID.isNullOrEmpty()) {
            failureFlag = true
            SdkLogger.logError("Initialization Failed. clientID should not be empty")
        }
        if (options.sessionKey.isNullOrEmpty()) {
            failureFlag = true
            SdkLogger.logError("Initialization Failed. SessionKey should not be empty")
        }
        if (failureFlag) {
            this.options = options
            this.context = context
            reportError(Exception("clientID or sessionKey is empty"))
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean {
        return isInitialized
    }

    /**
     * Results go through onSuccess; onError may receive null, and doSubmitData's failures still
     * arrive through onSuccess.
     */
    interface Callback<T> {
        fun onSuccess(response: T)
        fun onError(e: Exception?)
    }

    class SubmitResponse
    class SilentAuthResponse
}
