/*
 * Dagger factory that returns the application Context from the held module. get does no caching
 * and asks the module again on each call, and the static create and provider methods let other
 * injection code use it without an instance.
 */
package zendesk.android.internal.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZendeskModule_ApplicationContextFactory implements Factory<Context> {
    public final ZendeskModule module;

    public ZendeskModule_ApplicationContextFactory(ZendeskModule zendeskModule) {
        this.module = zendeskModule;
    }

    public static ZendeskModule_ApplicationContextFactory create(ZendeskModule zendeskModule) {
        return new ZendeskModule_ApplicationContextFactory(zendeskModule);
    }

    public static Context applicationContext(ZendeskModule zendeskModule) {
        // If the module returns null, checkNotNullFromProvides throws, so get never returns null.
        return (Context) Preconditions.checkNotNullFromProvides(zendeskModule.applicationContext());
    }

    @Override
    public Context get() {
        return applicationContext(this.module);
    }
}
