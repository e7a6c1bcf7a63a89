package piuk.blockchain.android.harness

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.click
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.enviroment.EnvironmentConfig
import java.io.File
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import piuk.blockchain.android.backend.BackendStandIn
import piuk.blockchain.android.backend.KycArea
import piuk.blockchain.android.backend.WalletArea
import piuk.blockchain.android.backend.WebAuthArea

/**
 * The start command: the host's part and no more. Starts the backend stand-in, launches the
 * manifest's launcher activity under Robolectric, follows the activities it starts, applies the
 * actions of -Dapp.actions (`;`-separated: `click:<text>`, `type:<field>=<text>`, `wait:<ms>`,
 * `back`, `restart`, `link:<email>`, `browser:<email>`, `sms:<field>=<phone>`, `open:<url>`, `scroll:<text>`), and after each step prints the screen's tree and
 * writes a PNG to target/app-run/. `link:<email>` opens the last sign-in link the backend stand-in
 * mailed to <email>, as tapping it in the mail app would; `browser:<email>` has a browser ask to log
 * in to that wallet and opens the link of its request; `sms:<field>=<phone>` types into <field> the
 * code of the last SMS the backend stand-in sent to <phone>; `page:<button>` submits the form button
 * <button> of the page in the web view on screen, as a browser would (Robolectric's web view runs no
 * page), and hands the address it leads to to the web view's client.
 */
