package mobi.evnevik.android.fw3.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fw3.callback.CkuFailureHandler;
import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.dispatch.HitCallback;
import mobi.evnevik.android.fw3.dispatch.HitResult;
import mobi.evnevik.android.fw3.core.hit.HitTracker;
import mobi.evnevik.android.fw3.core.util.AdUpdateHandler;
import mobi.evnevik.android.fw3.stat.AppUtils;
import mobi.evnevik.android.fw3.core.util.NotifyPrefs;
import mobi.evnevik.android.fw3.stat.StatEndpoints;
import mobi.evnevik.android.fw3.stat.StatRequestParams;
import mobi.evnevik.android.fw3.tracking.model.CkuBean;
import mobi.evnevik.android.fw3.tracking.model.CkuSettings;

/**
 * Tracker.
 */
public final class Tracker implements HitCallback {

    private static Tracker instance;

    /** context **/
    private Context context;

    /** tracker **/
    private HitTracker mainCkuTracker;

    private HitTracker backupCkuTracker;

    private HitTracker eventTracker;

    private HitTracker sessionEndTracker;

    /** handler **/
    private Handler mainHandler;

    /** view activity **/
    private Activity activity;

    private CkuSettings mainCkuSettings;

    private CkuSettings backupCkuSettings;

    private Tracker() {
    }

    public static Tracker getInstance() {
        if (null == instance) {
            instance = new Tracker();
        }

        return instance;
    }

    /**
     * 初始化
     * 
     * @param context
     */
    public synchronized void init(Context context) {
        if (context == null) {
            TcLog.info("Context cannot be null");
            return;
        }
        if (this.context == null) {
            this.context = context.getApplicationContext();

            this.mainHandler = new Handler(this.context.getMainLooper(), new TrackerCallback(this));
        }
    }

    /**
     * 启动CKU请求
     * 
     * @param activity 页面activity
     * @param params 附加参数
     */
    private synchronized void sendPageHits(Activity activity, Map params) {
        if (AppUtils.checkContext(context)) {
            this.activity = activity;

            String makerPrefix = AppUtils.getClientAdvertiser(context);
            int makerAppCount = AppUtils.getPackageRecordCount(context, makerPrefix);

            // params of the main ad-config request
            Map m = new HashMap();
            if (params != null && !params.isEmpty()) {
                m.putAll(params);
            }
            m.put("hitType", StatEndpoints.ckuEndpoint);

            m.put("action", String.valueOf(AppUtils.getCkuActionCount(context, false, true)));
            m.put("daction", String.valueOf(AppUtils.getCkuDailyCount(context, false, true)));
            m.put("e4", String.valueOf(makerAppCount));

            // main ad-config request
            closeTracker(this.mainCkuTracker);
            this.mainCkuTracker = null;
            this.mainCkuTracker = new TrackerThread(context);
            bindListener(this.mainCkuTracker, this);
            this.mainCkuTracker.enqueue(m);
            // backup ad-config request
            Map nm = new HashMap(m);
            nm.put("hitType", StatEndpoints.ckuBakEndpoint);
            nm.put("action", String.valueOf(AppUtils.getCkuActionCount(context, false, false)));
            nm.put("daction", String.valueOf(AppUtils.getCkuDailyCount(context, false, false)));
            closeTracker(this.backupCkuTracker);
            this.backupCkuTracker = null;
            this.backupCkuTracker = new TrackerThread(context);
            bindListener(this.backupCkuTracker, this);
            this.backupCkuTracker.enqueue(nm);
        }
    }

