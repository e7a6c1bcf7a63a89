/*
 * Links Compose UI to analytics side-event handlers from Koin. Each provider returns the injected
 * handler only when the UI is not in preview and an open payload scope exists; otherwise it
 * returns a remembered no-op. Trackers publish a page id through localPageId, so nested clickable
 * modifiers, widgets and error markers send it as the parent of their own events. Page-viewed and
 * client-error events fire from a LaunchedEffect keyed on the id, so they fire again only when the
 * id changes, not on every recomposition.
 */
package com.blockchain.componentlib.utils

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.Role
import com.blockchain.analytics.Analytics
import com.blockchain.analytics.AnalyticsEvent
import com.blockchain.analytics.uievents.UiEventProperties
import com.blockchain.componentlib.providers.localPageId
import com.blockchain.koin.backButtonId
import com.blockchain.koin.buttonClickSideEvent
import com.blockchain.koin.clientErrorSideEvent
import com.blockchain.koin.closeButtonId
import com.blockchain.koin.getPayloadScopeOrNull
import com.blockchain.koin.pageViewedSideEvent
import com.blockchain.koin.valueSetSideEvent
import org.koin.compose.koinInject
import timber.log.Timber

/**
 * An Analytics whose three logging methods all do nothing, for use where no real analytics exists.
 */
val previewAnalytics = object : Analytics {
    override fun logEvent(analyticsEvent: AnalyticsEvent) {
        // no op
    }

    override fun logEventOnce(analyticsEvent: AnalyticsEvent) {
        // no op
    }

    override fun logEventOnceForSession(analyticsEvent: AnalyticsEvent) {
        // no op
    }
}

@Composable
private fun analyticsScopeAvailable(): Boolean {
    // Preview is checked first, so Koin is never queried in inspection mode.
    val isInPreview = LocalInspectionMode.current
    if (isInPreview) {
        return false
    }
    // A missing payload scope or a closed one both count as unavailable, and then no koinInject
    // call is made.
    val payloadScope = getPayloadScopeOrNull() ?: return false
    return !payloadScope.closed
}

@Composable
fun getDefaultBackId(): String? =
    if (analyticsScopeAvailable()) {
        koinInject<String>(backButtonId)
    } else {
        null
    }

@Composable
fun getDefaultCloseId(): String? =
    if (analyticsScopeAvailable()) {
        koinInject<String>(closeButtonId)
    } else {
        null
    }

/**
 * The no-op fallback is remembered so it keeps the same identity across recompositions. clickable
 * uses the handler as a remember key, so a fresh lambda on each pass would rebuild the click
 * callback every time.
 */
@Composable
fun buttonClickedSideEffectProvider(): (UiEventProperties) -> Unit =
    remember { { _: UiEventProperties -> } }.let { fallback ->
        if (analyticsScopeAvailable()) {
            koinInject(buttonClickSideEvent)
        } else {
            fallback
        }
    }

@Composable
fun pageViewedSideEffectProvider(): (UiEventProperties) -> Unit =
    remember { { _: UiEventProperties -> } }.let { fallback ->
        if (analyticsScopeAvailable()) {
            koinInject(pageViewedSideEvent)
        } else {
            fallback
        }
    }

@Composable
fun valueSetSideEffectProvider(): (UiEventProperties) -> Unit =
    remember { { _: UiEventProperties -> } }.let { fallback ->
        if (analyticsScopeAvailable()) {
            koinInject(valueSetSideEvent)
        } else {
            fallback
        }
    }

@Composable
fun clientErrorSideEffectProvider(): (UiEventProperties) -> Unit =
    remember { { _: UiEventProperties -> } }.let { fallback ->
        if (analyticsScopeAvailable()) {
            koinInject(clientErrorSideEvent)
        } else {
            fallback
        }
    }

/**
 * Wraps onClick so that, when id is non-null, a button-click event carrying the id and the current
 * page id is sent before onClick runs. With a null id, only onClick runs.
 */
fun Modifier.clickable(
    id: String? = null,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
) = composed {
    val buttonClickedSend = buttonClickedSideEffectProvider()
    val pageId = localPageId.current

    // Rebuilt only when the id, the sender, the page id or onClick changes.
    val onCloseWithEvent: () -> Unit =
        remember(id, buttonClickedSend, pageId, onClick) {
            {
                id?.let {
                    buttonClickedSend.invoke(UiEventProperties(it, pageId))
                }
                onClick.invoke()
            }
        }

    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = onCloseWithEvent
    )
}

/**
 * Same wrapping as the overload above, but leaves interaction source and indication to the Compose
 * defaults.
 */
fun Modifier.clickable(
    id: String? = null,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
) = composed {
    val buttonClickedSend = buttonClickedSideEffectProvider()
    val pageId = localPageId.current

    val onCloseWithEvent: () -> Unit =
        remember(id, buttonClickedSend, pageId, onClick) {
            {
                id?.let {
                    buttonClickedSend.invoke(UiEventProperties(it, pageId))
                }
                onClick.invoke()
            }
        }

    clickable(
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = onCloseWithEvent
    )
}

@Composable
fun ComposableTracker(id: String, content: @Composable () -> Unit) {
    val pageViewedSend = pageViewedSideEffectProvider()

    LaunchedEffect(id) {
        Timber.d("ScreenTracker $id")
        // An empty id is still logged and still provided to children as the page id, but it sends
        // no page-viewed event.
        if (id.isNotEmpty()) {
            pageViewedSend.invoke(UiEventProperties(id))
        }
    }
    CompositionLocalProvider(localPageId provides id) {
        content()
    }
}

@Composable
fun WidgetTracker(id: String?, content: @Composable () -> Unit) {
    val parentId = localPageId.current
    val pageViewedSend = pageViewedSideEffectProvider()

    LaunchedEffect(id) {
        id?.let {
            // An empty parent page id is sent as null, so a widget under a tracker with an empty
            // id reports no parent.
            pageViewedSend.invoke(UiEventProperties(it, parentId.ifEmpty { null }))
        }
    }
    // With a null id, children keep the parent's page id rather than getting a new one.
    id?.let {
        CompositionLocalProvider(localPageId provides it) {
            content()
        }
    } ?: run {
        content()
    }
}

/**
 * Emits no UI; it only sends a client-error event when it enters composition with a non-null id,
 * or when the id changes. Unlike WidgetTracker, the parent id is passed as-is even when empty.
 */
@Composable
fun ClientError(id: String?) {
    val clientErrorSend = clientErrorSideEffectProvider()
    val parentId = localPageId.current

    LaunchedEffect(id) {
        id?.let {
            clientErrorSend.invoke(UiEventProperties(id, parentId))
        }
    }
}

/**
 * Prefix comes first: ("err", "42") gives "err_42", and a null id gives just "err".
 */
fun formatAnalyticsErrorId(prefix: String, id: String?) =
    id?.let { "${prefix}_$id" } ?: prefix

/**
 * Param comes first, unlike formatAnalyticsErrorId: ("btn", "home") gives "home_btn", and a null
 * param gives "btn".
 */
fun formatAnalyticsId(suffix: String, param: String?) = param?.let { "${param}_$suffix" } ?: suffix
