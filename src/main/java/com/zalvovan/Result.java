/*
 * Carries the outcome of an SDK call as a code, where 0 alone means success, plus a detail code
 * and a message, always under the one fixed domain string.
 */
package com.zalvovan;

/**
 * Outcome of an SDK call. Code 0 is success; detailCode narrows a failure down to its cause.
 */
public class Result {
	public static final String ZALVOVAN_DOMAIN = "ZALVOVAN_DOMAIN";

	private int code;
	private int detailCode;
	private String message;

	/**
	 * This form leaves the detail code at 0.
	 */
	public Result(int code, String message) {
		this(code, 0, message);
	}

	public Result(int code, int detailCode, String message) {
		this.code = code;
		this.detailCode = detailCode;
		this.message = message;
	}

	/**
	 * Any nonzero code, whatever its detail code, counts as failure.
	 */
	public boolean isSuccess() {
		return code == 0;
	}

	public int getCode() {
		return code;
	}

	public int getDetailCode() {
		return detailCode;
	}

	public String getDomain() {
		return ZALVOVAN_DOMAIN;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "Result [code=" + code + ", detailCode=" + detailCode + ", domain=" + getDomain() + ", message=" + message + "]";
	}
}
