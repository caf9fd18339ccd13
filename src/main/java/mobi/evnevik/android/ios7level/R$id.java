package mobi.evnevik.android.ios7level;

/**
 * View IDs, type 0x09. Only the values matter, not the order they are declared in. Each value must
 * be unique and match the compiled layouts, or findViewById returns null or the wrong view.
 */
public final class R$id {
    // Dialog CKU
    public static final int dialog_cku_title_text = 0x7f090015;
    public static final int dialog_cku_intros = 0x7f090016;
    public static final int dialog_cku_banner = 0x7f090017;
    public static final int dialog_cku_btn_download = 0x7f090018;
    public static final int dialog_cku_btn_cancel = 0x7f090019;
    public static final int dialog_cku_btn_more = 0x7f09001a;
    
    public static final int dialog_common_oneline_intro_text = 0x7f09001b;
    
    // Dialog Ex
    public static final int dialog_ex_title = 0x7f09001c;
    public static final int dialog_ex_btn_area = 0x7f09001d;
    public static final int dialog_ex_btn_ok = 0x7f09001e;
    public static final int dialog_ex_btn_cancel = 0x7f09001f;
    public static final int dialog_ex_more_title = 0x7f090020;
    public static final int dialog_ex_grid = 0x7f090021;
    public static final int dialog_ex_grid_item_image = 0x7f090022;
    public static final int dialog_ex_grid_item_text = 0x7f090023;
    /**
     * The container is 0x25 and the button 0x24. They are listed out of numeric order, which does
     * no harm.
     */
    public static final int dialog_ex_btn_hide_container = 0x7f090025;
    public static final int dialog_ex_btn_hide = 0x7f090024;
    
    // Dialog GIFT
    public static final int dialog_gift_title = 0x7f090026;
    public static final int dialog_gift_title_text = 0x7f090027;
    public static final int dialog_gift_title_btn_close = 0x7f090028;
    public static final int dialog_gift_more = 0x7f090029;
    public static final int dialog_gift_body = 0x7f09002a;
    public static final int dialog_gift_app_icon = 0x7f09002b;
    public static final int dialog_gift_app_title_text = 0x7f09002c;
    public static final int dialog_gift_app_rating = 0x7f09002d;
    public static final int dialog_gift_app_size_text = 0x7f09002e;
    public static final int dialog_gift_intros = 0x7f09002f;
    public static final int dialog_gift_btn_download = 0x7f090030;
    public static final int dialog_gift_more_item_indicator = 0x7f090031;
    
    public static final int dialog_notifycku_more_item_image = 0x7f090032;
    public static final int dialog_notifycku_more_item_text = 0x7f090033;
    
    // Dialog LIST
    public static final int dialog_list_title = 0x7f090034;
    public static final int dialog_list_title_text = 0x7f090035;
    public static final int dialog_list_title_btn_close = 0x7f090036;
    public static final int dialog_list_more = 0x7f090037;
    public static final int dialog_list_more_item_icon = 0x7f090038;
    public static final int dialog_list_more_item_title = 0x7f090039;
    public static final int dialog_list_more_item_rating = 0x7f09003a;
    public static final int dialog_list_more_item_size = 0x7f09003b;
    public static final int dialog_list_more_item_intro = 0x7f09003c;
    public static final int dialog_list_more_item_download = 0x7f09003d;
    
    // Dialog NOTIFYCKU
    public static final int dialog_notifycku_title = 0x7f09003e;
    public static final int dialog_notifycku_title_text = 0x7f09003f;
    public static final int dialog_notifycku_title_btn_close = 0x7f090040;
    /**
     * more_title (0x42) is declared before more (0x41). The values, not the order, decide which
     * view is found.
     */
    public static final int dialog_notifycku_more_title = 0x7f090042;
    public static final int dialog_notifycku_more = 0x7f090041;
    public static final int dialog_notifycku_body = 0x7f090043;
    public static final int dialog_notifycku_icon = 0x7f090044;
    public static final int dialog_notifycku_version_text = 0x7f090045;
    public static final int dialog_notifycku_intros = 0x7f090046;
    public static final int dialog_notifycku_btn_update = 0x7f090047;
    
    // Dialog OWN
    public static final int dialog_own_title_text = 0x7f090048;
    public static final int dialog_own_title_btn_help = 0x7f090049;
    public static final int dialog_own_title_btn_close = 0x7f09004a;
    public static final int dialog_own_more_container = 0x7f09004b;
    public static final int dialog_own_more = 0x7f09004c;
    public static final int dialog_own_more_tip = 0x7f09004d;
    public static final int dialog_own_more_item_icon = 0x7f09004e;
    public static final int dialog_own_more_item_installed_flag = 0x7f09004f;
    public static final int dialog_own_more_item_title = 0x7f090050;
    
    //Dialog UPDATE
    public static final int dialog_update_title_text = 0x7f090051;
    public static final int dialog_update_intros = 0x7f090052;
    public static final int dialog_update_btn_download = 0x7f090053;
    public static final int dialog_update_btn_update_exit = 0x7f090054;
    public static final int dialog_update_btn_cancel = 0x7f090055;
    
    // Dialog WX
    public static final int dialog_wx_banner = 0x7f090058;
    public static final int dialog_wx_title_text = 0x7f090056;
    public static final int dialog_wx_intros = 0x7f090057;
    public static final int dialog_wx_btn_follow = 0x7f090059;
    public static final int dialog_wx_btn_cancel = 0x7f09005a;
}
