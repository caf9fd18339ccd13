package mobi.evnevik.android.ios7level;

/**
 * String IDs, type 0x07. app_name is entry 0. The channel, ad, language and domain entries
 * (0x23–0x27) come numerically before the dialog strings, which start at 0x28.
 */
public final class R$string {
    public static final int app_name = 0x7f070000;
    
    //Update Dialog
    public static final int dialog_update_btn_update_text = 0x7f070028;
    public static final int dialog_update_btn_bottom_left_text = 0x7f070029;
    public static final int dialog_update_btn_bottom_right_text = 0x7f07002a;
    public static final int dialog_update_exitupdate_toast = 0x7f07002b;
    
    //CKU Dialog
    public static final int dialog_cku_btn_download_text = 0x7f07002c;
    public static final int dialog_cku_btn_bottom_left_text = 0x7f07002d;
    public static final int dialog_cku_btn_bottom_right_text = 0x7f07002e;
    
    //GIFT Dialog
    public static final int dialog_gift_title_text = 0x7f07002f;
    public static final int dialog_gift_btn_download_text = 0x7f070030;
    
    //NOTIFYCKU Dialog
    public static final int dialog_notifycku_more_title_text = 0x7f070031;
    public static final int dialog_notifycku_btn_update_text = 0x7f070032;
    
    //DialogList
    public static final int dialog_list_title_text = 0x7f070033;
    
    //Dialog Own
    public static final int dialog_own_title_text = 0x7f070034;
    
    //Dialog WX
    public static final int dialog_wx_btn_follow_text = 0x7f070035;
    public static final int dialog_wx_btn_cancel_text = 0x7f070036;
    
    //Channel
    public static final int EVNEVIK_CHANNEL = 0x7f070023;
    //Ad_SDK_ID
    public static final int EVNEVIK_AD_SDK_ID = 0x7f070024;
    //APP Default Lang
    public static final int EVNEVIK_APP_LANG_DEF = 0x7f070025;
    //Domain
    public static final int TC_DOMAIN = 0x7f070026;
    public static final int TC_DOMAIN_BAK = 0x7f070027;
}
