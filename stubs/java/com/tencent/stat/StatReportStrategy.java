// Stand-in for Tencent MTA's StatReportStrategy (com.tencent.stat, not served on Maven Central): when stats are sent.
package com.tencent.stat;

/**
 * Only two strategies exist here, while MTA also has BATCH and APP_LAUNCH.
 */
public enum StatReportStrategy {
    INSTANT, PERIOD
}
