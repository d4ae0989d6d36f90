/*
 * Holds one network profile's proxy tunnel settings and exposes them under two sets of getter
 * names: the configuration names and the tunnel names further down. The int constructor fills in
 * defaults and records the id, while the no-arg one leaves every field at its Java default,
 * including null host lists and a null compression type. TCP and UDP peer hosts each keep a list
 * plus an index: setting a list restarts the rotation at its first entry, and the private advance
 * methods step through it and wrap. Static helpers find and invoke methods by name through
 * reflection, searching up the class hierarchy.
 */
package com.tm.sdk.config2;

import com.mato.android.matoid.service.mtunnel.MTunnel.ProxyType;
import com.tm.sdk.proxy.Proxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络属性持.
 */
public class NetworkConfig {

	private int protocol;
	private ProxyType compressionType;
	private String cachePeerHost;
	/**
	 * The index names the list entry after the current pick, and the current pick is mirrored in
	 * cachePeerHost.
	 */
	private List<String> cachePeerHosts;
	private int cachePeerHostIndex;
	private int cachePeerPort;
	private List<String> cacheUDPPeerHosts;
	private int cacheUDPPeerHostIndex;
	private String cacheUDPPeerHost;
	private int cacheUDPPeerPort;
	private boolean forceGzip;
	private boolean forceWsgDecode;
	private boolean useHostSuffix;
	private boolean alwaysBackSource;
	private boolean useWmp;
	private int wspInitWindow;
	private int compressionPolicy;
	private int configId;

	public NetworkConfig() {
	}

	/**
	 * Because the host lists start empty, the advance methods fall back to the default proxy host
	 * until a list is set. Protocol 0 makes isUseWsp false and getWspTunnelNum 0.
	 */
	public NetworkConfig(int configId) {
		this.compressionPolicy = 2;
		this.protocol = 0;
		this.compressionType = ProxyType.DEFAULT;
		this.cachePeerHost = Proxy.getDefaultProxyHost();
		this.cachePeerHosts = new ArrayList<>();
		this.cachePeerHostIndex = 0;
		this.cachePeerPort = 39900;
		this.cacheUDPPeerHosts = new ArrayList<>();
		this.cacheUDPPeerHostIndex = 0;
		this.cacheUDPPeerHost = Proxy.getDefaultProxyHost();
		this.cacheUDPPeerPort = 39901;
		this.forceGzip = false;
		this.forceWsgDecode = false;
		this.useHostSuffix = false;
		this.alwaysBackSource = false;
		this.useWmp = false;
		this.wspInitWindow = 16;
		this.configId = configId;
	}

	/**
	 * Looks the method up with the given parameter types but invokes it with an empty argument
	 * array.
	 */
	private static Object invokeMethodWithTypes(Object object, String method, Class<?>[] types) {
		return invokeMethodWithArgs(object, method, types, new Object[0]);
	}

	/**
	 * Calls a no-argument method by name, whatever its visibility, declared on the object's class
	 * or on a superclass.
	 */
	public static Object invokeMethod(Object object, String method) {
		return invokeMethodWithArgs(object, method, new Class[0], new Object[0]);
	}

	/** Same as invokeMethodWithArgs (the name the instrumentation calls). */
	public static Object invokeMethod(Object object, String method, Class<?>[] types, Object[] methodArgs) {
		return invokeMethodWithArgs(object, method, types, methodArgs);
	}

