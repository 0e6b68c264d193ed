// Stand-in for the live-class SDK's MtConfig (the SDK's jar is not served on Maven Central): the one
// configuration of the running class. The SDK's LiveInSdk sets playType to 1 for a live class;
// a question's time is then read from "time", otherwise from "startTime".
package com.zalrerex.sdk.config;

public class MtConfig {

    private static MtConfig instance;

    public int playType;

    public static synchronized MtConfig getInstance() {
        if (instance == null) {
            instance = new MtConfig();
        }
        return instance;
    }
}
