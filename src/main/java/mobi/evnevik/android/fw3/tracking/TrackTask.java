package mobi.evnevik.android.fw3.tracking;

import android.os.SystemClock;

import java.util.Map;

import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.dispatch.DispatchJob;
import mobi.evnevik.android.fw3.dispatch.HitResult;
import mobi.evnevik.android.fw3.stat.LocaleUtils;
import mobi.evnevik.android.fw3.stat.StatEndpoints;
import mobi.evnevik.android.fw3.stat.StatRequestParams;

/**
 * track task.
 * 
 * 
 */
final class TrackTask implements DispatchJob {
    /**
     * 父线程
     */
    final TrackerThread owner;

    private final Map params;

    private final long createdAt;

    private HitResult result;

    private String hitType;
    
    private long taskId;

    /**
     * 构造
     * 
     * @param owner 父线程
     * @param params 参数
     * @param createdAt 创建时间
     */
    TrackTask(TrackerThread owner, Map params, long createdAt) {
        this.owner = owner;

        this.params = params;

        this.createdAt = createdAt;
    }

    @Override
    public HitResult getResult() {
        return this.result;
    }

    @Override
    public String getName() {
        return this.hitType;
    }
    
    @Override
    public long getTaskId() {
        return this.taskId;
    }

    @Override
    public void run() {
        this.hitType = StatEndpoints.getHitType(this.params);
        this.taskId = LocaleUtils.parseLong(this.params.get("task_id"));
        
        TcLog.debug("task(" + this.hitType + ") start");
        long timestamp = SystemClock.elapsedRealtime();

        StatRequestParams.fillAppInfo(owner.context, params);
        StatRequestParams.fillDeviceInfo(owner.context, params);
        StatRequestParams.fillInstalledPackageInfo(owner.context, params);

        params.put("e_dt", String.valueOf(this.createdAt));
        
        this.result = owner.sender.sendHit(this.params, this.createdAt, StatEndpoints.buildHitUrl(owner.context, params));

        final long delay = SystemClock.elapsedRealtime() - timestamp;

        TcLog.debug("task(" + this.hitType + ") end, take " + delay + " ms");
    }
}
