// Stand-in for the live-class SDK's HtBaseMessageEntity (the SDK's jar is not served on Maven
// Central): the base of the messages a live class sends (chat, notices, lottery), each of which
// hands itself back to its pool, or lets go of nothing, when the app is done with it.
package com.zalrerex.sdk.module;

public abstract class HtBaseMessageEntity {

    /** Gives the message back for reuse; the caller keeps no reference to it afterwards. */
    public abstract void release();
}
