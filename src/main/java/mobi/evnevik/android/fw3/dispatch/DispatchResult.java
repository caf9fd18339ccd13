/*
 * Holds the outcome of one sent hit: either an HTTP status with the response body, or an error
 * text from a failed send. A non-null error overrides the status, so getStatusCode reports -1 and
 * isSuccess is false; success means exactly status 200. toString formats the type, url and outcome
 * for logs.
 */
package mobi.evnevik.android.fw3.dispatch;

import org.apache.http.HttpStatus;

public final class DispatchResult implements HitResult {
	private int statusCode;
	private String response;
	/**
	 * Stays -1 until setInteractionTime is called; HitDispatcher stores the request's round-trip
	 * milliseconds here, or -1 after an I/O failure.
	 */
	private long interactionTime = -1;
	private String error;
	private String url;
	private String type;

	public DispatchResult(final int statusCode, final String response, String url, String type) {
		// Error is null on this path, so the given status code is what getStatusCode reports.
		this(null, url, type);
		this.statusCode = statusCode;
		this.response = response;
	}

	public DispatchResult(String error, String url, String type) {
		this.error = error;
		this.url = url;
		this.type = type;
	}

	public final void setInteractionTime(final long roundTripTime) {
		this.interactionTime = roundTripTime;
	}

	@Override
	public final boolean isSuccess() {
		return getStatusCode() == HttpStatus.SC_OK;
	}

	@Override
	public final int getStatusCode() {
		return error != null ? -1 : statusCode;
	}

	@Override
	public final String getError() {
		return error;
	}

	@Override
	public final String getResponse() {
		return response;
	}

	@Override
	public final long getInteractionTime() {
		return interactionTime;
	}
	
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(getClass().getSimpleName()).append('\n');
		sb.append("type:\t\t").append(type).append('\n');
		sb.append("url:\t\t").append(url).append('\n');
		sb.append("succeed:\t").append(isSuccess()).append('\n');

		if (isSuccess()) {
			sb.append("response: ").append(response).append('\n');
			sb.append("interaction time: ").append(interactionTime).append('\n');
		} else {
			sb.append("status code: ").append(getStatusCode()).append('\n');
			sb.append("error msg: ").append(response).append('\n');
		}

		return sb.toString();
	}
}
