// Stand-in for the live-class SDK's interface com.zalrerex.sdk.data.n (the SDK's jar is not served
// on Maven Central; the name is the one the shipped jar gives it): a timed item of a live class's
// message lists (chat lines, questions), shown with its time and the sender's role.
package com.zalrerex.sdk.data;

public interface n {

    String getShowTime();

    String getRole();

    void setRole(String role);
}
