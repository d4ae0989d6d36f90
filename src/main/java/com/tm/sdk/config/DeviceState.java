/*
 * Holds descriptive device values as plain fields with getters and setters that store and return
 * them without any validation. Several getters and setters are private, so those values are
 * reachable only from inside the class. The OS value reaches callers only through getPlatform.
 */
package com.tm.sdk.config;

import java.util.HashMap;
import java.util.Map;

public final class DeviceState {
    private String os;
    private String osVersion;
    private String model;
    /**
     * Created once in the constructor and final, so the same map lives as long as the object; only
     * the private getExtras returns it.
     */
    private final Map<String, String> extras;
    private String name;
    private int cpuCount;
    private int ramSize;
    private String version;
    private String channel;
    private String brand;

    public DeviceState() {
        this.extras = new HashMap<String, String>();
    }

    public final void setOs(String os) {
        this.os = os;
    }
    
    private String getOs(){
    	return this.os;
    }

    private void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
    
    private String getOsVersion(){
    	return this.osVersion;
    }

    /**
     * Private like setOsVersion, so the model can only be set from inside this class.
     */
    private void setModel(String model) {
        this.model = model;
    }
    
    private String getModel(){
    	return this.model;
    }

    private Map<String, String> getExtras() {
        return extras;
    }
    
    private int getCpuCount(){
    	return this.cpuCount;
    }
    
    private int getRamSize(){
    	return this.ramSize;
    }
    
 // For DeviceName
    public final String getName() {
        return name;
    }
    
    /**
     * Stored as given, with no range check; zero or negative values pass through unchanged.
     */
    public final void setCpuCount(int cpuCount){
    	this.cpuCount= cpuCount;
    }

    public final void setName(String name) {
        this.name = name;
    }
    
 // For DeviceVersion
    public final String getVersion() {
        return version;
    }
    
    public final void setRamSize(int ramSize){
    	this.ramSize= ramSize;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
    
    public final String getChannel() {
        return channel;
    }

    public final void setChannel(final String channel) {
        this.channel = channel;
    }
    
    public final String getBrand() {
        return brand;
    }

    public final void setBrand(final String brand) {
        this.brand = brand;
    }
	
 // Get device name version
    //此处可能会遇到null+"/"+null 这样的情况
	public final String getNameWithVersion() {
		
		// Joins name and version with a slash, e.g. name "Pixel" and version "13" give "Pixel/13";
		// StringBuffer.append writes a null field as the text "null".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(name).append("/");
		stringBuffer.append(version);
		
		return stringBuffer.toString();
	}
	
	private String imei ;
	
	public final void setImei(String imei) {
		this.imei = imei;
	}

	public final String  getImei() {
		return imei;
		
	}
	
	private String processName ;
	
	public final void setProcessName(String name) {
		this.processName = name;
	}

	public final String  getProcessName() {
		return processName;
		
	}
	
	private String deviceId ;
	
	/**
	 * Stored as given; null or empty ids are accepted.
	 */
	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
	public final String getDeviceId() {
		return deviceId;
	}
	
	private String networkType ;
	
	public final void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public final String  getNetworkType() {
		return networkType;
		
	}

	private String imsi;
	private String simOperator;
	private String resolution;
	private String ueid;

	public final String getImsi() {
		return imsi;
	}

	/** MCC+MNC of the SIM, or "Unknown". */
	public final String getSimOperator() {
		return simOperator;
	}

	public final String getResolution() {
		return resolution;
	}

	/** The device's id in the proxy network. */
	public final String getUeid() {
		return ueid;
	}

	/** The platform reported to the servers is the os. */
	public final String getPlatform() {
		return os;
	}
	
}
