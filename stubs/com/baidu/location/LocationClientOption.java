// Stand-in for the Baidu location SDK's LocationClientOption: how LocationClient locates.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	boolean openGps = false;
	String coorType = "gcj02";
	boolean needAddress = false;
	boolean needDeviceDirect = false;
	int scanSpan = 0;
	int timeOut = 12000;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	/** Milliseconds between fixes while started; below 1000 means one fix per start/request. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
}
