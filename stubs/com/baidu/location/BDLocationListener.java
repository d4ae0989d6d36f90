// Stand-in for Baidu location's BDLocationListener (com.baidu.location); the code calls onReceiveLocation by
// its obfuscated name a(BDLocation).
package com.baidu.location;

public interface BDLocationListener {
    void a(BDLocation location);
}
