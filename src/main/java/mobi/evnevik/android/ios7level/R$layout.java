package mobi.evnevik.android.ios7level;

/**
 * Layout IDs, type 0x03, entries 0x02 through 0x12 with no gaps. Values must match the compiled
 * layouts.
 */
public final class R$layout {
    public static final int dialog_cku = 0x7f030002;
    public static final int dialog_common_oneline_intro = 0x7f030003;
    public static final int dialog_ex = 0x7f030004;
    public static final int dialog_ex_grid_item = 0x7f030005;
    public static final int dialog_ex_simple = 0x7f030006;
    public static final int dialog_ex_simple_with_hide = 0x7f030007;
    public static final int dialog_ex_with_hide = 0x7f030008;
    public static final int dialog_gift = 0x7f030009;
    public static final int dialog_gift_more_item = 0x7f03000a;
    public static final int dialog_list = 0x7f03000b;
    public static final int dialog_list_more_item = 0x7f03000c;
    public static final int dialog_notifycku = 0x7f03000d;
    public static final int dialog_notifycku_more_item = 0x7f03000e;
    public static final int dialog_own = 0x7f03000f;
    public static final int dialog_own_more_item = 0x7f030010;
    public static final int dialog_update = 0x7f030011;
    public static final int dialog_wx = 0x7f030012;
}
