package piuk.blockchain.android.backend

import android.os.Looper
import com.blockchain.enviroment.EnvironmentConfig
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A test class that talks to the backend stand-in: one stand-in is started before its tests, with
 * the app's base URL pointed at it, and closed after them.
 */
abstract class BackendStandInTest {

    /** Reads [read] until [done] holds of its value, for twenty seconds at most, the main looper running between reads. */
    protected fun <S> readUntil(read: suspend () -> S, done: (S) -> Boolean): S {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            val value = runBlocking { withTimeoutOrNull(1_000) { read() } }
            if (value != null && done(value)) return value
            check(System.currentTimeMillis() < deadline) { "Timed out at $value" }
            Thread.sleep(50)
        }
    }
    companion object {
        @JvmStatic
        protected lateinit var backend: BackendStandIn

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendStandIn().start()
            System.setProperty(EnvironmentConfig.BASE_URL_PROPERTY, backend.rootUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            System.clearProperty(EnvironmentConfig.BASE_URL_PROPERTY)
            backend.close()
        }
    }
}

/** Runs the main looper until [value] gives a value (the view models work there and on the network); 20 s at most. */
fun <T> awaitValue(value: () -> T?): T {
    repeat(800) {
        // Advances the main looper's clock too, for the view models' delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        value()?.let { return it }
        Thread.sleep(25)
    }
    error("timed out")
}
