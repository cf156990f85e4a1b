/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth,
 * left off the class path: Google sign-in needs Google Play services on the device; the options
 * and the account classes are the served ones of play-services-base). Its sign-in Intent names the
 * stand-in action GoogleSignIn.ACTION_SIGN_IN, which no installed screen handles, and carries what
 * the options ask for: the host's part (a test) plays the result, an Intent with the
 * GoogleSignIn.EXTRA_ACCOUNT_* extras.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        boolean email = false;
        for (Scope scope : options.getScopes()) email |= "email".equals(scope.getScopeUri());
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_ID_TOKEN_FOR, options.isIdTokenRequested() ? options.getServerClientId() : null)
                .putExtra(GoogleSignIn.EXTRA_CALLER_PACKAGE, context.getPackageName());
    }
}
