package piuk.blockchain.android.backend

import com.blockchain.enviroment.EnvironmentConfig
import org.junit.AfterClass
import org.junit.BeforeClass

/**
 * A test class that talks to the backend stand-in: one stand-in is started before its tests, with
 * the app's base URL pointed at it, and closed after them.
 */
abstract class BackendStandInTest {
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
