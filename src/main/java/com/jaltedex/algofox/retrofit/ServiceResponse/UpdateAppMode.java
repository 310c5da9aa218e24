/*
 * Request body holding one app mode string, with a constructor, getter and setter that do no
 * checks.
 */
package com.jaltedex.algofox.retrofit.ServiceResponse;

public class UpdateAppMode {
    String appMode;

    public UpdateAppMode(String appMode) {
        this.appMode = appMode;
    }

    public String getAppMode() {
        return appMode;
    }

    public void setAppMode(String appMode) {
        this.appMode = appMode;
    }
}
