/*
 * Shows an about screen whose buttons send the app's text to other apps, open links, start a send
 * intent, or close the screen. onCreate makes this activity the listener for every button, so one
 * onClick handles all of them. On each click it reads the default locale, and for the three share
 * buttons that choice picks between two target app packages. Each share first tries an ACTION_SEND
 * intent limited to one package; if starting it throws, most branches fall back to a web share URL
 * through openUrl, and one shows a toast instead. openUrl fires every ACTION_VIEW intent here and
 * ignores a missing handler, while onStart and onStop handle the logo's bitmap background.
 */
package mobi.evnevik.android.ios7level;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class About extends Activity implements View.OnClickListener {

	/**
	 * Built once per instance and given this activity; onCreate passes it to runOnUiThread, which
	 * runs it at once when called on the main thread, so it finishes before onCreate returns.
	 */
	private Runnable initTask = new VersionLoader(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        
        // Every button shares one listener, this activity, so onClick tells them apart by view id;
        // an id missing from R.layout.about makes findViewById return null and this call throw.
        findViewById(R.id.facebook_share).setOnClickListener(this);
        findViewById(R.id.weibo_share).setOnClickListener(this);
        findViewById(R.id.twitter_share).setOnClickListener(this);
        findViewById(R.id.google_translate).setOnClickListener(this);
        findViewById(R.id.rate_app).setOnClickListener(this);
        findViewById(R.id.share_by_email).setOnClickListener(this);
        findViewById(R.id.about_close).setOnClickListener(this);
        
        runOnUiThread(initTask);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back so the default handling does not run; close() finishes the
		// activity instead, the same way the close button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * close About Activity
	 */
	private void close() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Only the JVM default locale is read; for example en_US fails the startsWith test below,
		// so every share button takes its else branch.
		Locale localeDefault = Locale.getDefault();
		// zh_CN, with or without the Hans script that current Android versions add, picks the Chinese
		// targets, as values-zh-rCN picks their labels; zh_TW and Traditional Chinese get the other branch.
		boolean isChinese = localeDefault.toString().startsWith(Locale.SIMPLIFIED_CHINESE.toString())
				&& !localeDefault.toString().contains("#Hant");
		// setPackage limits each share intent to one app, so when that app is not installed
		// startActivity throws ActivityNotFoundException, and the catch blocks turn that into the
		// fallback.
		switch (v.getId()) {
		case R.id.facebook_share:
			if (isChinese) {
				String shareTitle        = getString(R.string.action_email_subject);
				String shareDescription  = getString(R.string.action_email_text);
				if (this != null) {
					try {
						final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
						intent.putExtra(android.content.Intent.EXTRA_TEXT, shareDescription);
						if (!(this instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						// For this target there is no web fallback; any exception from
						// startActivity only shows a short toast.
						intent.setPackage("com.tencent.mm");
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(this, "您没有安装微信", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				String shareTitle        = getString(R.string.action_email_subject);
				String shareDescription  = getString(R.string.action_email_text);
				// Used only by the fallback below, where it is appended to the share URL as it is,
				// without the URL encoding the other fallbacks apply.
				String shareLink         = getString(R.string.tte);
				if (this != null) {
					try {
						final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
						intent.putExtra(android.content.Intent.EXTRA_TEXT, shareDescription);
						if (!(this instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						intent.setPackage("com.google.android.apps.plus");
						startActivity(intent);
					} catch (Exception e) {
						openUrl(this, "https://plus.google.com/share?url="+shareLink);
					}
				}
			}
			break;
		case R.id.weibo_share:
			if (isChinese) {
				String shareTitle        = getString(R.string.action_email_subject);
				String shareDescription  = getString(R.string.action_email_text);
				if (this != null) {
					try {
						final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
						intent.putExtra(android.content.Intent.EXTRA_TEXT, shareDescription);
						if (!(this instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						intent.setPackage("com.sina.weibo");
						startActivity(intent);
					} catch (Exception e) {
						// The description is URL-encoded as UTF-8 after title=; if it is empty or
						// encoding fails, the URL ends at title= and is still opened.
						StringBuilder urlBuilder = new StringBuilder();
						urlBuilder.append("http://v.t.sina.com.cn/share/share.php?title=");
						if (!TextUtils.isEmpty(shareDescription)) {
							try {
								urlBuilder.append(URLEncoder.encode(shareDescription, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
						} 
						openUrl(this, urlBuilder.toString());
					}
				}
			} else {
				String shareTitle        = getString(R.string.action_email_subject);
				String shareDescription  = getString(R.string.action_email_text);
				if (this != null) {
					try {
						final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
						intent.putExtra(android.content.Intent.EXTRA_TEXT, shareDescription);
						if (!(this instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						intent.setPackage("com.twitter.android");
						startActivity(intent);
					} catch (Exception e) {
						StringBuilder urlBuilder = new StringBuilder();
						// Same fallback shape, with the empty check inside the try; an empty
						// description gives a URL that ends in text=.
						urlBuilder.append("https://twitter.com/intent/tweet?text=");
						try {
							if (!TextUtils.isEmpty(shareDescription)) {
								urlBuilder.append(URLEncoder.encode(shareDescription, "UTF-8"));
							}
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						openUrl(this, urlBuilder.toString());
					}
				}
			}
			break;
		case R.id.twitter_share:
			if (isChinese) {
				String shareTitle        = getString(R.string.action_email_subject);
				String shareDescription  = getString(R.string.action_email_text);
				if (this != null) {
					try {
						final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
						intent.putExtra(android.content.Intent.EXTRA_TEXT, shareDescription);
						if (!(this instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						intent.setPackage("com.tencent.WBlog");
						startActivity(intent);
					} catch (Exception e) {
						StringBuilder urlBuilder = new StringBuilder();
						urlBuilder.append("http://share.v.t.qq.com/index.php?c=share&a=index&title=");
						if (!TextUtils.isEmpty(shareDescription)) {
							try {
								urlBuilder.append(URLEncoder.encode(shareDescription, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
						}
						openUrl(this, urlBuilder.toString());
					}
				}
			} else {
				String shareTitle        = getString(R.string.action_email_subject);
				// This branch shares the link resource instead of the description, both in the
				// intent text and in the fallback, where it is encoded into the u= parameter.
				String shareLink         = getString(R.string.tte);
				if (this != null) {
					try {
						final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
						intent.putExtra(android.content.Intent.EXTRA_TEXT, shareLink);
						if (!(this instanceof Activity)) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						intent.setPackage("com.facebook.katana");
						startActivity(intent);
					} catch (Exception e) {
						StringBuilder urlBuilder = new StringBuilder();
						urlBuilder.append("http://www.facebook.com/sharer/sharer.php?u=");
						if (!TextUtils.isEmpty(shareLink)) {
							try {
								urlBuilder.append(URLEncoder.encode(shareLink, "UTF-8"));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
						}
						openUrl(this, urlBuilder.toString());
					}
				}
			}
			break;	
		case R.id.google_translate:
			// Like the share buttons' web links, a device with no app for the URI does nothing.
			openUrl(this, getString(R.string.google_translate));
			break;
		case R.id.rate_app:
			// An empty rate_app string makes openUrl return before it builds any intent.
			openUrl(this, getString(R.string.rate_app));
			break;
		case R.id.share_by_email:
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/*");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.action_email_subject));
			intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.action_email_text));
			startActivity(intent);
			break;
		case R.id.about_close:
			close();
			break;
		}

	}
	
	/**
	 * Starts an ACTION_VIEW intent for url. It returns without doing anything for a null context
	 * or a null or empty url, and it swallows ActivityNotFoundException, so callers get no signal
	 * when nothing opened; other exceptions from startActivity still propagate.
	 */
	private static void openUrl(Context context, String url) {
		if (null == context || TextUtils.isEmpty(url)) {
		    return;
		}
		try {
			final Intent intent = new Intent(
					Intent.ACTION_VIEW, Uri.parse(url)
			);
			// A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start one; every
			// caller here passes the About activity, so these paths never add the flag.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// do nothing
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Resources resources = getResources();
		// This runs on every start, so each return to the screen decodes the logo again and gives
		// the view a new BitmapDrawable background.
		Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.about_app_logo);
		findViewById(R.id.about_logo).setBackgroundDrawable(new BitmapDrawable(resources, bitmap));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		findViewById(R.id.about_logo).getBackground();
		// System.gc() only asks the runtime to collect, and this happens each time the screen
		// stops.
		System.gc();
	}
}
