package mobi.evnevik.android.fw3.tracking.model;

/**
 * The version of the ad config in use, marked changed once the server announces another.
 */
public final class CkuSettings {
	private final String version;
	/**
	 * volatile, so a change made on one thread is seen by readers on other threads.
	 */
	private volatile boolean changed;

	public CkuSettings(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
