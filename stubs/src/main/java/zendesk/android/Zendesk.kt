// Stand-in for the messaging SDK's entry point (zendesk.android.Zendesk); the SDK is served by no
// registry this build reaches. Only the members the wealth chat calls: the messaging screen, which the
// stand-in cannot show (it logs the request), and logging the user out, which
// succeeds: the stand-in holds no signed-in user.
package zendesk.android

import android.content.Context
import timber.log.Timber

fun interface SuccessCallback<T> {
    fun onSuccess(value: T)
}

fun interface FailureCallback<T> {
    fun onFailure(cause: T)
}

class Messaging internal constructor() {
    fun showMessaging(context: Context) {
        Timber.d("Messaging screen requested from %s", context.javaClass.simpleName)
    }
}

class Zendesk private constructor() {
    val messaging = Messaging()

    fun logoutUser(successCallback: SuccessCallback<Unit>, failureCallback: FailureCallback<Throwable>) {
        successCallback.onSuccess(Unit)
    }

    companion object {
        val instance: Zendesk by lazy { Zendesk() }
    }
}
