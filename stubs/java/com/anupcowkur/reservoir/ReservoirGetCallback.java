// Stand-in for Reservoir's get callback (com.anupcowkur:reservoir, not served on Maven Central).
package com.anupcowkur.reservoir;

public interface ReservoirGetCallback<T> {
    void onSuccess(T object);

    void onFailure(Exception e);
}
