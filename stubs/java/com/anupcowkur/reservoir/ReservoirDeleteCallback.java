// Stand-in for Reservoir's delete callback (com.anupcowkur:reservoir, not served on Maven Central).
package com.anupcowkur.reservoir;

public interface ReservoirDeleteCallback {
    void onSuccess();

    void onFailure(Exception e);
}