	/**
	 * setAccessible(true) lets private and protected methods be called. Any failure is rethrown as
	 * a RuntimeException around the cause: a null object, a lookup that returns null
	 * (setAccessible then throws NullPointerException), access errors, or an exception from the
	 * target wrapped in InvocationTargetException.
	 */
	public static Object invokeMethodWithArgs(Object object, String method, Class<?>[] types, Object[] methodArgs) {
		try {
			Method m = findMethod(object.getClass(), method, types);
			m.setAccessible(true);
			return m.invoke(object, methodArgs);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The search tries getDeclaredMethod on this class (any visibility), then getMethod (public,
	 * including inherited), then recurses into the superclass. When no class declares the name,
	 * the chain runs past Object and returns null instead of throwing.
	 */
	public static Method findMethod(Class<?> myClass, String method, Class<?>[] types) throws Exception {
		Method m;
		try {
			m = myClass.getDeclaredMethod(method, types);
		} catch (NoSuchMethodException ignored) {
			try {
				m = myClass.getMethod(method, types);
			} catch (NoSuchMethodException e) {
				Class<?> superclass = myClass.getSuperclass();
				m = superclass == null ? null : findMethod(superclass, method, types);
			}
		}
		return m;
	}

	private void setCacheUDPPeerHost(String host) {
		this.cacheUDPPeerHost = host;
	}

	/**
	 * Round-robin step: with hosts [a, b] and index 0, successive calls yield a (index 1), then b
	 * (index 2). Next, index 2 is out of range and resets to 0, which yields a again. A negative
	 * index, or one left stale by a shorter list, is also reset to 0.
	 */
	private void advanceCachePeerHost() {
		if (this.cachePeerHosts != null && this.cachePeerHosts.size() > 0) {
			if (this.cachePeerHostIndex >= this.cachePeerHosts.size() || this.cachePeerHostIndex < 0) {
				this.cachePeerHostIndex = 0;
			}
			this.cachePeerHost = this.cachePeerHosts.get(this.cachePeerHostIndex);
			this.cachePeerHostIndex++;
		} else {
			this.cachePeerHost = Proxy.getDefaultProxyHost();
		}
	}

	/**
	 * The same rotation as advanceCachePeerHost, applied to the UDP list and writing
	 * cacheUDPPeerHost.
	 */
	private void advanceCacheUDPPeerHost() {
		if (this.cacheUDPPeerHosts != null && this.cacheUDPPeerHosts.size() > 0) {
			if (this.cacheUDPPeerHostIndex >= this.cacheUDPPeerHosts.size() || this.cacheUDPPeerHostIndex < 0) {
				this.cacheUDPPeerHostIndex = 0;
			}

			this.cacheUDPPeerHost = this.cacheUDPPeerHosts.get(this.cacheUDPPeerHostIndex);
			this.cacheUDPPeerHostIndex++;
		} else {
			this.cacheUDPPeerHost = Proxy.getDefaultProxyHost();
		}

	}

	public final void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public final void setCompressionType(ProxyType compressionType) {
		this.compressionType = compressionType;
	}

	public final void setCachePeerHost(String cachePeerHost) {
		this.cachePeerHost = cachePeerHost;
	}

	/**
	 * Stores the caller's list itself, not a copy, and restarts the rotation: the first host
	 * becomes current and the index moves to 1. A null or empty list selects
	 * Proxy.getDefaultProxyHost() instead.
	 */
	public final void setCachePeerHosts(List<String> cachePeerHosts) {
		this.cachePeerHosts = cachePeerHosts;
		this.cachePeerHostIndex = 0;
		if (this.cachePeerHosts != null && this.cachePeerHosts.size() > 0) {
			if (this.cachePeerHostIndex >= this.cachePeerHosts.size() || this.cachePeerHostIndex < 0) {
				this.cachePeerHostIndex = 0;
			}
			this.cachePeerHost = this.cachePeerHosts.get(this.cachePeerHostIndex);
			this.cachePeerHostIndex++;
		} else {
			this.cachePeerHost = Proxy.getDefaultProxyHost();
		}
	}

	public final void setAlwaysBackSource(boolean alwaysBackSource) {
		this.alwaysBackSource = alwaysBackSource;
	}

	public final boolean isAlwaysBackSource() {
		return this.alwaysBackSource;
	}

	/**
	 * Equivalent to setCompressionType(ProxyType.fromValue(code)).
	 */
	public final void setCompressionTypeCode(int compressionType) {
		this.compressionType = ProxyType.fromValue(compressionType);
	}

	/**
	 * The same restart as setCachePeerHosts, applied to the UDP list, host and index.
	 */
	public final void setCacheUDPPeerHosts(List<String> cacheUDPPeerHosts) {
		this.cacheUDPPeerHosts = cacheUDPPeerHosts;
		this.cacheUDPPeerHostIndex = 0;
		if (this.cacheUDPPeerHosts != null && this.cacheUDPPeerHosts.size() > 0) {
			if (this.cacheUDPPeerHostIndex >= this.cacheUDPPeerHosts.size() || this.cacheUDPPeerHostIndex < 0) {
				this.cacheUDPPeerHostIndex = 0;
			}

			this.cacheUDPPeerHost = this.cacheUDPPeerHosts.get(this.cacheUDPPeerHostIndex);
			this.cacheUDPPeerHostIndex++;
		} else {
			this.cacheUDPPeerHost = Proxy.getDefaultProxyHost();
		}

	}

	public final void setForceWsgDecode(boolean forceWsgDecode) {
		this.forceWsgDecode = forceWsgDecode;
	}

	public final boolean isForceWsgDecode() {
		return this.forceWsgDecode;
	}

	public final int getProtocol() {
		return this.protocol;
	}

	public final void setCachePeerPort(int cachePeerPort) {
		this.cachePeerPort = cachePeerPort;
	}

	public final void setForceGzip(boolean forceGzip) {
		this.forceGzip = forceGzip;
	}

	/**
	 * Maps protocol 1, 2 and 3 to 1, 3 and 5, while 0 and any other value give 0. The result is
	 * therefore non-zero exactly when isProtocolValid is true; for example, protocol 2 yields 3.
	 */
	public final int getProtocolCode() {
		int value;
		switch (this.protocol) {
			case 1: {
				value = 1;
			}
			break;
			case 2: {
				value = 3;
			}
			break;
			case 3: {
				value = 5;
			}
			break;
			case 0:
			default:
				value = 0;
		}
		return value;
	}

	public final void setCacheUDPPeerPort(int cacheUDPPeerPort) {
		this.cacheUDPPeerPort = cacheUDPPeerPort;
	}

	public final void setUseHostSuffix(boolean useHostSuffix) {
		this.useHostSuffix = useHostSuffix;
	}

	public final void setCompressionPolicy(int compressionPolicy) {
		this.compressionPolicy = compressionPolicy;
	}

	public final void setUseWmp(boolean useWmp) {
		this.useWmp = useWmp;
	}

	public final boolean isProtocolValid() {
		return 1 == this.protocol
				|| 2 == this.protocol
				|| 3 == this.protocol;
	}

	public final ProxyType getCompressionType() {
		return this.compressionType;
	}

	public final void setWspInitWindow(int wspInitWindow) {
		this.wspInitWindow = wspInitWindow;
	}

	public final String getCachePeerHost() {
		return this.cachePeerHost;
	}

	public final int getCachePeerPort() {
		return this.cachePeerPort;
	}

	public final String getCacheUDPPeerHost() {
		return this.cacheUDPPeerHost;
	}

	public final int getCacheUDPPeerPort() {
		return this.cacheUDPPeerPort;
	}

	public final boolean isForceGzip() {
		return this.forceGzip;
	}

	public final int getCompressionPolicy() {
		return this.compressionPolicy;
	}

	public final boolean isUseHostSuffix() {
		return this.useHostSuffix;
	}

	public final boolean isUseWmp() {
		return this.useWmp;
	}

	public final int getWspInitWindow() {
		return this.wspInitWindow;
	}

	/**
	 * Only the int constructor sets configId; the no-arg constructor leaves it 0.
	 */
	public final int getConfigId() {
		return this.configId;
	}

	// The tunnel settings read the values above under these names.

	/** compressionPolicy: 0 webp when supported, 1 always webp, 3 plain proxy. */
	public final int getMode() {
		return this.compressionPolicy;
	}

	public final ProxyType getProxyType() {
		return this.compressionType;
	}

	/**
	 * getUdpHost returns the currently selected UDP host, which changes whenever the UDP list is
	 * set or advanced.
	 */
	public final int getDestPort() {
		return this.cachePeerPort;
	}

	public final String getUdpHost() {
		return this.cacheUDPPeerHost;
	}

	public final int getUdpPort() {
		return this.cacheUDPPeerPort;
	}

	/** alwaysBackSource */
	public final boolean isBypassRemoteProxy() {
		return this.alwaysBackSource;
	}

	/**
	 * Both tunnel getters are derived from protocol, so protocol 3 reports isUseWsp true and a
	 * tunnel number of 5.
	 */
	public final boolean isUseWsp() {
		return isProtocolValid();
	}

	public final int getWspTunnelNum() {
		return getProtocolCode();
	}

	/** useWmp */
	public final boolean isUseUdp() {
		return this.useWmp;
	}

	// Values no configuration key sets: they keep these defaults.
	private int compressionLevel;
	private int webpMode;
	private boolean isDefault;
	private String userId;

	/**
	 * This class declares no setter for compressionLevel or webpMode, so these getters return the
	 * int default 0.
	 */
	public final int getCompressionLevel() {
		return this.compressionLevel;
	}

	public final int getWebpMode() {
		return this.webpMode;
	}

	public final void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
