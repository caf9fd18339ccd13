package mobi.evnevik.android.ios7level;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the level: two circles in LevelUp and LevelDown, a five-point outline with tick bars in
 * Vertical. Set w and h and call setBallSize before the first draw, since the radii and bars come
 * from them.
 */
public class MainView extends View {
	float tilt = 0;
	float lineAngle = 0;
	float elapsedTime = 0;
	float bubbleRotation = 0;
	int bgColor = Color.BLACK;
	int textColor = 0xff4ccc1d;
	StringBuffer angleText = null;
	PoseMode mode = PoseMode.LevelUp;
	PoseMode verticalState = PoseMode.Bristling;
	SharedPreferences userPrefs;
	Context context;
	float w, h, innerRadius, outerRadius, bubbleX, bubbleY, x1, y1, x2, y2, x3, y3, x4, y4, x5, y5,
			textSize;
	long startTime;
	private Path path;
	Paint fillPaint, textPaint;
	RectF leftBar, rightBar, topBar, bottomBar;

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		userPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.context = context;
		fillPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
		fillPaint.setAntiAlias(true);
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		angleText = new StringBuffer("123");
	}

	/**
	 * Paints the background and the path in colors chosen by mode and by how long the reading has
	 * stayed at 0. restore undoes the clip, so the later canvas rotation is not clipped.
	 */
	private void drawLevelPath(Canvas canvas, Path.FillType fillType, Paint fillPaint) {
		canvas.save();
		canvas.translate(0, 0);
		canvas.clipRect(0, 0, w, h);
		// Held level for more than a second: switch to the highlight colors
		if (elapsedTime > 1000) {
			switch (mode) {
			case LevelUp:
				textPaint.setColor(Color.WHITE);
				fillPaint.setColor(Color.WHITE);
				canvas.drawColor(0xff6bd340);
				break;
			case Vertical:
				textPaint.setColor(Color.BLACK);
				fillPaint.setColor(Color.WHITE);
				canvas.drawColor(0xff6bd340);
				break;
			case LevelDown:
				textPaint.setColor(Color.BLACK);
				fillPaint.setColor(0xff6bd340);
				canvas.drawColor(Color.WHITE);
				break;
			}
		} else {
			// Normal state: LevelDown swaps roles, with a white background and the shape in
			// bgColor.
			textPaint.setColor(textColor);
			switch (mode) {
			case LevelUp:
				fillPaint.setColor(Color.WHITE);
				canvas.drawColor(bgColor);
				break;
			case Vertical:
				fillPaint.setColor(Color.WHITE);
				canvas.drawColor(bgColor);
				break;
			case LevelDown:
				fillPaint.setColor(bgColor);
				canvas.drawColor(Color.WHITE);
				break;
			}
		}
		// EVEN_ODD leaves the overlap of the two circles unfilled. INVERSE_EVEN_ODD fills
		// everything outside the shape.
		path.setFillType(fillType);
		canvas.drawPath(path, fillPaint);
		canvas.restore();
	}

	/**
	 * Only the last character is checked, so "10" selects scheme 0. A value matching none of 0–6
	 * keeps the current colors. Scheme 0 equals the field defaults: Color.BLACK and -11744227,
	 * which is 0xff4ccc1d.
	 */
	public final void loadColorScheme() {
		String color = userPrefs.getString("color", "0");
		if (color.endsWith("0")) {
			bgColor = Color.BLACK;
			textColor = -11744227;
		} else if (color.endsWith("1")) {
			bgColor = -12077846;
			textColor = -16760736;
		} else if (color.endsWith("2")) {
			bgColor = -8201262;
			textColor = -16093070;
		} else if (color.endsWith("3")) {
			bgColor = -2126366;
			textColor = -10747802;
		} else if (color.endsWith("4")) {
			bgColor = -10204774;
			textColor = -212992;
		} else if (color.endsWith("5")) {
			bgColor = -2268400;
			textColor = -10805760;
		} else if (color.endsWith("6")) {
			bgColor = -1391845;
			textColor = -11452928;
		}
	}

	/**
	 * Needs w and h first. Ball size 1 gives radius 0.2w, 3 gives 0.4w, anything else 0.3w. For
	 * w=1000: textSize 200, innerRadius 300, outerRadius 310. Bars are 4px thick and 125 long.
	 */
	final void setBallSize(int ballSize) {
		float scaleFactor = 0.3F;
		switch (ballSize) {
		case 1:
			scaleFactor = 0.2F;
			break;
		case 3:
			scaleFactor = 0.4F;
			break;
		}
		textSize = (float) (w * 0.20);
		textPaint.setTextSize(textSize);
		innerRadius = scaleFactor * w;
		outerRadius = (float) (innerRadius + w * 0.01);
		leftBar = new RectF(0, h / 2 - 2, w / 8, h / 2 + 2);
		rightBar = new RectF(w - w / 8, h / 2 - 2, w, h / 2 + 2);
		topBar = new RectF(w / 2 - 2, h / 2 - w / 2, w / 2 + 2, h / 2 - w / 2
				+ (w / 8));
		bottomBar = new RectF(w / 2 - 2, h / 2 + w / 2, w / 2 + 2, h / 2 + w
				/ 2 - (w / 8));
	}

	/**
	 * A value ending in neither 1 nor 2 passes null, which restores the default typeface. The font
	 * is read from assets on every call.
	 */
	public final void loadTypeface() {
		String typeface = userPrefs.getString("typeface", "1");
		Typeface t = null;
		if (typeface.endsWith("1")) {
			t = Typeface.createFromAsset(context.getAssets(), "Aileron-Thin.otf");
		} else if (typeface.endsWith("2")) {
			t = Typeface.createFromAsset(context.getAssets(),
					"Bariol_Regular.otf");
		}
		textPaint.setTypeface(t);
	}

	/**
	 * Restarts the level-hold timer, so the highlight colours need a fresh second at level.
	 */
	final void resetState() {
		startTime = SystemClock.elapsedRealtime();
		elapsedTime = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A fresh path each frame, since shapes are only ever added to it.
		path = null;
		path = new Path();
		switch (mode) {
		case LevelUp:
			// The reading is truncated, so anything in (-1, 1) counts as level. Any frame off
			// level restarts the timer.
			if ((int) tilt == 0) {
				elapsedTime = SystemClock.elapsedRealtime() - startTime;
			} else {
				elapsedTime = 0;
				startTime = SystemClock.elapsedRealtime();
			}
			// Written back to tilt, so LevelUp shows only zero or negative values.
			if (tilt > 0) {
				tilt = -tilt;
			}
			// The inner circle is mirrored through the view centre. Because outerRadius is 1% of w
			// larger than innerRadius, the two circles never match in size.
			path.addCircle(w - bubbleX, h - bubbleY, innerRadius, Path.Direction.CCW);
			path.addCircle(bubbleX, bubbleY, outerRadius, Path.Direction.CW);
			drawLevelPath(canvas, Path.FillType.EVEN_ODD, fillPaint);
			// The rotation comes after the path is drawn, so it turns only the text.
			canvas.rotate(bubbleRotation, w / 2, h / 2);
			angleText.delete(0, angleText.length());
			angleText.append((int) tilt);
			// Text is centred on an estimated textSize/3.5 per character. A minus sign is not
			// counted but shifts the text left by textSize/2.2. With textSize=200, "-5" starts
			// about 148 left of centre and "5" about 57. Char 176 is the degree sign.
			if ((int) tilt < 0) {
				canvas.drawText(angleText.toString() + (char) 176, (float) (w * 0.50
						- (angleText.length() - 1) * textSize / 3.5 - textSize / 2.2), (float) (h
						* 0.50 + textSize / 3), textPaint);
			} else {
				canvas.drawText(angleText.toString() + (char) 176, (float) (w * 0.50
						- (angleText.length()) * textSize / 3.5), (float) (h * 0.50 + textSize
						/ 3), textPaint);
			}
			break;
		case Vertical:
			if ((int) lineAngle == 0) {
				elapsedTime = SystemClock.elapsedRealtime() - startTime;
			} else {
				elapsedTime = 0;
				startTime = SystemClock.elapsedRealtime();
			}
			path.addRect(0, 0, .1F, .1F, Path.Direction.CCW);
			path.addRect(w, h, w - .1F, h - .1F, Path.Direction.CCW);
			// Sideways draws the vertical bars and Bristling the horizontal ones.
			switch (verticalState) {
			case Sideways:
				path.addRect(topBar, Path.Direction.CCW);
				path.addRect(bottomBar, Path.Direction.CCW);
				break;
			case Bristling:
				path.addRect(leftBar, Path.Direction.CCW);
				path.addRect(rightBar, Path.Direction.CCW);
				break;
			}
			// Under INVERSE_EVEN_ODD the area outside this outline is filled, and bars inside the
			// outline are filled as well.
			path.moveTo(x1, y1);
			path.lineTo(x2, y2);
			path.lineTo(x3, y3);
			path.lineTo(x4, y4);
			path.lineTo(x5, y5);
			path.close();
			drawLevelPath(canvas, Path.FillType.INVERSE_EVEN_ODD, fillPaint);
			canvas.rotate(bubbleRotation, w / 2, h / 2);
			angleText.delete(0, angleText.length());
			angleText.append((int) lineAngle) ;
			if ((int) lineAngle < 0) {
				canvas.drawText(angleText.toString() + (char) 176, (float) (w * 0.50
						- (angleText.length() - 1) * textSize / 3.5 - textSize / 2.2), (float) (h
						* 0.50 + textSize / 3), textPaint);
			} else {
				canvas.drawText(angleText.toString() + (char) 176, (float) (w * 0.50
						- (angleText.length()) * textSize / 3.5), (float) (h * 0.50 + textSize
						/ 3), textPaint);
			}
			break;
		case LevelDown:
			// Unlike LevelUp, the angle keeps its sign here.
			if ((int) tilt == 0) {
				elapsedTime = SystemClock.elapsedRealtime() - startTime;
			} else {
				elapsedTime = 0;
				startTime = SystemClock.elapsedRealtime();
			}
			path.addCircle(w - bubbleX, h - bubbleY, innerRadius, Path.Direction.CCW);
			path.addCircle(bubbleX, bubbleY, outerRadius, Path.Direction.CCW);
			drawLevelPath(canvas, Path.FillType.EVEN_ODD, fillPaint);
			canvas.rotate(bubbleRotation, w / 2, h / 2);
			angleText.delete(0, angleText.length());
			angleText.append((int) tilt);
			if ((int) tilt < 0) {
				canvas.drawText(angleText.toString() + (char) 176, (float) (w * 0.50
						- (angleText.length() - 1) * textSize / 3.5 - textSize / 2.2), (float) (h
						* 0.50 + textSize / 3), textPaint);
			} else {
				canvas.drawText(angleText.toString() + (char) 176, (float) (w * 0.50
						- (angleText.length()) * textSize / 3.5), (float) (h * 0.50 + textSize
						/ 3), textPaint);
			}
			break;
		}
	}

}
