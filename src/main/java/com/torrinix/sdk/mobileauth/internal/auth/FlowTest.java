/*
 * A test authentication flow configured entirely by a URL's query string. create reads testVfp, an
 * optional delay in milliseconds and a cid; handle records the flow as test, sleeps for the delay,
 * then returns testVfp.
 */
package com.torrinix.sdk.mobileauth.internal.auth;

import com.torrinix.sdk.mobileauth.internal.http.HttpUtils;
import com.torrinix.sdk.mobileauth.process.AuthenticationContext;
import com.torrinix.sdk.mobileauth.process.HttpClient;

import java.util.Map;

public class FlowTest implements Flow {
    public final String testVfp;
    public final long delay;
    public final String cid;

    public static FlowTest create(String url) {
        Map<String,String> q = HttpUtils.getQueryParameters(url);
        long delay = 0L;
        try {
            // A missing or non-numeric delay leaves it at zero, so handle does not sleep.
            delay = Long.parseLong(q.get("delay"));
        } catch (Exception ignored) {}
        return new FlowTest(q.get("testVfp"), delay, FlowUtils.getCidFromUrl(url));
    }

    public FlowTest(String testVfp, long delay, String cid) {
        this.testVfp = testVfp;
        this.delay = delay;
        this.cid = cid;
    }

    @Override
    public String handle(HttpClient httpClient, AuthenticationContext ctx) {
        ctx.recordFlow("test");
        ctx.recordCid(cid);
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // An interrupted sleep ends early but still returns testVfp, with the interrupt
                // flag kept set.
                Thread.currentThread().interrupt();
            }
        }
        return testVfp;
    }
}
