/*
 * Drives a bubble level screen: each accelerometer reading becomes signed roll and pitch angles, a
 * filter accepts only large or steadily trending changes, and the accepted angles are mapped into
 * fields of a MainView. Those fields give a bubble position when the device lies flat (face up or
 * face down), or a clipped fluid polygon when it stands. Lifecycle methods work in pairs: they
 * force and then restore the system auto-rotate and screen-off timeout settings, register and
 * unregister the sensor listener, and time each visible session. A touch in a central zone freezes
 * or resumes angle updates, and usage flags gathered along the way are reported through
 * StatManager in onStop.
 */
package mobi.evnevik.android.ios7level;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import mobi.evnevik.android.fw3.AdConfig;
import mobi.evnevik.android.fw3.AdListener;
import mobi.evnevik.android.fw3.StatManager;
import mobi.evnevik.android.fw3.control.ExitAdDialog;
import mobi.evnevik.android.fw3.control.OwnMoreDialog;
import mobi.evnevik.android.fw3.control.PromoDialog;
import mobi.evnevik.android.fw3.stat.StatRequestParams;

/**
 * Serves as its own sensor listener, click listener for the two ad entry views and AdListener; the
 * sensor callback, lifecycle methods and layout helpers below share all state through fields.
 */
public class LevelActivity extends Activity implements SensorEventListener,
		View.OnClickListener, AdListener {

	/**
	 * Angle in degrees separating the flat poses from the standing pose; a tenth of it (5 degrees)
	 * is the tilt that marks the level as used.
	 */
	private static final float FLAT_ANGLE_LIMIT = 50.0f;
	/**
	 * onCreate clears this, so the first config after creation is always accepted.
	 */
	private boolean initialized = false;
	/**
	 * Last accepted angles, rounded to one decimal; the layout code reads only these, never the
	 * raw event angles.
	 */
	float stableRoll, stablePitch;
	/**
	 * Raw angles at the last accepted reading, the reference for the change threshold test.
	 */
	float lastRoll, lastPitch;
	/**
	 * True until the first standing-pose sample after a flat pose; the align methods then pick
	 * lineAngle without hysteresis.
	 */
	boolean firstSample = true;
	float pitch, roll, gravity;
	float tiltAngle, baseAngle, tmpAngle, tiltLength, horizontalSpan;
	float accelX, accelY, accelZ;
	float screenWidth, screenHeight, centerX, centerY;
	/**
	 * The sample fields form four-slot sliding windows of small changes, oldest first, used to
	 * detect a steady trend.
	 */
	float diagonal, pitchSample1, pitchSample2, pitchSample3, pitchSample4;
	float rollSample1, rollSample2, rollSample3, rollSample4;
	private SensorManager sensorManager;
	float pixelScale;
	/**
	 * Number of window slots filled, 0 to 4; at 4 the window is full and shifts on every new
	 * sample.
	 */
	int sampleIndex = 0;
	int sampleCount = 0;
	/**
	 * Change in degrees, on either axis, that makes a reading accepted at once.
	 */
	float stabilityThreshold = 0.5f;
	/**
	 * onCreate sets this to one eightieth of the screen diagonal, so 40 degrees of tilt spans half
	 * the diagonal.
	 */
	float pixelsPerDegree;
	float bubbleOffset, tiltFactor, bubbleDistance, radius, offsetX, offsetY,
			overflowY, overflowX;

	SharedPreferences preferences;
	PrefsHolder usageStats;
	RelativeLayout rootLayout;
	MainView bubbleView;
	ImageView menuButton, lockedIcon, unlockedIcon;
	RectF lockZone;
	ContentResolver contentResolver;
	BigDecimal decimalValue;
	/**
	 * -1 means no timeout is saved; onStart saves the system value once, and onStop restores it
	 * and sets this back to -1.
	 */
	int savedScreenTimeout = -1;
	/**
	 * System auto-rotate value read in onResume; 0 makes onPause switch auto-rotate off again.
	 */
	int savedRotationSetting;

	/**
	 * Flags of "1" or "0" for sensor availability and registration, filled in onResume and sent as
	 * v1 to v4 in onStop.
	 */
	private String orientationAvailable;
	private String orientationRegistered;
	private String accelAvailable;
	private String accelRegistered;

	/**
	 * Messages with what 1 are posted in onResume and removed in onPause.
	 */
	Handler refreshHandler = new LevelRefreshHandler(this);

	long lockTouchTime = 0l;
	/**
	 * False while the touch lock freezes the display; accelerometer events are then ignored.
	 */
	boolean unlocked = true;
	boolean angleLockEnabled = false;

	/**
	 * This pair selects how the standing pose sets lineAngle; both flat branches of
	 * updateLevelState reset levelMode to special.
	 */
	SlopeMode levelMode;
	SlopeMode previousLevelMode;

	AdConfig adInfo;

	@Override
	public final void onAdReady(AdConfig info) {
		if (isFinishing()) {
			return;
		}
		if (info == null) {
			return;
		}
		// A config after the first is taken only when the one stored earlier reports hasChanged;
		// otherwise the call is ignored.
		if (!initialized || (adInfo != null && adInfo.hasChanged())) {// 首次或有变化
			StatManager.getInstance().onAdConfigReady();
			adInfo = info;
			initialized = true;
			// Badge and stat updates touch views, so runOnUiThread posts them to the UI thread.
			if (info.getPromotionInfo().hasChanged()) {
				runOnUiThread(new LevelBadgeRunnable(this));
			}
			if (info.getOwnMoreInfo().hasChanged()) {// 更多推荐信息
				runOnUiThread(new LevelStatRunnable(this));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level);

		// Preferences must be loaded before initScreenMetrics, which reads the ball size from
		// them.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		initScreenMetrics();
		// Pixels of bubble travel per degree in the flat poses, (height + 0.61 x width) / 100; a
		// 720 x 1280 screen gives (1280 + 439.2) / 100 = 17.19.
		pixelScale = (float) ((screenHeight + screenWidth * 0.6 + screenWidth * 0.01) / 2 / 50);
		sensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		// For 720 x 1280 the diagonal is about 1468.6, which makes pixelsPerDegree about 18.36.
		diagonal = (float) Math.sqrt(screenWidth * screenWidth + screenHeight
				* screenHeight);
		pixelsPerDegree = diagonal / 80;
		// baseAngle is the angle of the diagonal from the long side, atan(width / height) in
		// degrees; 720 / 1280 gives about 29.4.
		baseAngle = screenWidth / screenHeight;
		baseAngle = (float) Math.abs(Math.atan(baseAngle) * 180 / Math.PI);
		// Starts in special mode with previous mode shang, the same pair that the flat face-up
		// branch sets.
		levelMode = SlopeMode.special;
		previousLevelMode = SlopeMode.shang;

		menuButton = (ImageView) findViewById(R.id.MENUIMAGE1);
		menuButton.setOnClickListener(new LevelSettingClickListener(this));

		contentResolver = getContentResolver();

		lockedIcon = (ImageView) findViewById(R.id.LOCKIMAGE);
		unlockedIcon = (ImageView) findViewById(R.id.UNLOCKIMAGE);
		// Both lock icons start hidden; onTouchEvent shows one when the lock is toggled.
		lockedIcon.setVisibility(View.INVISIBLE);
		unlockedIcon.setVisibility(View.INVISIBLE);

		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new LevelLayoutListener(this));

		// Ad entry views start hidden and send their clicks to onClick.
		findViewById(R.id.PROMOTION_ENTRY).setVisibility(View.GONE);
		findViewById(R.id.OWNMORE_ENTRY).setVisibility(View.GONE);
		findViewById(R.id.PROMOTION_ENTRY).setOnClickListener(this);
		findViewById(R.id.OWNMORE_ENTRY).setOnClickListener(this);
		
		// The launch source extra becomes an isnotifycku value of 1 or 2 for the stats start call;
		// any other source sends an empty map.
		String from = getIntent().getStringExtra("from");
		Map<String, String> map = new HashMap<String, String>();
		if ("tcu3.notifycku".equals(from)) {
			map.put("isnotifycku", "1");
		} else if ("tcu3.notifyopen".equals(from)) {
			map.put("isnotifycku", "2");
		}
		initialized = false;
		StatManager.getInstance().init(getApplicationContext());
		StatManager.getInstance().start(this, map);
	}

	/**
	 * Reads the display size in portrait form (width no larger than height), derives the center
	 * and hands the size and ball size preference to the bubble view.
	 */
	final void initScreenMetrics() {
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Swaps without a temporary: for 1280 x 720, width becomes 2000, height 2000 - 720 = 1280,
		// then width 2000 - 1280 = 720.
		if (screenWidth > screenHeight) {
			screenWidth += screenHeight;
			screenHeight = screenWidth - screenHeight;
			screenWidth -= screenHeight;
		}
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
		bubbleView = (MainView) findViewById(R.id.Bubble);
		bubbleView.w = screenWidth;
		bubbleView.h = screenHeight;
		bubbleView.setBallSize(Integer.valueOf(preferences.getString("ballsize", "2"))
				.intValue());
	}

	@Override
	protected void onDestroy() {
		// Drops references to the view, the sensor manager and the last BigDecimal before the base
		// class finishes.
		bubbleView = null;
		sensorManager = null;
		decimalValue = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the exit dialog and consumes the key; the ad parts passed are null
		// until onAdReady has stored a config, and ExitDialogListener handles the buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitAdDialog dialog = new ExitAdDialog(LevelActivity.this,
					adInfo != null ? adInfo.getExitAdInfo() : null, adInfo != null ? adInfo
							.getClickInfo() : null);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnButtonClickListener(new ExitDialogListener(this));
			dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes onResume: auto-rotate was forced on only if it had been off, so only in that case
		// is it switched off again.
		if (savedRotationSetting == 0) {
			Settings.System.putInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
		}
		// Stops sensor callbacks and drops the pending refresh message, so nothing updates while
		// paused.
		sensorManager.unregisterListener(this);
		refreshHandler.removeMessages(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Saves the current auto-rotate value before forcing it on; onPause relies on this value.
		savedRotationSetting = Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		if (savedRotationSetting == 0) {
			Settings.System.putInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 1);
		}
		// The orientation sensor is registered only so its presence and registration are recorded;
		// onSensorChanged acts on accelerometer events alone.
		Sensor sensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			orientationAvailable = "1";
		} else {
			orientationAvailable = "0";
		}
		// The sensorspeed preference is parsed and passed as the delay argument of
		// registerListener for both sensors.
		int sensorDelay = Integer.valueOf(preferences.getString("sensorspeed", "1"))
				.intValue();
		boolean registered = sensorManager.registerListener(this, sensor, sensorDelay);
		if (registered) {
			orientationRegistered = "1";
		} else {
			orientationRegistered = "0";
		}
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			accelAvailable = "1";
		} else {
			accelAvailable = "0";
			// Without an accelerometer no angles are ever computed; a RateDialog is shown instead.
			new RateDialog(this).show();
		}
		registered = sensorManager.registerListener(this, sensor, sensorDelay);
		if (registered) {
			accelRegistered = "1";
		} else {
			accelRegistered = "0";
		}

		// 汇总当前设置：颜色、角度锁定、传感器速度、屏幕超时、字体、水泡大小
		StringBuilder builder = new StringBuilder();
		// settingsSummary is color + 1, lock 1 or 0, speed + 1, timeout code, typeface and ball
		// size, then four asterisks; all defaults give 212212****. usageStats exists here because
		// onStart runs before onResume.
		builder.append(Integer.valueOf(
				usageStats.preferences.getString("color", "1")).intValue() + 1);
		if (usageStats.preferences.getBoolean("anglelock", true)) {
			builder.append(1);
		} else {
			builder.append(0);
		}
		builder.append(Integer.valueOf(
				usageStats.preferences.getString("sensorspeed", "1")).intValue() + 1);
		int screenTimeout = Integer.valueOf(usageStats.preferences.getString(
				"screenbrightness", "300000"));
		int timeoutCode;
		// Timeouts of 0, 300000, 600000 and 360000000 map to codes 1 to 4; any other value is
		// appended as it is, so the summary length then varies.
		switch (screenTimeout) {
		case 0:
			timeoutCode = 1;
			break;
		case 300000:
			timeoutCode = 2;
			break;
		case 600000:
			timeoutCode = 3;
			break;
		case 360000000:
			timeoutCode = 4;
			break;
		default:
			timeoutCode = screenTimeout;
			break;
		}
		usageStats.settingsSummary = builder.append(timeoutCode)
				.append(Integer.valueOf(usageStats.preferences.getString("typeface", "1")))
				.append(Integer.valueOf(usageStats.preferences.getString("ballsize", "2")))
				.append("*").append("*").append("*").append("*").toString();
		// Puts refresh message 1 ahead of anything already queued for LevelRefreshHandler.
		refreshHandler.sendMessageAtFrontOfQueue(refreshHandler
				.obtainMessage(1));
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only accelerometer events update angles, and only while unlocked; any other event, or
		// one while locked, just redraws the bubble view.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && unlocked) {
			accelX = event.values[0];
			accelY = event.values[1];
			accelZ = event.values[2];

			// Pitch and roll below are asin(|axis| / magnitude) written as 90 - acos; the
			// greater-than test keeps the acos argument at most 1. Example: x 0, y 4.9, z 8.49
			// gives a magnitude near 9.8, pitch 0 and roll 30 before signs are applied.
			gravity = (float) Math
					.sqrt(accelX * accelX + accelY * accelY + accelZ * accelZ);

			// X轴的角度值
			if (Math.abs(accelX) > gravity)
				pitch = 90f;
			else
				pitch = 90f - (float) (Math.acos((Math.abs(accelX) / gravity))
						* 180 / Math.PI);

			// Y轴的角度值，同理
			if (Math.abs(accelY) > gravity)
				roll = 90f;
			else
				roll = 90f - (float) (Math
						.acos((Math.abs(accelY) / Math.sqrt(accelX * accelX
								+ accelY * accelY + accelZ * accelZ)))
						* 180 / Math.PI);

			// Signs come from the octant of the vector, and the first matching test wins, so a
			// zero component counts as positive. With z negative (face down) roll is measured from
			// 180, so 30 becomes -150 or 150; in the earlier example every component is
			// non-negative, so roll becomes -30.
			if (accelX >= 0 && accelY >= 0 && accelZ >= 0)
				roll = -1 * roll;
			else if (accelX >= 0 && accelY <= 0 && accelZ >= 0)
				roll = roll;
			else if (accelX <= 0 && accelY >= 0.00 && accelZ >= 0.00) {
				pitch = -1 * pitch;
				roll = -1 * roll;
			} else if (accelX <= 0 && accelY <= 0 && accelZ >= 0)
				pitch = -1 * pitch;
			else if (accelX >= 0 && accelY >= 0 && accelZ <= 0)
				roll = -1 * (180 - roll);
			else if (accelX >= 0 && accelY <= 0 && accelZ <= 0)
				roll = 180 - roll;
			else if (accelX <= 0 && accelY >= 0 && accelZ <= 0) {
				pitch = -1 * pitch;
				roll = -1 * (180 - roll);
			} else if (accelX <= 0 && accelY <= 0 && accelZ <= 0) {
				pitch = -1 * pitch;
				roll = 180 - roll;
			}

			// Signed raw angles of this event, kept in fields.
			currentRoll = roll;
			currentPitch = pitch;

			// The first time both angles exceed 5 degrees, the level is marked used for the v5
			// report.
			if (usageStats.levelUsed == 0
					&& Math.abs(currentRoll) > FLAT_ANGLE_LIMIT / 10
					&& Math.abs(currentPitch) > FLAT_ANGLE_LIMIT / 10) {
				// 使用过水平，第一次操作
				usageStats.levelUsed = 1;
				usageStats.levelUsedFlag = "1";
			}

			// 检测此次数据变化是否达到了取为有效值的范围
			// 1）与上次取得有效值的时候比
			boolean deltaFlag1 = Math.abs(currentRoll - lastRoll) > stabilityThreshold;
			// Smaller changes are not dropped outright: the else branch collects them and accepts
			// one only when four in a row move the same way.
			boolean deltaFlag2 = Math
					.abs(currentPitch - lastPitch) > stabilityThreshold;
			// 2）是否和上次采样值持续的朝一个方向
			if (deltaFlag1 || deltaFlag2) {
				// Accepted angles are rounded half up to one decimal, so -3.46 becomes -3.5.
				decimalValue = new BigDecimal(currentRoll);
				stableRoll = (float) decimalValue.setScale(1,
						BigDecimal.ROUND_HALF_UP).doubleValue();
				decimalValue = new BigDecimal(currentPitch);
				stablePitch = (float) decimalValue.setScale(1,
						BigDecimal.ROUND_HALF_UP).doubleValue();

				lastRoll = currentRoll;
				lastPitch = currentPitch;

				// Resetting the window means a trend must be seen in four fresh samples.
				sampleIndex = 0;
			} else {
				// shouldReturn stays true unless a trend is found, so rejected samples skip both
				// the layout update and the redraw.
				boolean shouldReturn = true;
				switch (sampleIndex) {
				// Slots 0 to 2 only fill the window; nothing can be accepted before the fourth
				// sample.
				case 0:
					rollSample1 = currentRoll;
					pitchSample1 = currentPitch;
					sampleIndex = 1;
					break;

				case 1:
					rollSample2 = currentRoll;
					pitchSample2 = currentPitch;
					sampleIndex = 2;
					break;

				case 2:
					rollSample3 = currentRoll;
					pitchSample3 = currentPitch;
					sampleIndex = 3;
					break;

				case 3:
					rollSample4 = currentRoll;
					pitchSample4 = currentPitch;
					sampleIndex = 4;

					// A trend is four strictly increasing or strictly decreasing values on roll or
					// on pitch. Example: roll 1.0, 1.1, 1.2, 1.3, each within 0.5 of lastRoll 1.0,
					// is accepted at 1.3; 1.0, 1.2, 1.1, 1.3 is not, and equal neighbours never
					// count.
					boolean judgeForRoll = ((rollSample1 > rollSample2) && (rollSample2 > rollSample3) && (rollSample3 > rollSample4))
							|| ((rollSample1 < rollSample2)
									&& (rollSample2 < rollSample3) && (rollSample3 < rollSample4));
					boolean judgeForPitch = ((pitchSample1 > pitchSample2)
							&& (pitchSample2 > pitchSample3) && (pitchSample3 > pitchSample4))
							|| ((pitchSample1 < pitchSample2)
									&& (pitchSample2 < pitchSample3) && (pitchSample3 < pitchSample4));

					if (judgeForRoll || judgeForPitch) {
						decimalValue = new BigDecimal(currentRoll);
						stableRoll = (float) decimalValue.setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue();
						decimalValue = new BigDecimal(currentPitch);
						stablePitch = (float) decimalValue.setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue();

						lastRoll = currentRoll;
						lastPitch = currentPitch;
						shouldReturn = false;
					}

					break;

				// With a full window each sample shifts out the oldest and is tested again, so a
				// steady drift is accepted on every sample.
				case 4:
					rollSample1 = rollSample2;
					rollSample2 = rollSample3;
					rollSample3 = rollSample4;
					rollSample4 = currentRoll;

					pitchSample1 = pitchSample2;
					pitchSample2 = pitchSample3;
					pitchSample3 = pitchSample4;
					pitchSample4 = currentPitch;

					judgeForRoll = ((rollSample1 > rollSample2)
							&& (rollSample2 > rollSample3) && (rollSample3 > rollSample4))
							|| ((rollSample1 < rollSample2)
									&& (rollSample2 < rollSample3) && (rollSample3 < rollSample4));
					judgeForPitch = ((pitchSample1 > pitchSample2)
							&& (pitchSample2 > pitchSample3) && (pitchSample3 > pitchSample4))
							|| ((pitchSample1 < pitchSample2)
									&& (pitchSample2 < pitchSample3) && (pitchSample3 < pitchSample4));

					if (judgeForRoll || judgeForPitch) {
						decimalValue = new BigDecimal(currentRoll);
						stableRoll = (float) decimalValue.setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue();
						decimalValue = new BigDecimal(currentPitch);
						stablePitch = (float) decimalValue.setScale(1,
								BigDecimal.ROUND_HALF_UP).doubleValue();

						lastRoll = currentRoll;
						lastPitch = currentPitch;
						shouldReturn = false;
					}

					break;

				default:
					break;
				}

				if (shouldReturn) {
					return;
				}
			}

			// 显示倾斜效果
			updateLevelState();
		}

		// The view redraws from the fields set above; locked and non-accelerometer events also
		// reach this call.
		bubbleView.postInvalidate();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A fresh PrefsHolder on each start, so usage flags and session time cover one visible
		// period.
		usageStats = new PrefsHolder(preferences);
		usageStats.timestamp = SystemClock.elapsedRealtime();

		bubbleView.setBallSize(Integer.valueOf(preferences.getString("ballsize", "2"))
				.intValue());

		// With the lock disabled the display is forced unlocked; otherwise the lock zone is the
		// central 30% of width by 20% of height, (252, 512) to (468, 768) on 720 x 1280.
		angleLockEnabled = preferences.getBoolean("anglelock", true);
		if (!angleLockEnabled) {
			unlocked = true;
		} else {
			lockZone = new RectF(screenWidth * 0.35f, screenHeight * 0.4f,
					screenWidth * 0.65f, screenHeight * 0.6f);
		}

		// The system timeout is saved only when none is saved already, and changed only when the
		// preference is nonzero; a zero preference leaves the system value but still saves it for
		// onStop.
		int screenTimeout = Integer
				.valueOf(preferences.getString("screenbrightness", "300000"));
		if (savedScreenTimeout == -1) {
			savedScreenTimeout = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_OFF_TIMEOUT, 0);
			if (screenTimeout != 0) {
				Settings.System.putInt(contentResolver,
						Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
			}
		}
		// Refreshes the view's colour scheme, typeface and state, then lays out with the last
		// accepted angles so the view matches them before a new reading arrives.
		bubbleView.loadColorScheme();
		bubbleView.loadTypeface();
		bubbleView.resetState();

		updateLevelState();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Turns the start time into elapsed whole seconds by integer division: 125400 ms becomes
		// 125.
		usageStats.timestamp = SystemClock.elapsedRealtime()
				- usageStats.timestamp;
		usageStats.timestamp /= 1000;
		usageStats.sessionSeconds = String.valueOf(usageStats.timestamp);

		// Restores the timeout saved in onStart and clears the marker, so the next onStart saves
		// again.
		if (savedScreenTimeout != -1) {
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT,
					savedScreenTimeout);
			savedScreenTimeout = -1;
		}

		// Reports keys v1 to v9 and v20; the sensor flags come from the latest onResume.
		Map<String, String> map = new HashMap<String, String>();
		map.put("v1", orientationAvailable);
		map.put("v2", orientationRegistered);
		map.put("v3", accelAvailable);
		map.put("v4", accelRegistered);
		map.put("v5", usageStats.levelUsedFlag);
		map.put("v6", usageStats.sessionSeconds);
		map.put("v7", usageStats.lockUsedFlag);
		map.put("v8", usageStats.mode);
		map.put("v9", usageStats.settingsSummary);
		map.put("v20", usageStats.appId);
		StatManager.getInstance().reportUsage(map);
		StatManager.stop(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// lockZone is set only when the angle lock is enabled, and the angleLockEnabled check
		// comes first so a null lockZone is never used.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && angleLockEnabled
				&& lockZone.contains(event.getX(), event.getY())) {
			// Each press in the zone toggles the lock and marks it used for v7; locking freezes
			// the angles because onSensorChanged checks unlocked, and unlocking also records the
			// time.
			usageStats.lockUsedFlag = "1";
			if (unlocked) {
				unlocked = false;
				lockedIcon.setVisibility(View.VISIBLE);
				unlockedIcon.setVisibility(View.INVISIBLE);
			} else {
				lockedIcon.setVisibility(View.INVISIBLE);
				unlockedIcon.setVisibility(View.VISIBLE);
				lockTouchTime = SystemClock.elapsedRealtime();
				unlocked = true;
			}
		}
		// Every touch is consumed, inside the zone or not.
		return true;
	}

	/**
	 * Signed raw angles of the latest accelerometer event, before filtering.
	 */
	float currentRoll, currentPitch;

	/**
	 * Turns stableRoll and stablePitch into a total tilt, then picks flat face up, standing or
	 * flat face down, each of which writes different bubble view fields.
	 */
	private void updateLevelState() {
		float resultAngle;
		// 1，确定水泡当前的位置(0 < 倾斜角度 < 90)
		if (Math.abs(stableRoll) == 0.0f || Math.abs(stableRoll) == 180.0f) {
			// With roll at 0 or 180 only pitch tilts the face, so the tilt is |pitch|.
			resultAngle = Math.abs(stablePitch);
		} else if (stablePitch == 0.0f) {
			// Past 90 (face down) roll is measured from 180, as the sines below measure it.
			resultAngle = Math.abs(stableRoll) > 90.0f ? 180.0f - Math.abs(stableRoll)
					: Math.abs(stableRoll);
		} else if (Math.abs(Math.sin(stableRoll / 180 * Math.PI)) > Math.abs(Math
				.sin(stablePitch / 180 * Math.PI))) {
			// tiltFactor equals sqrt(sin^2 roll + sin^2 pitch), since cos(atan(t)) is 1 / sqrt(1 +
			// t^2); dividing by the larger sine keeps t at most 1.
			tiltFactor = (float) Math.abs(Math.sin(stableRoll * Math.PI / 180)
					/ Math.cos(Math.atan(Math.sin(stablePitch * Math.PI / 180)
							/ Math.sin(stableRoll * Math.PI / 180))));
			// The combined sines can exceed 1 (roll and pitch both 90 give 1.41), so the tilt is
			// clamped to 90 and asin never sees more than 1.
			if (tiltFactor >= 1.0)
				resultAngle = 90.0f;
			else
				resultAngle = (float) (Math.asin(tiltFactor) * 180 / Math.PI);
		} else {
			// Example: roll and pitch both 30 take this branch, giving 0.5 / 0.7071 = 0.7071 and a
			// tilt of 45.
			tiltFactor = (float) Math.abs(Math.sin(stablePitch * Math.PI / 180)
					/ Math.cos(Math.atan(Math.sin(stableRoll * Math.PI / 180)
							/ Math.sin(stablePitch * Math.PI / 180))));
			if (tiltFactor >= 1.0)
				resultAngle = 90.0f;
			else
				resultAngle = (float) (Math.asin(tiltFactor) * 180 / Math.PI);
		}
		// Total tilt in degrees, 0 to 90.
		bubbleView.tilt = resultAngle;

		// Flat face up: both angles and the tilt are under 50.
		if (stableRoll > -FLAT_ANGLE_LIMIT && stableRoll < FLAT_ANGLE_LIMIT
				&& stablePitch > -FLAT_ANGLE_LIMIT && stablePitch < FLAT_ANGLE_LIMIT
				&& bubbleView.tilt < FLAT_ANGLE_LIMIT) {
			// 倾角较小，认为水平
			computeBubblePosition();

			bubbleView.mode = PoseMode.LevelUp;

			previousLevelMode = SlopeMode.shang;
			levelMode = SlopeMode.special;
		} else if ((Math.abs(stableRoll) < 130.0f && Math.abs(stableRoll) > FLAT_ANGLE_LIMIT)
				|| (Math.abs(stablePitch) < 90.0f && Math.abs(stablePitch) > FLAT_ANGLE_LIMIT)
				|| bubbleView.tilt > FLAT_ANGLE_LIMIT) {
			// 竖直放置
			tiltAngle = (float) (Math.atan(Math.abs(Math.sin(stableRoll
					* Math.PI / 180)
					/ Math.sin(stablePitch * Math.PI / 180)))
					* 180 / Math.PI);

			// Distance along the diagonal that moves by pixelsPerDegree for each degree of tilt
			// past 50. When roll passes 90 it is measured from the other end of the diagonal.
			if (Math.abs(stableRoll) > 90) {
				// tiltAngle above is the tilt direction, atan(|sin roll / sin pitch|), from 0 to
				// 90; past 90 roll the offset counts from the start of the diagonal.
				bubbleOffset = pixelsPerDegree
						* (Math.abs(bubbleView.tilt) - FLAT_ANGLE_LIMIT);
			} else {
				// Example with pixelsPerDegree 18.36 and diagonal 1468.6: tilt 70 gives 1468.6 -
				// 18.36 x 20 = 1101.4, and tilt 90 gives 734.4, half the diagonal, in either
				// branch.
				bubbleOffset = diagonal - pixelsPerDegree
						* (Math.abs(bubbleView.tilt) - FLAT_ANGLE_LIMIT);
			}

			// Projects the offset onto the direction set by tiltAngle, measured against the
			// diagonal's angle baseAngle; a sum above 90 uses its supplement, which has the same
			// sine.
			if (baseAngle + tiltAngle > 90)
				bubbleDistance = (float) (Math
						.sin((180 - tiltAngle - baseAngle) / 180 * Math.PI) * bubbleOffset);
			else
				bubbleDistance = (float) (Math
						.sin((tiltAngle + baseAngle) / 180 * Math.PI) * bubbleOffset);

			// A line at distance bubbleDistance from a corner, at tiltAngle, meets the two edges
			// at tiltLength along the side and horizontalSpan along the base; the corner helpers
			// clip this triangle to the screen.
			tiltLength = (float) (bubbleDistance / Math.sin(tiltAngle / 180
					* Math.PI)); // 侧边边长
			horizontalSpan = (float) (bubbleDistance / Math.cos(tiltAngle
					/ 180 * Math.PI)); // 底边边长

			// In normal mode the sign quadrant of roll and pitch picks the corner and alignment,
			// and lineAngle then decides Bristling or Sideways. Example: roll -60, pitch -20 takes
			// the first branch, bottom corner with alignNegativeAngle.
			switch (levelMode) {
			case normal:
				if (stableRoll <= 0.0f && stablePitch <= 0.0f) {
					placeBubbleBottom();
					alignNegativeAngle();
					// A lineAngle of exactly 0 defers to updateSidewaysState, which judges by roll
					// alone.
					if (bubbleView.lineAngle == 0.0f) {
						updateSidewaysState();
					} else if ((bubbleView.lineAngle < -45.0f && bubbleView.lineAngle > -70.0f)
							|| (bubbleView.lineAngle >= 0.0f && bubbleView.lineAngle < 45.0f)) {
						bubbleView.verticalState = PoseMode.Bristling;
					} else {
						bubbleView.verticalState = PoseMode.Sideways;
					}
				} else if (stableRoll <= 0.0f && stablePitch > 0.0f) {
					// The top and left cases pair with alignPositiveAngle and use mirrored
					// lineAngle ranges for Bristling.
					placeBubbleTop();
					alignPositiveAngle();
					if (bubbleView.lineAngle == 0.0f) {
						updateSidewaysState();
					} else if ((bubbleView.lineAngle <= 0.0f && bubbleView.lineAngle > -45.0f)
							|| (bubbleView.lineAngle > 45.0f && bubbleView.lineAngle < 69.0f)) {
						bubbleView.verticalState = PoseMode.Bristling;
					} else {
						bubbleView.verticalState = PoseMode.Sideways;
					}
				} else if (stableRoll > 0.0f && stablePitch >= 0.0f) {
					placeBubbleRight();
					alignNegativeAngle();
					if (bubbleView.lineAngle == 0.0f) {
						updateSidewaysState();
					} else if ((bubbleView.lineAngle < -45.0f && bubbleView.lineAngle > -70.0f)
							|| (bubbleView.lineAngle >= 0.0f && bubbleView.lineAngle < 45.0f)) {
						bubbleView.verticalState = PoseMode.Bristling;
					} else {
						bubbleView.verticalState = PoseMode.Sideways;
					}
				} else if (stableRoll > 0.0f && stablePitch < 0.0f) {
					placeBubbleLeft();
					alignPositiveAngle();
					if (bubbleView.lineAngle == 0.0f) {
						updateSidewaysState();
					} else if ((bubbleView.lineAngle <= 0.0f && bubbleView.lineAngle > -45.0f)
							|| (bubbleView.lineAngle > 45.0f && bubbleView.lineAngle < 69.0f)) {
						bubbleView.verticalState = PoseMode.Bristling;
					} else {
						bubbleView.verticalState = PoseMode.Sideways;
					}
				}
				break;

			case special:
				// Special mode holds only while tiltAngle is 20 to 70; outside that range it drops
				// to normal and this sample writes no corner, only mode Vertical below.
				if (tiltAngle > 70.0f || tiltAngle < 20.0f) {
					levelMode = SlopeMode.normal;
					break;
				}

				// verticalState is LevelDown here, and lineAngle depends on previousLevelMode, set
				// to shang by the flat face-up branch and to xia by the flat face-down branch.
				bubbleView.verticalState = PoseMode.LevelDown;

				if (stableRoll <= 0.0f && stablePitch <= 0.0f) {
					placeBubbleBottom();
				} else if (stableRoll <= 0.0f && stablePitch > 0.0f) {
					placeBubbleTop();
				} else if (stableRoll > 0.0f && stablePitch >= 0.0f) {
					placeBubbleRight();
				} else if (stableRoll > 0.0f && stablePitch < 0.0f)
					placeBubbleLeft();

				switch (previousLevelMode) {
				case shang:
					// After shang, lineAngle is -tilt, or tilt - 180 once roll passes 90; tilt 60
					// gives -60 or -120.
					if (Math.abs(stableRoll) > 90.0f)
						bubbleView.lineAngle = bubbleView.tilt - 180.0f;
					else {
						bubbleView.lineAngle = -bubbleView.tilt;
					}

					break;

				case xia:
					// After xia the angles mirror: tilt once roll passes 90, or 180 - tilt
					// otherwise.
					if (Math.abs(stableRoll) > 90.0f)
						bubbleView.lineAngle = bubbleView.tilt;
					else
						bubbleView.lineAngle = 180.0f - bubbleView.tilt;

					break;

				default:
					break;
				}

				break;

			default:
				break;
			}

			// Every standing sample marks the view Vertical, even one where special mode has just
			// switched to normal.
			bubbleView.mode = PoseMode.Vertical;
		} else {
			// Neither flat face up nor standing means face down. Example: roll 170, pitch 10 give
			// a tilt of about 14.2 and land here.
			computeBubblePosition();

			bubbleView.mode = PoseMode.LevelDown;

			previousLevelMode = SlopeMode.xia;
			levelMode = SlopeMode.special;

		}
	}

	/**
	 * Used when lineAngle is exactly 0; |sin roll| under 0.1 means roll within about 5.7 degrees
	 * of 0 or 180.
	 */
	private void updateSidewaysState() {
		// Roll near 0 or 180 degrees counts as sideways.
		if (Math.abs(Math.sin(stableRoll * Math.PI / 180)) < 0.1) {
			bubbleView.verticalState = PoseMode.Sideways;
		} else
			bubbleView.verticalState = PoseMode.Bristling;
	}

	/**
	 * Picks lineAngle as -tiltAngle or 90 - tiltAngle with hysteresis: a fresh standing pose
	 * chooses by 20, and after that the current choice holds between 20 and 70. Example: 30 first
	 * gives 60, then 15 gives -15, 40 gives -40 and 75 gives 15.
	 */
	private void alignNegativeAngle() {
		if (firstSample) {
			if (tiltAngle < 20) {
				bubbleView.lineAngle = -tiltAngle;
			} else {
				bubbleView.lineAngle = 90 - tiltAngle;
			}
			// Later samples now use the hysteresis until computeBubblePosition sets the flag again
			// on a flat pose.
			firstSample = false;
		} else {
			if (bubbleView.lineAngle >= 0) {
				if (tiltAngle < 20) {
					bubbleView.lineAngle = -tiltAngle;
				} else {
					bubbleView.lineAngle = 90 - tiltAngle;
				}
			} else {
				if (tiltAngle > 70) {
					bubbleView.lineAngle = 90 - tiltAngle;
				} else {
					bubbleView.lineAngle = -tiltAngle;
				}
			}
		}
	}

	/**
	 * Mirror of alignNegativeAngle using tiltAngle or tiltAngle - 90. Example: 30 first gives -60,
	 * then 10 gives 10, 60 gives 60 and 75 gives -15.
	 */
	private void alignPositiveAngle() {
		if (firstSample) {
			if (tiltAngle < 20) {
				bubbleView.lineAngle = tiltAngle;
			} else {
				bubbleView.lineAngle = tiltAngle - 90;
			}
			firstSample = false;
		} else {
			if (bubbleView.lineAngle >= 0) {
				if (tiltAngle < 70) {
					bubbleView.lineAngle = tiltAngle;
				} else {
					bubbleView.lineAngle = tiltAngle - 90;
				}
			} else {
				if (tiltAngle < 20) {
					bubbleView.lineAngle = tiltAngle;
				} else {
					bubbleView.lineAngle = tiltAngle - 90;
				}
			}
		}
	}

	/**
	 * Clips the triangle anchored at the corner (width, 0), with legs tiltLength along the right
	 * edge and horizontalSpan along the top, to the screen, writing up to five polygon vertices;
	 * unused trailing vertices repeat the last real one.
	 */
	private void placeBubbleLeft() {
		bubbleView.bubbleRotation = 270 - tiltAngle;// 设置水泡旋转
		if (horizontalSpan > screenWidth) {
			// By similar triangles this is where the slanted side crosses the far vertical edge:
			// span 900, width 720 and tiltLength 600 give 180 / 900 x 600 = 120.
			overflowX = (horizontalSpan - screenWidth) / horizontalSpan
					* tiltLength;// 计算溢出x轴高度
			if (tiltLength > screenHeight) {
				// The matching point where the slanted side crosses the far horizontal edge; when
				// both legs overflow, the region becomes a pentagon covering three corners.
				overflowY = (tiltLength - screenHeight) / tiltLength
						* horizontalSpan;// 计算溢出y轴宽度
				bubbleView.x1 = screenWidth - overflowY;
				bubbleView.y1 = screenHeight;

				bubbleView.x2 = screenWidth;
				bubbleView.y2 = screenHeight;

				bubbleView.x3 = screenWidth;
				bubbleView.y3 = 0;

				bubbleView.x4 = 0.0f;
				bubbleView.y4 = 0.0f;

				bubbleView.x5 = 0;
				bubbleView.y5 = overflowX;
			} else {

				bubbleView.x1 = screenWidth;
				bubbleView.y1 = tiltLength;

				bubbleView.x2 = screenWidth;
				bubbleView.y2 = 0;

				bubbleView.x3 = 0.0f;
				bubbleView.y3 = 0.0f;

				bubbleView.x4 = 0.0f;
				bubbleView.y4 = overflowX;

				bubbleView.x5 = bubbleView.x4;
				bubbleView.y5 = bubbleView.y4;
			}
		} else {
			if (tiltLength > screenHeight) {
				overflowY = (tiltLength - screenHeight) / tiltLength
						* horizontalSpan;// 计算溢出y轴宽度
				bubbleView.x1 = screenWidth - overflowY;
				bubbleView.y1 = screenHeight;

				bubbleView.x2 = screenWidth;
				bubbleView.y2 = screenHeight;

				bubbleView.x3 = screenWidth;
				bubbleView.y3 = 0;

				bubbleView.x4 = screenWidth - horizontalSpan;
				bubbleView.y4 = 0.0f;

				bubbleView.x5 = bubbleView.x4;
				bubbleView.y5 = bubbleView.y4;
			} else {

				bubbleView.x1 = screenWidth;
				bubbleView.y1 = tiltLength;

				bubbleView.x2 = screenWidth;
				bubbleView.y2 = 0;

				bubbleView.x3 = screenWidth - horizontalSpan;
				bubbleView.y3 = 0.0f;

				bubbleView.x4 = bubbleView.x3;
				bubbleView.y4 = bubbleView.y3;

				bubbleView.x5 = bubbleView.x4;
				bubbleView.y5 = bubbleView.y4;
			}
		}
	}

	/**
	 * Same clipping from the corner (0, 0), with legs along the top edge to horizontalSpan and
	 * along the left edge to tiltLength.
	 */
	private void placeBubbleRight() {
		bubbleView.bubbleRotation = 90 + tiltAngle;
		if (horizontalSpan > screenWidth) {
			overflowX = (horizontalSpan - screenWidth) / horizontalSpan
					* tiltLength;// 计算溢出高度
			if (tiltLength > screenHeight) {
				overflowY = (tiltLength - screenHeight) / tiltLength
						* horizontalSpan;// 计算溢出宽度
				bubbleView.x1 = screenWidth;
				bubbleView.y1 = overflowX;

				bubbleView.x2 = screenWidth;
				bubbleView.y2 = 0;

				bubbleView.x3 = 0.0f;
				bubbleView.y3 = 0.0f;

				bubbleView.x4 = 0.0f;
				bubbleView.y4 = screenHeight;

				bubbleView.x5 = overflowY;
				bubbleView.y5 = screenHeight;
			} else {

				bubbleView.x1 = screenWidth;
				bubbleView.y1 = overflowX;

				bubbleView.x2 = screenWidth;
				bubbleView.y2 = 0.0f;

				bubbleView.x3 = 0;
				bubbleView.y3 = 0.0f;

				bubbleView.x4 = 0.0f;
				bubbleView.y4 = tiltLength;

				bubbleView.x5 = bubbleView.x4;
				bubbleView.y5 = bubbleView.y4;
			}
		} else {
			if (tiltLength > screenHeight) {
				overflowY = (tiltLength - screenHeight) / tiltLength
						* horizontalSpan;// 计算溢出宽度
				bubbleView.x1 = horizontalSpan;
				bubbleView.y1 = 0.0f;

				bubbleView.x2 = 0;
				bubbleView.y2 = 0.0f;

				bubbleView.x3 = 0.0f;
				bubbleView.y3 = screenHeight;

				bubbleView.x4 = overflowY;
				bubbleView.y4 = screenHeight;

				bubbleView.x5 = bubbleView.x4;
				bubbleView.y5 = bubbleView.y4;
			} else {
				bubbleView.x1 = horizontalSpan;
				bubbleView.y1 = 0.0f;

				bubbleView.x2 = 0.0f;
				bubbleView.y2 = 0;

				bubbleView.x3 = 0.0f;
				bubbleView.y3 = tiltLength;

				bubbleView.x4 = bubbleView.x3;
				bubbleView.y4 = bubbleView.y3;

				bubbleView.y5 = bubbleView.y3;
				bubbleView.x5 = bubbleView.x3;
			}
		}
	}

	/**
	 * Same clipping from the corner (0, height).
	 */
	private void placeBubbleTop() {
		bubbleView.bubbleRotation = 90 - tiltAngle;
		if (horizontalSpan > screenWidth) {
			overflowX = (horizontalSpan - screenWidth) / horizontalSpan
					* tiltLength;// 计算溢出高度
			if (tiltLength > screenHeight) {
				overflowY = (tiltLength - screenHeight) / tiltLength
						* horizontalSpan;// 计算溢出宽度
				bubbleView.x1 = overflowY;
				bubbleView.y1 = 0.0f;

				bubbleView.x2 = 0;
				bubbleView.y2 = 0.0f;

				bubbleView.x3 = 0.0f;
				bubbleView.y3 = screenHeight;

				bubbleView.x4 = screenWidth;
				bubbleView.y4 = screenHeight;

				bubbleView.x5 = screenWidth;
				bubbleView.y5 = screenHeight - overflowX;
			} else {

				bubbleView.x1 = 0.0f;
				bubbleView.y1 = screenHeight - tiltLength;

				bubbleView.x2 = 0;
				bubbleView.y2 = screenHeight;

				bubbleView.x3 = screenWidth;
				bubbleView.y3 = screenHeight;

				bubbleView.x4 = screenWidth;
				bubbleView.y4 = screenHeight - overflowX;

				bubbleView.x5 = bubbleView.x4;
				bubbleView.y5 = bubbleView.y4;
			}
		} else {
			// With roll 0, tiltAngle is 0, so tiltLength is bubbleDistance divided by zero
			// (infinite) and horizontalSpan equals bubbleDistance; this branch ignores tiltLength
			// and fills a full-height band from x 0 to the span.
			if (stableRoll == 0.0f) {
				bubbleView.x1 = horizontalSpan;
				bubbleView.y1 = 0.0f;

				bubbleView.x2 = 0;
				bubbleView.y2 = 0.0f;

				bubbleView.x3 = 0.0f;
				bubbleView.y3 = screenHeight;

				bubbleView.x4 = horizontalSpan;
				bubbleView.y4 = screenHeight;

				bubbleView.y5 = bubbleView.y4;
				bubbleView.x5 = bubbleView.x4;
			} else if (tiltLength > screenHeight) {
				overflowY = (tiltLength - screenHeight) / tiltLength
						* horizontalSpan;// 计算溢出宽度
				bubbleView.x1 = overflowY;
				bubbleView.y1 = 0.0f;

				bubbleView.x2 = 0;
				bubbleView.y2 = 0.0f;

				bubbleView.x3 = 0.0f;
				bubbleView.y3 = screenHeight;

				bubbleView.x4 = horizontalSpan;
				bubbleView.y4 = screenHeight;

				bubbleView.y5 = bubbleView.y4;
				bubbleView.x5 = bubbleView.x4;
			} else {
				bubbleView.x1 = 0.0f;
				bubbleView.y1 = screenHeight - tiltLength;

				bubbleView.x2 = 0f;
				bubbleView.y2 = screenHeight;

				bubbleView.x3 = horizontalSpan;
				bubbleView.y3 = screenHeight;

				bubbleView.y4 = bubbleView.y3;
				bubbleView.x4 = bubbleView.x3;

				bubbleView.y5 = bubbleView.y4;
				bubbleView.x5 = bubbleView.x4;
			}
		}
	}

	/**
	 * Same clipping from the corner (width, height).
	 */
	private void placeBubbleBottom() {
		bubbleView.bubbleRotation = 270 + tiltAngle;
		if (horizontalSpan > screenWidth) {
			overflowX = (horizontalSpan - screenWidth) / horizontalSpan
					* tiltLength;// 溢出宽度X轴
			if (tiltLength > screenHeight) {
				overflowY = (tiltLength - screenHeight) / tiltLength
						* horizontalSpan;// 溢出高度Y轴
				bubbleView.x1 = 0;
				bubbleView.y1 = screenHeight - overflowX;

				bubbleView.x2 = 0;
				bubbleView.y2 = screenHeight;

				bubbleView.x3 = screenWidth;
				bubbleView.y3 = screenHeight;

				bubbleView.x4 = screenWidth;
				bubbleView.y4 = 0;

				bubbleView.x5 = screenWidth - overflowY;
				bubbleView.y5 = 0;
			} else {
				bubbleView.x1 = 0;
				bubbleView.y1 = screenHeight - overflowX;

				bubbleView.x2 = 0.0f;
				bubbleView.y2 = screenHeight;

				bubbleView.x3 = screenWidth;
				bubbleView.y3 = screenHeight;

				bubbleView.y4 = screenHeight - tiltLength;
				bubbleView.x4 = screenWidth;

				bubbleView.x5 = bubbleView.x4;
				bubbleView.y5 = bubbleView.y4;
			}
		} else {
			// Roll 0 again gives a full-height band, here from width - span to the right edge.
			if (stableRoll == 0) {
				bubbleView.x1 = screenWidth - horizontalSpan;
				bubbleView.y1 = screenHeight;

				bubbleView.x2 = screenWidth;
				bubbleView.y2 = screenHeight;

				bubbleView.x3 = screenWidth;
				bubbleView.y3 = 0.0f;

				bubbleView.x5 = screenWidth - horizontalSpan;
				bubbleView.y5 = 0.0f;

				bubbleView.x4 = bubbleView.x5;
				bubbleView.y4 = bubbleView.y5;

			} else if (tiltLength > screenHeight) {
				overflowY = (tiltLength - screenHeight) / tiltLength
						* horizontalSpan;// 溢出宽度Y轴
				bubbleView.x1 = screenWidth - horizontalSpan;
				bubbleView.y1 = screenHeight;

				bubbleView.x2 = screenWidth;
				bubbleView.y2 = screenHeight;

				bubbleView.x3 = screenWidth;
				bubbleView.y3 = 0.0f;

				bubbleView.x4 = screenWidth - overflowY;
				bubbleView.y4 = 0;

				bubbleView.x5 = bubbleView.x4;
				bubbleView.y5 = bubbleView.y4;
			} else {
				bubbleView.x1 = screenWidth - horizontalSpan;
				bubbleView.y1 = screenHeight;

				bubbleView.x2 = screenWidth;
				bubbleView.y2 = screenHeight;

				bubbleView.x3 = screenWidth;
				bubbleView.y3 = screenHeight - tiltLength;

				bubbleView.y4 = bubbleView.y3;
				bubbleView.x4 = bubbleView.x3;

				bubbleView.y5 = bubbleView.y4;
				bubbleView.x5 = bubbleView.x4;
			}
		}
	}

	/**
	 * Places the bubble for both flat poses: its distance from the center is pixelScale x tilt,
	 * split into x and y by the ratio of the smaller sine to the larger, so roll moves it mainly
	 * along y and pitch mainly along x.
	 */
	private void computeBubblePosition() {
		if (Math.abs(stableRoll) > Math.abs(stablePitch)) { // 选择roll与pitch中较大的值
			// Stores 45 minus the ratio angle; 45 - tiltAngle below recovers that angle, and
			// tiltAngle + 45 in the other branch gives its complement.
			tiltAngle = (float) (45 - Math.atan(Math.abs(Math.sin(stablePitch
					* Math.PI / 180)
					/ Math.sin(stableRoll * Math.PI / 180)))
					* 180 / Math.PI);
			radius = pixelScale * bubbleView.tilt;
			offsetX = (float) (radius * Math.sin((45 - tiltAngle) * Math.PI / 180));
			offsetY = (float) (radius * Math.cos((45 - tiltAngle) * Math.PI / 180));
		} else {
			tiltAngle = (float) (45 - Math.atan(Math.abs(Math.sin(stableRoll
					* Math.PI / 180)
					/ Math.sin(stablePitch * Math.PI / 180)))
					* 180 / Math.PI);
			radius = pixelScale * bubbleView.tilt;
			offsetX = (float) (radius * Math.sin((tiltAngle + 45) * Math.PI / 180));
			offsetY = (float) (radius * Math.cos((tiltAngle + 45) * Math.PI / 180));
		}

		// Example: roll -10, pitch 0 on 720 x 1280 give tilt 10 and radius 171.9, so offsetX is 0
		// and the bubble sits at centerY + 171.9, with rotation 270 + 90 = 360 because |sin roll /
		// 0| is infinite. Tilts under 0.99 snap to the exact center.
		if (bubbleView.tilt < 0.99) { // 设置水泡的位置
			bubbleView.tilt = 0.0f;
			bubbleView.bubbleX = centerX;
			bubbleView.bubbleY = centerY;
		} else if (stableRoll <= 0 && stablePitch <= 0) {
			bubbleView.bubbleX = centerX + offsetX;
			bubbleView.bubbleY = centerY + offsetY;

			tmpAngle = (float) (Math.atan(Math.abs(Math.sin(stableRoll * Math.PI
					/ 180)
					/ Math.sin(stablePitch * Math.PI / 180)))
					* 180 / Math.PI);
			bubbleView.bubbleRotation = 270 + tmpAngle;
		} else if (stableRoll <= 0 && stablePitch > 0) {
			bubbleView.bubbleX = centerX - offsetX;
			bubbleView.bubbleY = centerY + offsetY;

			tmpAngle = (float) (Math.atan(Math.abs(Math.sin(stablePitch * Math.PI
					/ 180)
					/ Math.sin(stableRoll * Math.PI / 180)))
					* 180 / Math.PI);
			bubbleView.bubbleRotation = tmpAngle;
		} else if (stableRoll > 0 && stablePitch <= 0) {
			bubbleView.bubbleX = centerX + offsetX;
			bubbleView.bubbleY = centerY - offsetY;

			tmpAngle = (float) (Math.atan(Math.abs(Math.sin(stablePitch * Math.PI
					/ 180)
					/ Math.sin(stableRoll * Math.PI / 180)))
					* 180 / Math.PI);
			bubbleView.bubbleRotation = 180 + tmpAngle;
		} else if (stableRoll > 0 && stablePitch > 0) {
			bubbleView.bubbleX = centerX - offsetX;
			bubbleView.bubbleY = centerY - offsetY;

			tmpAngle = (float) (Math.atan(Math.abs(Math.sin(stableRoll * Math.PI
					/ 180)
					/ Math.sin(stablePitch * Math.PI / 180)))
					* 180 / Math.PI);
			bubbleView.bubbleRotation = 90 + tmpAngle;
		}
		// The next standing sample counts as the first, so alignment picks lineAngle without
		// hysteresis.
		firstSample = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the promotion dialog, reports the click with type 1 and e1 set to 2, and removes
		// the entry's last child when it has at least two.
		case R.id.PROMOTION_ENTRY: {
			PromoDialog dialog = new PromoDialog(LevelActivity.this,
					R.style.common_progress_dialog, adInfo.getPromotionInfo().getData(),
					adInfo.getClickInfo());
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			Map<String, String> reqMap = StatRequestParams.buildRequestParams(
					"1", adInfo.getClickInfo());
			reqMap.put("e1", "2");
			StatManager.getInstance().reportPromotionClick(reqMap);
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				int count = vg.getChildCount();
				if (count >= 2) {
					vg.removeViewAt(count - 1);
				}
			}
			break;
		}
		// Same flow for the own-more entry, reported with type 2 and no e1 value.
		case R.id.OWNMORE_ENTRY: {
			OwnMoreDialog dialog = new OwnMoreDialog(LevelActivity.this,
					adInfo.getOwnMoreInfo().getData(), adInfo.getClickInfo());
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			Map<String, String> reqMap = StatRequestParams.buildRequestParams(
					"2", adInfo.getClickInfo());
			StatManager.getInstance().reportOwnMoreClick(reqMap);
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				int count = vg.getChildCount();
				if (count >= 2) {
					vg.removeViewAt(count - 1);
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
