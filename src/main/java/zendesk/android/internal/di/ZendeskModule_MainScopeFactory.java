/*
 * Dagger factory that supplies a CoroutineScope from the held module's mainScope, calling the
 * module again on each get rather than keeping the scope itself.
 */
package zendesk.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class ZendeskModule_MainScopeFactory implements Factory<CoroutineScope> {
    public final ZendeskModule module;

    public ZendeskModule_MainScopeFactory(ZendeskModule zendeskModule) {
        this.module = zendeskModule;
    }

    public static ZendeskModule_MainScopeFactory create(ZendeskModule zendeskModule) {
        return new ZendeskModule_MainScopeFactory(zendeskModule);
    }

    public static CoroutineScope mainScope(ZendeskModule zendeskModule) {
        // checkNotNullFromProvides turns a null scope from the module into an exception, so get
        // never returns null.
        return (CoroutineScope) Preconditions.checkNotNullFromProvides(zendeskModule.mainScope());
    }

    @Override
    public CoroutineScope get() {
        return mainScope(this.module);
    }
}
