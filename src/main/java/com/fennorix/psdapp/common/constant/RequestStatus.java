/*
 * Request states with integer codes from 100 to 400, readable through getRequestStatus.
 */
package com.fennorix.psdapp.common.constant;

public enum RequestStatus {

	REQUEST_LOADING(100),
	REQUEST_FAIL(200),
	REQUEST_SUCCESS(300),
    REQUEST_BUSINESS_FAIL(400),
	;

	private int requestStatus;

	RequestStatus(int requestStatus){
		this.requestStatus=requestStatus;
	}

	public int getRequestStatus() {
		return requestStatus;
	}

	/**
	 * This writes to the shared enum constant, so the change holds for every user of it.
	 */
	public void setRequestStatus(int requestStatus) {
		this.requestStatus = requestStatus;
	}
}
