/*
 * Holds one IP address string; toString prints it in quotes, e.g. SyIpV6Resp{ip='null'} when the
 * field is unset.
 */
package com.torritor.sy.sdk.core.http.entity;

public class SyIpV6Resp {
    private String ip;

    public String getIp() {
        return ip;
    }

    public SyIpV6Resp setIp(String ip) {
        this.ip = ip;
        return this;
    }

    @Override
    public String toString() {
        return "SyIpV6Resp{" +
                "ip='" + ip + '\'' +
                '}';
    }
}
