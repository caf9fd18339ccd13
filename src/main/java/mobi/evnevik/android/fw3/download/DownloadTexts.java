package mobi.evnevik.android.fw3.download;

import mobi.evnevik.android.fw3.stat.Lang;

/**
 * The texts of the download notification and of the cancel question, in Chinese or English.
 */
public final class DownloadTexts {
	final String title;
	final String progressText;
	final String completedText;
	final String installHint;
	final String failedText;
	final String retryHint;
	public final String cancelQuestion;
	public final String yes;
	public final String no;

	/**
	 * The nine texts must come in exactly this order; fewer than nine throws.
	 */
	private DownloadTexts(String... texts) {
		title = texts[0];
		progressText = texts[1];
		completedText = texts[2];
		installHint = texts[3];
		failedText = texts[4];
		retryHint = texts[5];
		cancelQuestion = texts[6];
		yes = texts[7];
		no = texts[8];
	}

	/**
	 * Any language other than CHINESE, null included, gets English.
	 */
	public static DownloadTexts forLanguage(Lang lang) {
		if (lang == Lang.CHINESE) {
			// The leading spaces and commas are there because each text follows the app name.
			return new DownloadTexts(" 下载", " 正在下载 ", " 下载完成", "，点击安装", " 下载失败", "，点击重试",
					" 正在下载，要取消吗？", "是", "否");
		}
		return new DownloadTexts(" download", " downloading ", " downloaded", ", tap to install",
				" download failed", ", tap to retry", " is downloading. Cancel it?", "Yes", "No");
	}
}
