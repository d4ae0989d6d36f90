// Stand-in for Mato's MTunnel settings messages (com.mato.android.matoid.service.mtunnel): the enums and the
// Settings/SettingsBuilder the proxy SDK fills for its native tunnel. Settings.toByteArray() writes the
// fields as "name=value" lines (UTF-8) in place of the original protobuf encoding.
package com.mato.android.matoid.service.mtunnel;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MTunnel {

    private MTunnel() {
    }

    public enum WorkMode {
        DEFAULT
    }

    public enum DebugMode {
        DISABLED,
        ENABLED
    }

    public enum TransportType {
        DEFAULT
    }

    /** How the tunnel compresses (the SDK's "compression type"); code 0 is DEFAULT. */
    public enum ProxyType {
        DEFAULT(0);

        private final int code;

        ProxyType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** DEFAULT for an unknown code. */
        public static ProxyType fromValue(int code) {
            for (ProxyType t : values()) {
                if (t.code == code) {
                    return t;
                }
            }
            return DEFAULT;
        }
    }

    public enum WebpSupport {
        UNKNOWN(0),
        SUPPORTED(1);

        private final int value;

        WebpSupport(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** A finished, unchangeable settings message. */
    public static final class Settings {
        private final Map<String, Object> fields;

        private Settings(Map<String, Object> fields) {
            this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
        }

        public byte[] toByteArray() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
            return sb.toString().getBytes(Charset.forName("UTF-8"));
        }
    }

    public static final class SettingsBuilder {
        private WorkMode workMode = WorkMode.DEFAULT;
        private String appName = "";
        private String id = "";
        private String localIp = "";
        private int localPort = 0;
        private String accesslog = "";
        private int httpReadTimeout = 0;
        private int recvTimeout = 0;
        private String filteredUrlRegex = "";
        private String allowedUrlRegex = "";
        private String specialConnectRegex = "";
        private boolean compressBody = false;
        private int spdyInitWindow = 0;
        private int connectTimeout = 0;
        private int maxConnections = 0;
        private int keepAliveTimeout = 0;
        private DebugMode debugMode = DebugMode.DISABLED;
        private String debugLogPath = "";
        private String destHost = "";
        private int destPort = 0;
        private boolean bypassRemoteProxy = false;
        private boolean forceGzip = false;
        private String udpHost = "";
        private int udpPort = 0;
        private boolean useWsp = false;
        private TransportType wspVersion = TransportType.DEFAULT;
        private int wspTunnelNum = 0;
        private boolean useUdp = false;
        private int compressionLevel = 0;
        private boolean useWebp = false;
        private WebpSupport webpSupport = WebpSupport.UNKNOWN;
        private ProxyType compressionType = ProxyType.DEFAULT;
        private final List<String> customHeaders = new ArrayList<>();
        private final List<Integer> filteredPorts = new ArrayList<>();
        private final List<Integer> allowedPorts = new ArrayList<>();

        public SettingsBuilder() {
        }

        public Settings build() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("workMode", workMode);
            m.put("appName", appName);
            m.put("id", id);
            m.put("localIp", localIp);
            m.put("localPort", localPort);
            m.put("accesslog", accesslog);
            m.put("httpReadTimeout", httpReadTimeout);
            m.put("recvTimeout", recvTimeout);
            m.put("filteredUrlRegex", filteredUrlRegex);
            m.put("allowedUrlRegex", allowedUrlRegex);
            m.put("specialConnectRegex", specialConnectRegex);
            m.put("compressBody", compressBody);
            m.put("spdyInitWindow", spdyInitWindow);
            m.put("connectTimeout", connectTimeout);
            m.put("maxConnections", maxConnections);
            m.put("keepAliveTimeout", keepAliveTimeout);
            m.put("debugMode", debugMode);
            m.put("debugLogPath", debugLogPath);
            m.put("destHost", destHost);
            m.put("destPort", destPort);
            m.put("bypassRemoteProxy", bypassRemoteProxy);
            m.put("forceGzip", forceGzip);
            m.put("udpHost", udpHost);
            m.put("udpPort", udpPort);
            m.put("useWsp", useWsp);
            m.put("wspVersion", wspVersion);
            m.put("wspTunnelNum", wspTunnelNum);
            m.put("useUdp", useUdp);
            m.put("compressionLevel", compressionLevel);
            m.put("useWebp", useWebp);
            m.put("webpSupport", webpSupport);
            m.put("compressionType", compressionType.getCode());
            m.put("customHeaders", customHeaders);
            m.put("filteredPorts", filteredPorts);
            m.put("allowedPorts", allowedPorts);
            return new Settings(m);
        }

        public SettingsBuilder setWorkMode(WorkMode value) {
            workMode = value;
            return this;
        }

        public WorkMode getWorkMode() {
            return workMode;
        }

        public SettingsBuilder setAppName(String value) {
            appName = value;
            return this;
        }

        public String getAppName() {
            return appName;
        }

        public SettingsBuilder setId(String value) {
            id = value;
            return this;
        }

        public String getId() {
            return id;
        }

        public SettingsBuilder setLocalIp(String value) {
            localIp = value;
            return this;
        }

        public String getLocalIp() {
            return localIp;
        }

        public SettingsBuilder setLocalPort(int value) {
            localPort = value;
            return this;
        }

        public int getLocalPort() {
            return localPort;
        }

        public SettingsBuilder setAccesslog(String value) {
            accesslog = value;
            return this;
        }

        public String getAccesslog() {
            return accesslog;
        }

        public SettingsBuilder setHttpReadTimeout(int value) {
            httpReadTimeout = value;
            return this;
        }

        public int getHttpReadTimeout() {
            return httpReadTimeout;
        }

        public SettingsBuilder setRecvTimeout(int value) {
            recvTimeout = value;
            return this;
        }

        public int getRecvTimeout() {
            return recvTimeout;
        }

        public SettingsBuilder setFilteredUrlRegex(String value) {
            filteredUrlRegex = value;
            return this;
        }

        public String getFilteredUrlRegex() {
            return filteredUrlRegex;
        }

        public SettingsBuilder setAllowedUrlRegex(String value) {
            allowedUrlRegex = value;
            return this;
        }

        public String getAllowedUrlRegex() {
            return allowedUrlRegex;
        }

        public SettingsBuilder setSpecialConnectRegex(String value) {
            specialConnectRegex = value;
            return this;
        }

        public String getSpecialConnectRegex() {
            return specialConnectRegex;
        }

        public SettingsBuilder setCompressBody(boolean value) {
            compressBody = value;
            return this;
        }

        public boolean getCompressBody() {
            return compressBody;
        }

        public SettingsBuilder setSpdyInitWindow(int value) {
            spdyInitWindow = value;
            return this;
        }

        public int getSpdyInitWindow() {
            return spdyInitWindow;
        }

        public SettingsBuilder setConnectTimeout(int value) {
            connectTimeout = value;
            return this;
        }

        public SettingsBuilder setMaxConnections(int value) {
            maxConnections = value;
            return this;
        }

        public SettingsBuilder setKeepAliveTimeout(int value) {
            keepAliveTimeout = value;
            return this;
        }

        public SettingsBuilder setDebugMode(DebugMode value) {
            debugMode = value;
            return this;
        }

        public SettingsBuilder setDebugLogPath(String value) {
            debugLogPath = value;
            return this;
        }

        public SettingsBuilder setDestHost(String value) {
            destHost = value;
            return this;
        }

        public String getDestHost() {
            return destHost;
        }

        public SettingsBuilder setDestPort(int value) {
            destPort = value;
            return this;
        }

        public int getDestPort() {
            return destPort;
        }

        public SettingsBuilder setBypassRemoteProxy(boolean value) {
            bypassRemoteProxy = value;
            return this;
        }

        public boolean getBypassRemoteProxy() {
            return bypassRemoteProxy;
        }

        public SettingsBuilder setForceGzip(boolean value) {
            forceGzip = value;
            return this;
        }

        public boolean getForceGzip() {
            return forceGzip;
        }

        public SettingsBuilder setUdpHost(String value) {
            udpHost = value;
            return this;
        }

        public String getUdpHost() {
            return udpHost;
        }

        public SettingsBuilder setUdpPort(int value) {
            udpPort = value;
            return this;
        }

        public int getUdpPort() {
            return udpPort;
        }

        public SettingsBuilder setUseWsp(boolean value) {
            useWsp = value;
            return this;
        }

        public boolean getUseWsp() {
            return useWsp;
        }

        public SettingsBuilder setWspVersion(TransportType value) {
            wspVersion = value;
            return this;
        }

        public TransportType getWspVersion() {
            return wspVersion;
        }

        public SettingsBuilder setWspTunnelNum(int value) {
            wspTunnelNum = value;
            return this;
        }

        public int getWspTunnelNum() {
            return wspTunnelNum;
        }

        public SettingsBuilder setUseUdp(boolean value) {
            useUdp = value;
            return this;
        }

        public boolean getUseUdp() {
            return useUdp;
        }

        public SettingsBuilder setCompressionLevel(int value) {
            compressionLevel = value;
            return this;
        }

        public SettingsBuilder setUseWebp(boolean value) {
            useWebp = value;
            return this;
        }

        public boolean getUseWebp() {
            return useWebp;
        }

        public SettingsBuilder setWebpSupport(WebpSupport value) {
            webpSupport = value;
            return this;
        }

        /** The compression the tunnel uses. */
        public SettingsBuilder setProxyType(ProxyType value) {
            compressionType = value;
            return this;
        }

        public ProxyType getCompressionType() {
            return compressionType;
        }

        public SettingsBuilder addCustomHeaders(String header) {
            customHeaders.add(header);
            return this;
        }

        public int getCustomHeadersCount() {
            return customHeaders.size();
        }

        public String getCustomHeaders(int index) {
            return customHeaders.get(index);
        }

        public SettingsBuilder addFilteredPort(int port) {
            filteredPorts.add(port);
            return this;
        }

        public SettingsBuilder addAllowedPort(int port) {
            allowedPorts.add(port);
            return this;
        }
    }
}
