/*
 * Holds an ip and a port, both as strings, so the port must be parsed before it can be used as a
 * number.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class DanmuServerInfo implements Serializable {

    private String ip;
    private String port;

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