fun main() {
    val backend = BackendStandIn().start()
    // The harness runs in Robolectric's class loader, so it reaches the mailbox through a JDK type.
    System.getProperties()[MAILBOX] = java.util.function.Function<String, String?> { email ->
        backend.area<WalletArea>().lastLink(email)
    }
    System.getProperties()[BROWSER] = java.util.function.Function<String, String> { email ->
        backend.area<WebAuthArea>().browserLoginRequest(email)
    }
    System.getProperties()[SMS_BOX] = java.util.function.Function<String, String?> { phone ->
        backend.area<KycArea>().lastCode(phone) ?: backend.area<WalletArea>().outbox.lastOrNull { it.to == phone }?.text
    }
    System.setProperty(EnvironmentConfig.BASE_URL_PROPERTY, backend.rootUrl)
    println("== backend stand-in at ${backend.rootUrl}")
    val result = JUnitCore.runClasses(AppHarness::class.java)
    backend.close()
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

private const val MAILBOX = "app.harness.mailbox"
private const val BROWSER = "app.harness.browser"
private const val SMS_BOX = "app.harness.sms"

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppHarness {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val out = File("target/app-run").apply { deleteRecursively(); mkdirs() }
    private var current: Activity? = null
    private val activities = mutableListOf<ActivityController<out Activity>>()
    /** The activity that started each one, with the intent it started it with. */
    private val startedBy = mutableMapOf<Activity, Pair<Activity, Intent>>()

    @Test
    fun run() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        start(launcher)
        step(0, "start")
        val actions = System.getProperty("app.actions").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        actions.forEachIndexed { i, action ->
            apply(action)
            step(i + 1, action)
        }
    }

    private fun start(intent: Intent) {
        // a new task that clears the old one ends the activities on screen, as the system does
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) activities.onEach { it.end() }.clear()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(requireNotNull(intent.component).className) as Class<Activity>
        activities += Robolectric.buildActivity(type, intent).setup().also { current = it.get() }
    }

    /**
     * An activity that finished is destroyed, its result goes to the activity that started it, and
     * the one below it is on screen again (resumed).
     */
    private fun dropFinished() {
        activities.removeAll { controller ->
            controller.get().isFinishing.also { finished ->
                if (finished) {
                    val activity = controller.get()
                    startedBy.remove(activity)?.let { (starter, intent) ->
                        if (!starter.isFinishing) {
                            shadowOf(starter).receiveResult(intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                        }
                    }
                    controller.end()
                }
            }
        }
        current = activities.lastOrNull()?.get()
        // the one below the finished one is on screen again: it resumes
        activities.lastOrNull()?.takeIf { (current as? LifecycleOwner)?.lifecycle?.currentState == Lifecycle.State.STARTED }?.resume()
    }

    private fun ActivityController<out Activity>.end() {
        pause().stop().destroy()
    }

    /** A link goes to the activity on top when it is the one that opens such links, else to a new one. */
    private fun open(intent: Intent) {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val target = app.packageManager.resolveActivity(intent, 0)?.activityInfo ?: error("nothing opens ${intent.data}")
        val activity = current
        if (activity != null && activity.javaClass.name == target.name) {
            // the activity on top takes the intent (it is single-task in the manifest)
            activities.last().newIntent(intent)
        } else {
            start(intent.setClassName(target.packageName, target.name))
        }
    }

    /** A node whose click action carries this label (an icon button's label for accessibility). */
    private fun hasClickLabel(label: String) =
        SemanticsMatcher("click label $label") { it.config.getOrNull(SemanticsActions.OnClick)?.label == label }

    private fun apply(action: String) {
        val (verb, arg) = action.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "click" -> compose.onAllNodes((hasText(arg) or hasContentDescription(arg) or hasTestTag(arg) or hasClickLabel(arg)) and hasClickAction())
                // A node of a lazy list not yet composed: the first scrolling list is scrolled to it.
                .also { if (it.fetchSemanticsNodes().isEmpty()) runCatching { compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(arg) or hasContentDescription(arg)) } }
                .let { if (it.fetchSemanticsNodes().isEmpty()) compose.onAllNodes(hasText(arg) or hasContentDescription(arg)) else it }
                // A node below the fold of a scrolling list is scrolled into view first.
                .onFirst().apply { runCatching { performScrollTo() } }.performClick()
            "type" -> {
                val (field, text) = arg.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                val fields = compose.onAllNodes(hasSetTextAction() and (hasText(field, substring = true) or hasContentDescription(field)))
                if (fields.fetchSemanticsNodes().isNotEmpty()) fields.onFirst().performTextInput(text) else fieldBelow(field).performTextInput(text)
            }
            "sms" -> {
                val (field, phone) = arg.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                @Suppress("UNCHECKED_CAST")
                val smsBox = System.getProperties()[SMS_BOX] as java.util.function.Function<String, String?>
                compose.onAllNodes(hasSetTextAction() and (hasText(field, substring = true) or hasContentDescription(field)))
                    .onFirst().performTextInput(smsBox.apply(phone) ?: error("no SMS was sent to $phone"))
            }
            "tap" -> {
                val (x, y) = arg.split(',').map { it.trim().toFloat() }
                compose.onAllNodes(isRoot()).onFirst().performTouchInput { click(androidx.compose.ui.geometry.Offset(x, y)) }
            }
            "swipe" -> compose.onAllNodes(hasText(arg)).onFirst().performTouchInput { swipeLeft() }
            "wait" -> settle(arg.toLongOrNull() ?: 1000)
            "back" -> (current as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
            // the app closed and started again at its launcher, what it stored kept
            "restart" -> ApplicationProvider.getApplicationContext<android.app.Application>().let { app ->
                start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }
            "link" -> {
                @Suppress("UNCHECKED_CAST")
                val mailbox = System.getProperties()[MAILBOX] as java.util.function.Function<String, String?>
                open(Intent(Intent.ACTION_VIEW, Uri.parse(mailbox.apply(arg) ?: error("no link was mailed to $arg"))))
            }
            "browser" -> {
                @Suppress("UNCHECKED_CAST")
                val browser = System.getProperties()[BROWSER] as java.util.function.Function<String, String>
                open(Intent(Intent.ACTION_VIEW, Uri.parse(browser.apply(arg))))
            }
            "page" -> submitPage(arg)
            // the first scrolling list scrolled to the node with that text, or to its end where none has it
            "scroll" -> runCatching { compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(arg) or hasContentDescription(arg)) }
            // a link tapped in another app: the activity the manifest declares for it takes it
            "open" -> open(Intent(Intent.ACTION_VIEW, Uri.parse(arg)))
            else -> error("unknown action '$action'")
        }
    }

    /** The first text field under the label [label] that stands above it (a label outside its field). */
    private fun fieldBelow(label: String): androidx.compose.ui.test.SemanticsNodeInteraction {
        val top = compose.onAllNodes(hasText(label, substring = true)).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.bottom
            ?: error("no field labelled $label")
        val field = compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().filter { it.boundsInRoot.top >= top }
            .minByOrNull { it.boundsInRoot.top } ?: error("no field below $label")
        return compose.onAllNodes(hasSetTextAction() and SemanticsMatcher("node ${field.id}") { it.id == field.id }).onFirst()
    }

    /** The web view on screen posts its form's [button] (name=value) to its page and follows the answer. */
    private fun submitPage(button: String) {
        fun find(view: View): android.webkit.WebView? = view as? android.webkit.WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val webView = current?.window?.decorView?.let(::find) ?: error("no web view on screen")
        val url = shadowOf(webView).lastLoadedUrl ?: error("the web view loaded no page")
        val page = java.net.URL(url).readText()
        val (name, value) = Regex("""<button name="([^"]+)" value="([^"]+)">\s*${Regex.escape(button)}\s*</button>""")
            .find(page)?.destructured?.let { it.component1() to it.component2() } ?: error("no button $button on $url")
        val post = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).apply {
            instanceFollowRedirects = false
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.use { it.write("$name=$value".toByteArray()) }
        }
        val next = post.getHeaderField("Location").also { post.inputStream.close() } ?: return
        if (shadowOf(webView).webViewClient?.shouldOverrideUrlLoading(webView, next) != true) webView.loadUrl(next)
    }

    /** Lets the main looper, the compose clock and background work run for [ms]. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            compose.mainClock.advanceTimeBy(50)
            compose.waitForIdle()
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    private fun step(n: Int, label: String) {
        settle(300)
        // an activity started by the one on screen is brought up, as the system would
        while (true) {
            val next = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity ?: break
            println("== started ${next.component?.className}")
            val starter = current
            // the activity below is paused while the new one is on top of it
            activities.lastOrNull()?.takeUnless { starter == null || starter.isFinishing }?.pause()
            start(next)
            if (starter != null) current?.let { startedBy[it] = starter to next }
            settle(300)
        }
        dropFinished()
        println("== step $n: $label (${current?.javaClass?.simpleName})")
        val roots: SemanticsNodeInteractionCollection = compose.onAllNodes(isRoot())
        val png = File(out, "%02d-%s.png".format(n, label.replace(Regex("[^A-Za-z0-9]+"), "_").take(40)))
        if (roots.fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()) println(roots.printToString(maxDepth = Int.MAX_VALUE))
        current?.window?.decorView?.let { decor ->
            if (roots.fetchSemanticsNodes(atLeastOneRootRequired = false).isEmpty()) println(describe(decor, ""))
            Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                .also { decor.draw(Canvas(it)) }.writeTo(png)
        }
        println("== wrote $png")
    }

    private fun describe(view: View, indent: String): String = buildString {
        append(indent).append(view.javaClass.simpleName)
        (view as? android.widget.TextView)?.let { append(" \"").append(it.text).append('"') }
        append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) append(describe(view.getChildAt(i), "$indent  "))
    }

    private fun Bitmap.writeTo(file: File) = file.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
}
