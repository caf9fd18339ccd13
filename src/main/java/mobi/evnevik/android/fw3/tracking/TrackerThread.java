package mobi.evnevik.android.fw3.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.dispatch.DispatchJob;
import mobi.evnevik.android.fw3.dispatch.HitCallback;
import mobi.evnevik.android.fw3.core.hit.HitTracker;
import mobi.evnevik.android.fw3.stat.StatEndpoints;

/**
 * dispatch thread
 * 
 */
public final class TrackerThread extends Thread implements HitTracker {
    private final LinkedBlockingQueue taskQueue;

    private volatile boolean skipTasks;

    private volatile boolean stopRequested;

    private volatile boolean closed;

    final Context context;

    HitSender sender;

    private HitCallback listener;

    /**
     * 构造
     */
    public TrackerThread(Context context) {
        super("TCCThreadV3");
        this.taskQueue = new LinkedBlockingQueue();
        this.skipTasks = false;
        
        this.stopRequested = false;
        this.closed = false;
        this.context = context;
        this.sender = new HitSender(this.context);
        start();
    }

    @Override
    public void requestStop() {
        this.stopRequested = true;
        interrupt();
    }

    @Override
    public void enqueue(Map params) {
        final Map hitParams = new HashMap(params);
        final long timestamp = System.currentTimeMillis();
        final TrackTask task = new TrackTask(this, hitParams, timestamp);
        this.taskQueue.add(task);
    }

    /**
     * Sends a crash report and waits, for ten seconds at most, until this thread has sent it: the
     * calling thread is about to die, and may be one that must not use the network.
     */
    @Override
    public void report(String trackInfo) {
        final Map hitParams = new HashMap();
        hitParams.put("hitType", StatEndpoints.exceptionEndpoint);
        hitParams.put("crash", trackInfo);
        enqueue(hitParams);
        try {
            join(10000);
        } catch (InterruptedException e) {
            TcLog.warn("crash report interrupted");
        }
    }

    public final void setListener(final HitCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isStopRequested() {
        return this.stopRequested;
    }

    @Override
    public boolean isClosed() {
        return this.closed;
    }

    /**
     * Run
     */
    public void run() {
        try {
            sleep(100);
        } catch (InterruptedException e) {
            TcLog.warn("sleep interrupted in " + getName() + " initialize");
        }
        TcLog.info("TCC thread[" + getId() + "] start");

        while (!this.stopRequested) {
            try {
                Runnable nextTask = (Runnable)this.taskQueue.take();
                if (this.skipTasks) {
                    continue;
                }
                nextTask.run();

                if (this.stopRequested) {
                    TcLog.info("TCC thread[" + getId() + "] was abandoned");
                    return;
                }
                if (nextTask instanceof DispatchJob) {
                    DispatchJob task = (DispatchJob)nextTask;
                    if (this.listener != null) {
                        listener.onHitResult(task.getResult(), task.getName());
                    }
                }
            } catch (InterruptedException ie) {
                TcLog.debug(ie.toString());
            } catch (Throwable e) {
                TcLog.info("Error on TCCThreadV3: " + TcLog.stackTraceOf(e));
                TcLog.info("TCC is shutting down.");
            } finally {
                // 每个线程只处理一个任务，之后即关闭
                this.skipTasks = true;
                this.stopRequested = true;
                this.closed = true;
                TcLog.info("TCC thread[" + getId() + "] closed.");
            }
        }
    }
}
