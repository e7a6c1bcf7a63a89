package piuk.blockchain.android.analytics

import com.blockchain.analytics.uievents.UiEventProperties
import com.blockchain.koin.buttonClickSideEvent
import com.blockchain.koin.clientErrorSideEvent
import com.blockchain.koin.pageViewedSideEvent
import com.blockchain.koin.valueSetSideEvent
import org.koin.dsl.module
import timber.log.Timber

/**
 * Stand-in for the analytics service's UI events (clicks, pages viewed, values set, client errors),
 * which the component library's clickables and trackers send once a wallet is open: the app has no
 * analytics service, so they are logged.
 */
val uiEventsModule = module {
    listOf(buttonClickSideEvent, pageViewedSideEvent, valueSetSideEvent, clientErrorSideEvent).forEach { event ->
        single<(UiEventProperties) -> Unit>(event) {
            { properties -> Timber.d("%s: %s", event.value, properties) }
        }
    }
}
