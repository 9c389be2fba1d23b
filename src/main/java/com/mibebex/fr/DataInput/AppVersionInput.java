/*
 * Carries the platform, device model and app version; with no constructor or setters, the private
 * fields change only through reflection.
 */
package com.mibebex.fr.DataInput;

/**
 * AppVersionInput holds the platform, device model and app version sent by appVersion.
 */
public class AppVersionInput {

	private String platform;
	private String device_model;
	private String app_version;

	public String getPlatform() {
		return platform;
	}

	public String getDevice_model() {
		return device_model;
	}

	public String getApp_version() {
		return app_version;
	}
}
