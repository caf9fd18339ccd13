package mobi.evnevik.android.fw3.tracking.info;

/**
 * The session-end answer an update notice came with.
 */
public class NotifyBaseInfo extends BaseInfo {
	private static final long serialVersionUID = 1L;

	/**
	 * id is the session-end answer's id, which reports send as sid.
	 */
	public NotifyBaseInfo(String id) {
		super(id);
	}
}
