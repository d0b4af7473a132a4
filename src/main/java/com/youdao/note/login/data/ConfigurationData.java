/*
 * Mutable settings bag: a host, a product name, device details (screen resolution, package version
 * name, IMEI, device id) and an SSL-warning flag, each with a plain getter and setter. Consts
 * reads getProduct() once, during its static initialization. The product therefore has to be set
 * before Consts is first touched, and later changes do not reach strings Consts has already built.
 */
package com.youdao.note.login.data;

public class ConfigurationData {
    /**
     * A primitive boolean, so it reads false until setSslWarnningEnabled(true) is called.
     */
    private boolean mIsSslWarnningEnabled;
    private String mHost;
    private String mScreenResolution;
    private String mPackageVersionName;
    private String mImei;
    private String mDeviceId;
    private String mProduct;

    public String getProduct() {
        return mProduct;
    }

    public void setProduct(String product) {
        this.mProduct = product;
    }

    public boolean isSslWarnningEnabled() {
        return mIsSslWarnningEnabled;
    }

    public void setSslWarnningEnabled(boolean sslWarnningEnabled) {
        this.mIsSslWarnningEnabled = sslWarnningEnabled;
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        this.mHost = host;
    }

    public String getScreenResolution() {
        return mScreenResolution;
    }

    public void setScreenResolution(String mScreenResolution) {
        this.mScreenResolution = mScreenResolution;
    }

    public String getPackageVersionName() {
        return mPackageVersionName;
    }

    public void setPackageVersionName(String packageVersionName) {
        this.mPackageVersionName = packageVersionName;
    }

    public String getImei() {
        return mImei;
    }

    public void setImei(String imei) {
        this.mImei = imei;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }
}
