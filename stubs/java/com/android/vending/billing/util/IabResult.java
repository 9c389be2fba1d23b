// Stand-in for the Google Play in-app billing v3 helper (Google Play cannot be reached here): an outcome.
package com.android.vending.billing.util;

public class IabResult {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		// The message is kept as given; the sample's IabResult adds the response's description to
		// it.
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (" + response + ")";
	}
}
