// Stand-in for play-services-auth's SignInConfiguration (play-services-auth is not served): the
// consumer package and its sign-in options.
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInConfiguration {
    public String consumerPkgName;
    public GoogleSignInOptions googleSignInOptions;

    public SignInConfiguration(String consumerPkgName, GoogleSignInOptions googleSignInOptions) {
        this.consumerPkgName = consumerPkgName;
        this.googleSignInOptions = googleSignInOptions;
    }
}
