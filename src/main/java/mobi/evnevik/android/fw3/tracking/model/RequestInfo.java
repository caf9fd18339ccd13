package mobi.evnevik.android.fw3.tracking.model;

import java.io.Serializable;

/**
 * Names the server answer a report belongs to, by the answer's id.
 */
public class RequestInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * May be null; reports then go without sid.
	 */
	private final String id;

	public RequestInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
