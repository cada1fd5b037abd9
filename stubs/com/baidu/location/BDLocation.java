/*
 * Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one position fix,
 * with its address when the client option asked for one.
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String province;
	private final String city;
	private final String district;
	private final String addrStr;
	private final boolean hasAddr;

	BDLocation(double latitude, double longitude, String province, String city, String district,
			String addrStr, boolean hasAddr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
		this.district = district;
		this.addrStr = addrStr;
		this.hasAddr = hasAddr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean hasAddr() {
		return hasAddr;
	}

	public String getProvince() {
		return hasAddr ? province : null;
	}

	public String getCity() {
		return hasAddr ? city : null;
	}

	public String getDistrict() {
		return hasAddr ? district : null;
	}

	public String getAddrStr() {
		return hasAddr ? addrStr : null;
	}
}
