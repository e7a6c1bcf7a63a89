/*
 * Dagger factory that hands out the component configuration by calling the held module's
 * componentData on each get, with no caching of the result.
 */
package zendesk.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZendeskModule_ComponentDataFactory implements Factory<ZendeskComponentConfig> {
    public final ZendeskModule module;

    public ZendeskModule_ComponentDataFactory(ZendeskModule zendeskModule) {
        this.module = zendeskModule;
    }

    public static ZendeskModule_ComponentDataFactory create(ZendeskModule zendeskModule) {
        return new ZendeskModule_ComponentDataFactory(zendeskModule);
    }

    public static ZendeskComponentConfig componentData(ZendeskModule zendeskModule) {
        // A null configuration from the module makes checkNotNullFromProvides throw rather than
        // pass null on to injection.
        return (ZendeskComponentConfig) Preconditions.checkNotNullFromProvides(zendeskModule.componentData());
    }

    @Override
    public ZendeskComponentConfig get() {
        return componentData(this.module);
    }
}
