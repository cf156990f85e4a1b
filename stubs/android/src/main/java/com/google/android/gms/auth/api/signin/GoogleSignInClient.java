/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth,
 * left off the class path: Google sign-in needs Google Play services on the device). Its sign-in
 * Intent names the stand-in action GoogleSignIn.ACTION_SIGN_IN, which no installed screen handles:
 * the host's part (a test) plays the result, an Intent with the GoogleSignIn.EXTRA_* extras.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.isEmailRequested())
                .putExtra(GoogleSignIn.EXTRA_REQUEST_ID_TOKEN_FOR, options.getServerClientId())
                .putExtra(GoogleSignIn.EXTRA_CALLER_PACKAGE, context.getPackageName());
    }
}
