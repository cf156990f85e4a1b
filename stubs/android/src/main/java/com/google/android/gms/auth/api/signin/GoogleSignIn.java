/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth, left off
 * the class path: Google sign-in needs Google Play services on the device; GoogleSignInOptions and
 * GoogleSignInAccount are the served classes of play-services-base). The account is the one the
 * sign-in screen's result Intent carries in the EXTRA_ACCOUNT_* extras (at least the id); a missing
 * Intent or one without an account fails the Task with a real ApiException (SIGN_IN_CANCELLED,
 * 12501), as a sign-in the user left does.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class GoogleSignIn {

    /** The action of the sign-in Intent; nothing handles it. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN";
    /** On the sign-in Intent: whether the email was asked for (boolean). */
    public static final String EXTRA_REQUEST_EMAIL = "googleSignInOptions.requestEmail";
    /** On the sign-in Intent: the server client id an id token was asked for, or null. */
    public static final String EXTRA_REQUEST_ID_TOKEN_FOR = "googleSignInOptions.serverClientId";
    /** On the sign-in Intent: the package of the app that asked. */
    public static final String EXTRA_CALLER_PACKAGE = "googleSignInOptions.callerPackage";

    /** On the result Intent: the account's id (required for an account). */
    public static final String EXTRA_ACCOUNT_ID = "googleSignInAccount.id";
    /** On the result Intent: the account's id token. */
    public static final String EXTRA_ACCOUNT_ID_TOKEN = "googleSignInAccount.idToken";
    /** On the result Intent: the account's email. */
    public static final String EXTRA_ACCOUNT_EMAIL = "googleSignInAccount.email";
    /** On the result Intent: the account's display name. */
    public static final String EXTRA_ACCOUNT_DISPLAY_NAME = "googleSignInAccount.displayName";

    private static final int SIGN_IN_CANCELLED = 12501;
    private static final int ACCOUNT_VERSION = 3;
    private static final long ONE_HOUR_SECONDS = 3600;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign-in result carries no account")));
        }
        // The served account class's constructor (package-private): version, id, id token, email,
        // display name, photo, server auth code, expiry (seconds), obfuscated id, scopes, given and
        // family name.
        GoogleSignInAccount account = new GoogleSignInAccount(ACCOUNT_VERSION, id,
                data.getStringExtra(EXTRA_ACCOUNT_ID_TOKEN),
                data.getStringExtra(EXTRA_ACCOUNT_EMAIL),
                data.getStringExtra(EXTRA_ACCOUNT_DISPLAY_NAME),
                null, null, System.currentTimeMillis() / 1000 + ONE_HOUR_SECONDS, id,
                new ArrayList<Scope>(), null, null);
        return Tasks.forResult(account);
    }
}
