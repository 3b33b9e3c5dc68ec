// Stand-in for the billing SDK, whose store cannot be reached here: it answers unpaid (nothing is
// bought or owned) and parses for real the game server's responses it is handed.
package net.zalvovan.m.billing.raven.refer;

public class IAPResult {
	public static final int OK = 0;
	public static final int NOT_PAID = 1;
	public static final int DEVELOPER_ERROR = 5;
	public static final int ERROR = 6;
	public static final int ITEM_NOT_OWNED = 8;

	private final int response;
	private final String message;

	public IAPResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	@Override
	public String toString() {
		return "IAPResult [" + response + ", " + message + "]";
	}
}
