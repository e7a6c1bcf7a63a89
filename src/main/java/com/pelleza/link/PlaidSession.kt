package com.pelleza.link

import android.app.Activity
import android.content.Intent
import com.pelleza.internal.LogLevel
import com.pelleza.internal.Loggers
import com.pelleza.internal.OnScreenUiHandler
import com.pelleza.internal.RedirectState
import com.pelleza.internal.link.LinkActivity

/** Handle for a started (pending) session; identified by [id]. */
abstract class PlaidSession {
  internal abstract val id: String

  /** Tears down the session. */
  public fun destroy() {
    // Removes the session from RedirectState, so later lookups of this id find nothing.
    RedirectState.removeSession(id)
  }

  /** Opens the started flow on screen. A no-op with a warning if already presented. */
  public fun open(activity: Activity) {
    // A session whose UI handler is already an OnScreenUiHandler counts as presented; opening it
    // again would start a second LinkActivity for the same id.
    val alreadyOpen = RedirectState.getSession(id)?.uiHandler is OnScreenUiHandler
    if (alreadyOpen) {
      Loggers.logger.log(LogLevel.WARN, null, "open() ignored: session $id is already on screen")
      return
    }
    val intent = Intent(activity, LinkActivity::class.java)
    intent.putExtra("extra_plaid_session_id", id)
    // Request code under which LinkActivity reports its result
    activity.startActivityForResult(intent, 3364)
  }
}
