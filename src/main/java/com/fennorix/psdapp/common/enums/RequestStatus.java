/*
 * Tags the stages of a request (loading, failed, succeeded, business failure) with int codes 100
 * to 400.
 */
package com.fennorix.psdapp.common.enums;

public enum RequestStatus {
	REQUEST_LOADING(100),
	REQUEST_FAIL(200),
	REQUEST_SUCCESS(300),
	REQUEST_BUSINESS_FAIL(400);
	
	private int requestStatus;
	private RequestStatus(int requestStatus) {
		this.requestStatus = requestStatus;
	}
	
	public int getRequestStatus() {
		return requestStatus;
	}
	
	/**
	 * Writes onto the single shared constant, so every holder of it sees the new code.
	 */
	public void setRequestStatus(int requestStatus){
		this.requestStatus = requestStatus;
	}
	
}
