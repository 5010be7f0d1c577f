/*
 * A plain holder of four public text fields filled through setters; any field left unset stays
 * null.
 */
package common.model;

/**
 * The device and app version that the page asks for.
 */
public class AppSystemModel {
    public String osName;
    public String brand;
    public String osVersion;
    public String appVersion;

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
