package mobi.evnevik.android.fw3.dispatch;

/**
 * A runnable send unit that exposes its name, its task id (from the "task_id" param) and the result
 * once it has run.
 */
public interface DispatchJob extends Runnable {
	public String getName();

	public long getTaskId();

	public HitResult getResult();
}
