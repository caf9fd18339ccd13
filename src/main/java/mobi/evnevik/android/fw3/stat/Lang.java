package mobi.evnevik.android.fw3.stat;

/**
 * The languages the SDK's own texts come in.
 */
public enum Lang {
	/**
	 * getAppLanguage reads every language but Chinese as ENGLISH.
	 */
	CHINESE, ENGLISH
}
