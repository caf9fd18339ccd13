package mobi.evnevik.android.fw3.analytics;

/**
 * One hit ready for dispatch: its query, its type and its URL. The index and the creation time
 * already travel inside the query.
 */
public final class StatRecord {
	private final String query;
	private String hitType;
	private String url;

	/**
	 * index and createdAt are not stored; hitType and url stay null until they are set.
	 */
	public StatRecord(String query, long index, long createdAt) {
		this.query = query;
	}

	public String getQuery() {
		return query;
	}

	public String getHitType() {
		return hitType;
	}

	public void setHitType(String hitType) {
		this.hitType = hitType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
