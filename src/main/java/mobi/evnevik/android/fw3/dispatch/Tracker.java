package mobi.evnevik.android.fw3.dispatch;

import java.util.Map;

/**
 * Collects params and dispatches them; isDispatching reports whether a send is in progress.
 */
public interface Tracker {

	boolean isDispatching();
	boolean isEnabled();
	void dispatch();
	void setParams(Map map);

}
