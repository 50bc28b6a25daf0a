// Stand-in for the number-auth SDK (a sign-in service, not rebuilt): the delegate that gets the registered
// layout's view once the login page has made it.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
