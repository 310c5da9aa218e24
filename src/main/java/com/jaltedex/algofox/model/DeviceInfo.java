/*
 * Serializable holder for serial, device, app and OS versions, and regid.
 */
package com.jaltedex.algofox.model;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    public String serial;
    public String device;
    public String app_version;
    public String os_version;
    public String regid;

}
