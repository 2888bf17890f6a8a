/* Stand-in for the gdt ad network SDK (not the real SDK): written from the calls of this project. */
package com.qq.e.ads.nativ;

/** The registered facts of an app ad's app. */
public class AppMiitInfo {
    private final String appName;

    public AppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
