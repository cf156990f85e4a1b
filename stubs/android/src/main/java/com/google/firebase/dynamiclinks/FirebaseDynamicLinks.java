/*
 * Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (firebase-dynamic-links, left
 * off the class path: the resolving service needs Google's services and is gone). A link is
 * resolved from itself: a long dynamic link resolves to the deep link in its `link` query
 * parameter; a link that already carries `buid` and `duid` is its own deep link. Any other link is
 * no dynamic link, and it gives a null result, as no link at all (an Intent without data) does.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static volatile FirebaseDynamicLinks instance;

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            synchronized (FirebaseDynamicLinks.class) {
                if (instance == null) instance = new FirebaseDynamicLinks();
            }
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        // Only the Intent's data URI is read here; the library also looks for link data carried in
        // the Intent's extras.
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLinkUri) {
        Uri link = dynamicLinkUri == null ? null : resolve(dynamicLinkUri);
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(link));
    }

    private static Uri resolve(Uri uri) {
        if (uri.isHierarchical()) {
            String deepLink = uri.getQueryParameter("link");
            if (deepLink != null) return Uri.parse(deepLink);
            if (uri.getQueryParameter("buid") != null && uri.getQueryParameter("duid") != null) return uri;
        }
        return null;
    }
}
