/*
 * Holds the parsed zone response, and only the zone id and description can be read back out.
 */
package com.galsavan.android.fusion.net.model;

public class ZoneResult {
    private int code;
	private String message;
	private String zoneId;
	private String zoneDesc;

	/**
	 * This field is package-private and has no getter, so code outside the package can only set
	 * it.
	 */
	boolean	success;

	public String getZoneId() {
		return zoneId;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getZoneDesc() {
		return zoneDesc;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneDesc(String zoneDesc) {
		this.zoneDesc = zoneDesc;
	}
}
