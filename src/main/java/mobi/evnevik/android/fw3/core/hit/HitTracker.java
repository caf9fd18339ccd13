package mobi.evnevik.android.fw3.core.hit;

import java.util.Map;

/**
 * Collects params and dispatches them; isDispatching reports whether a send is in progress.
 */
public interface HitTracker {

	boolean isDispatching();
	boolean isEnabled();
	void dispatch();
	void setParams(Map map);
	void report(String trackInfo);

}
