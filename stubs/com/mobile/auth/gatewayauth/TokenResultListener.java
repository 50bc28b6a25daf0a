// Stand-in for the number-auth SDK (a sign-in service, not rebuilt): the token listener; both callbacks
// get a TokenRet as JSON text.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
