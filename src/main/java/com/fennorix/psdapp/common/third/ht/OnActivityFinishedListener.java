package com.fennorix.psdapp.common.third.ht;

/**
 * A marker interface with no methods; implementing it adds no obligations.
 */
public interface OnActivityFinishedListener {

}
