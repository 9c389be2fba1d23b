/*
 * A plain holder that a web service call fills with its HTTP status code, reason phrase and body.
 * data is an Object, so callers test its type before using it, as CropActivity's UploadTask does
 * with instanceof. The class is Serializable with a fixed serialVersionUID, so instances can be
 * passed in serialized form.
 */
package com.mibebex.fr.webservices;

import java.io.Serializable;

/**
 * Result of one web service call: HTTP status, reason phrase and the body (raw String, then the parsed model).
 */
public class JapWsResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private int statusCode;
	private String reasonPhrase;
	private Object data;

	public JapWsResult() {
	}

	public JapWsResult(int statusCode, String reasonPhrase, Object data) {
		this.statusCode = statusCode;
		this.reasonPhrase = reasonPhrase;
		this.data = data;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getReasonPhrase() {
		return reasonPhrase;
	}

	public void setReasonPhrase(String reasonPhrase) {
		this.reasonPhrase = reasonPhrase;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
