// Stand-in for Reservoir's put callback (com.anupcowkur:reservoir, not served on Maven Central).
package com.anupcowkur.reservoir;

public interface ReservoirPutCallback {
    void onSuccess();

    void onFailure(Exception e);
}
