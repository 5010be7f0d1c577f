package common.model;

/**
 * The device id that the page asks for.
 */
public class DeviceIdModel {
    public String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