    private static CkuBean parseCkuBean(String response) {
        CkuBean ckuBean = null;

        TcLog.trace("CKUBean Parse");
        try {
            ckuBean = CkuBean.parse(response);

            TcLog.trace("CKUBean");
            TcLog.trace(ckuBean.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // 上报异常统计
            StatRequestParams.reportError(-1, e.getMessage(), StatRequestParams.ckuUrl());
        }

        return ckuBean;
    }

    /**
     * 页面推荐
     * 
     * @param activity 页面activity
     * @param params 附加参数
     */
    public synchronized void trackPageView(Activity activity, Map params) {
        this.sendPageHits(activity, params);
    }

    /**
     * 事件统计
     */
    public synchronized void trackEvent(Map params) {
        if (AppUtils.checkContext(context)) {
            //event hit
            Map m = new HashMap();
            m.put("hitType", StatEndpoints.adUpdateEndpoint);
            if (params != null && !params.isEmpty()) {
                m.putAll(params);
            }

            // event: a pending event is not closed, so that every event is sent
            this.eventTracker = new TrackerThread(context);
            bindListener(this.eventTracker, this);
            this.eventTracker.enqueue(m);
        }
    }

    /**
     * 回话结束
     */
    public synchronized void trackSessionEnd() {
        if (AppUtils.checkContext(context)) {
            Map m = new HashMap();
            m.put("hitType", StatEndpoints.notifyCkuEndpoint);
            m.put("e4", String.valueOf(AppUtils.getUseTimestamp(context)));

            closeTracker(this.sessionEndTracker);
            this.sessionEndTracker = null;
            // session-end hit
            this.sessionEndTracker = new TrackerThread(context);
            bindListener(this.sessionEndTracker, this);
            this.sessionEndTracker.enqueue(m);
        }
    }

    /**
     * 关闭Tracker
     */
    private static void closeTracker(HitTracker tracker) {
        TcLog.trace("enter close thread");
        if (tracker != null && !tracker.isStopRequested() && !tracker.isClosed()) {
            tracker.requestStop();
            TcLog.trace("execute close operation");
        }
    }

    /**
     * 绑定listener
     */
    private static void bindListener(HitTracker tracker, HitCallback listener) {
        if (tracker instanceof TrackerThread) {
            ((TrackerThread)tracker).setListener(listener);
        }
    }

    @Override
    public void onHitResult(HitResult result, String hitType) {
        if (result != null && result.isSuccess()) {
            if (StatEndpoints.ckuEndpoint[0].equals(hitType)) {
                CkuBean ckuBean = this.parseCkuBean(result.getResponse());
                if (ckuBean != null) {
                    mainCkuSettings = ckuBean.getSettings();
                    final long roundTripMillis = result.getInteractionTime();
                    this.mainHandler.post(new CkuResultRunnable(this.activity, ckuBean, roundTripMillis, true));
                }
            } else if (StatEndpoints.ckuBakEndpoint[0].equals(hitType)) {
                final CkuBean ckuBean = this.parseCkuBean(result.getResponse());
                if (ckuBean != null) {
                    this.backupCkuSettings = ckuBean.getSettings();
                    final long roundTripMillis = result.getInteractionTime();
                    this.mainHandler.post(new CkuResultRunnable(this.activity, ckuBean, roundTripMillis, false));
                }
            } else if (StatEndpoints.adUpdateEndpoint[0].equals(hitType)) {
                final String response = result.getResponse();
                TcLog.debug(response);

                AdUpdateHandler.getInstance().setContext(this.context);
                AdUpdateHandler.getInstance().setHandler(this.mainHandler);
                AdUpdateHandler.getInstance().handle(response, this.mainCkuSettings, this.backupCkuSettings);
            } else if (StatEndpoints.notifyCkuEndpoint[0].equals(hitType)) {
                final String response = result.getResponse();
                NotifyPrefs.saveResponse(context, response);
                NotifyPrefs.setState(context, 6);
                NotifyPrefs.showNotice(context);
            }
        } else if (result != null && !result.isSuccess()) {
            if (StatEndpoints.ckuEndpoint[0].equals(hitType)) {
                CkuFailureHandler.getInstance().onFailure(true, result.getStatusCode(), result.getError());
            } else if (StatEndpoints.ckuBakEndpoint[0].equals(hitType)) {
                CkuFailureHandler.getInstance().onFailure(false, result.getStatusCode(), result.getError());
            } else if (StatEndpoints.notifyCkuEndpoint[0].equals(hitType)) {
                NotifyPrefs.setState(context, 4);
            }
        } else {
            if (StatEndpoints.ckuEndpoint[0].equals(hitType)) {
                CkuFailureHandler.getInstance().onFailure(true, -2, null);
            } else if (StatEndpoints.ckuBakEndpoint[0].equals(hitType)) {
                CkuFailureHandler.getInstance().onFailure(false, -2, null);
            } else if (StatEndpoints.notifyCkuEndpoint[0].equals(hitType)) {
                NotifyPrefs.setState(context, 4);
            }
        }
    }
}
