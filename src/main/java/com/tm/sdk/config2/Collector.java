/*
 * Mutable holder of node and probe URL lists and a probe type that starts at, and resets to, 0.
 */
package com.tm.sdk.config2;

import java.util.List;

/**
 * 采集
 */
public final class Collector {
    public List<String> nodeList;
    public int probeType;
    public List<String> probeUrlList;


   
    
    public Collector() {
        super();
        probeType = 0;
    }

    public final void resetProbeType() {
        this.probeType = 0;
    }
    
}
