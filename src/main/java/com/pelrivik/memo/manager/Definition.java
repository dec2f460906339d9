/*
 * Gathers process-wide constants: server base addresses, preference and database key strings,
 * error codes, request codes, action names, and int indices for colors, fonts, view types and
 * animations, plus a few mutable flags. Nothing here runs; other code compares against these
 * values, so each family must stay internally distinct and stored strings must keep their exact
 * text. The static final primitives and Strings are compile-time constants that javac copies into
 * every class using them, so changing one means rebuilding those classes too.
 */
package com.pelrivik.memo.manager;

public class Definition {
    /**
     * Not final, so any code can flip it at run time and readers get the current value; it starts
     * false.
     */
    public static boolean ADMIN_MODE = false;

    /**
     * Both base addresses end with a slash and differ only in scheme, so a path appended to either
     * should not begin with another slash.
     */
    public static final String COMMON_URL = "http://memo-service.example/";
    public static final String SSL_URL = "https://memo-service.example/";

    /**
     * When these are used as stored keys, lookups match the string text and not the constant name,
     * so changing a value here leaves anything saved under the old text unreachable.
     */
    public static final String LOG_IN_STATE = "login_state";
    public static final String USER_ID = "user_id";
    public static final String ACCESS_KEY = "access_key";
    public static final String ACCESS_DATE = "access_date";
    public static final String AD_REMOVE_TIME = "ad_remove_time";


    /**
     * Zero means success and the failures sit apart at 1000, 1001 and 9900; 1000 is also
     * REQ_LOGIN_ACTIVITY, so compare these only against other ERR_ values.
     */
    public static final int ERR_SUCCESS              = 0;
    public static final int ERR_MISSING_PARAMETER    = 1000;
    public static final int ERR_INVALID_PARAMETER    = 1001;
    public static final int ERR_FAILED               = 9900;

    public static final String FCM_VALUE             = "fcm_value";

    /**
     * Request codes are not in numeric order (REQ_BACKGROUND_ACTIVITY, 1003, comes last), but
     * every REQ_ value in this class is different; give a new one a number none of them uses,
     * since a switch on the code cannot tell two equal codes apart.
     */
    public static final int REQ_LOGIN_ACTIVITY = 1000;
    public static final int REQ_SIGNOUT_ACTIVITY = 1005;
    public static final int REQ_RESTORE_DB_ACTIVITY = 1006;
    public static final int REQ_RESTORE_CONFIRM_ACTIVITY = 1007;
    public static final int REQ_BACKUP_DB_ACTIVITY = 1008;
    public static final int REQ_BACKUP_CONFIRM_ACTIVITY = 1009;
    public static final int REQ_SELECT_CATEGORY_ACTIVITY = 1010;
    public static final int REQ_MEMO_ADD_ACTIVITY = 1011;
    public static final int REQ_RESTORE_ACTIVITY = 1012;
    public static final int REQ_MEMO_MODIFY_ACTIVITY = 1013;
    public static final int REQ_MEMO_DETAIL_ACTIVITY = 1015;
    public static final int REQ_SETTING_ACTIVITY = 1016;
    public static final int REQ_SIDE_MENU = 1017;
    public static final int REQ_TAG_SIDE_MENU = 1018;
    public static final int REQ_TAG_ACTIVITY = 1019;
    public static final int REQ_BACKGROUND_ACTIVITY = 1003;

    /**
     * Editor codes form the block 1020 to 1023; the image picker takes 1050, just after
     * REQ_POPUP_CATEGORY_SELECT at 1049.
     */
    public static final int REQ_EDITOR_TEXT = 1020;
    public static final int REQ_EDITOR_GIF = 1021;
    public static final int REQ_EDITOR_LINK = 1022;
    public static final int REQ_EDITOR_TAG = 1023;
    public static final int REQ_IMAGE_PICKER = 1050;

    /**
     * Popup codes mostly fall between 1049 and 1077, but REQ_POPUP_CATEGORY_ADD is 1999 and
     * REQ_POPUP_SETTING_ALARM is 2505, between REQ_REWARD_ADS (2504) and REQ_REMIND_GUIDE (2506).
     */
    public static final int REQ_POPUP_SELECTION_OVERLAY = 1068;
    public static final int REQ_POPUP_CATEGORY_NAME_MODIFY = 1056;
    public static final int REQ_POPUP_IMAGE_SEND = 1067;
    public static final int REQ_POPUP_GIFTBOX = 1066;
    public static final int REQ_POPUP_SETTING_SYSTEM = 1065;
    public static final int REQ_POPUP_SETTING_DISPLAY = 1064;
    public static final int REQ_POPUP_CATEGORY_ADD = 1999;
    public static final int REQ_POPUP_SETTING_ALARM = 2505;
    public static final int REQ_POPUP_SORT_MEMO = 1063;
    public static final int REQ_POPUP_SIDE = 1062;
    public static final int REQ_POPUP_DELETE = 1061;
    public static final int REQ_POPUP_CATEGORY_MANAGE = 1052;
    public static final int REQ_POPUP_UPDATE = 1053;
    public static final int REQ_POPUP_REVIEW = 1054;
    public static final int REQ_POPUP_FRIEND = 1055;
    public static final int REQ_POPUP_CATEGORY_SELECT = 1049;
    public static final int REQ_POPUP_BACK = 1051;
    public static final int REQ_POPUP_SELECTION = 1076;
    public static final int REQ_POPUP_NOTICE = 1077;

    public static final int REQ_REMIND_GUIDE = 2506;

    public static final int REQ_REWARD_ADS = 2504;

    public static final int REQ_EMULATOR_USAGE = 2060;

    public static final int REQ_OVERLAY_SETTINGS = 2507;
    public static final int REQ_NOTIFICATION_SETTINGS = 4004;

    /**
     * A consecutive block from 5000 to 5003, clear of every other request code.
     */
    public static final int REQ_H2M_AD = 5000;
    public static final int REQ_H2M_AD_CONFIRM = 5001;
    public static final int REQ_H2M_AD_INSTALL = 5002;
    public static final int REQ_H2M_AD_AGREEMENT = 5003;

    /**
     * Indices 0 to 2 form their own family, so 0 here has nothing to do with ERR_SUCCESS or
     * REMIND_NONE.
     */
    public static final int POPUP_SETTING_GET_PROCESS = 0;
    public static final int POPUP_SETTING_USER_STATS = 1;
    public static final int POPUP_SETTING_GET_PROC = 2;

    /**
     * Prefixing the package name keeps these actions from clashing with other apps' actions; a
     * sender and its receiver must use the identical text.
     */
    public static final String REMIND_START_ACTION = "com.pelrivik.memo.REMIND_START";
    public static final String NOTI_ADD_ACTION = "com.pelrivik.memo.NOTI_ADD";
    public static final String NOTIFICATION_CHANNEL = "notification_channel_new";

    public static final int REMIND_NONE = 0;
    public static final int REMIND_FIRSTSCREEN = 1;

    public static final String REQUEST_CODE     = "requestCode";
    public static final String REMIND_FLAG      = "remind_flag";
    public static final String REMIND_LAST_TIME = "remind_last_time";
    public static final String AD_ENABLE        = "ad_enable_nv";

    public static final String NOTI_PERMISSION_AGREE = "noti_permission_agree";
    public static final String NOTIFICATION_AGREED = "notification_agreed";

    public static final String UPDATE_VERSION       = "update_version";
    public static final String UPDATE_MESSAGE       = "update_message";
    public static final String UPDATE_URL           = "update_url";

    /**
     * Adjacent but different, so wherever they serve as notification ids, one never replaces the
     * other.
     */
    public static final int NOTIFICATION_FCM        = 44478;
    public static final int NOTIFICATION_FOREGROUND = 44479;

    public static final String SELECTED_CATEGORY    = "selected_category";
    public static final String H2M_REWARD_AGREEMENT = "h2m_reward_agreement";
    public static final String SELECTED_FONT        = "selected_font";
    public static final String SELECTED_FONT_SIZE   = "selected_font_size";
    public static final String SHORTCUT_ICON        = "shortcut_icon";
    public static final String BACKGROUND           = "background_bg";
    public static final String BACKGROUND_CHANGE    = "background_change";
    public static final String FONT_CHANGE          = "font_changed";
    public static final String ALIGNMENT_CHANGE     = "alignment_changed";
    public static final String POPUP_SETTING        = "popup_setting";
    public static final String GUIDE_HOME           = "guide_home";
    public static final String SETTING_GUIDE_OPEN   = "setting_guide_open";
    public static final String TODO_ORDER_VALUE     = "todo_order_value";
    public static final String MEMO_SUMMARY         = "memo_summary";
    public static final String KEY_MEMO_CONTENTS = "Contents";
    public static final String COMPLETE_LINE        = "complete_line";
    public static final String TEXT_ALIGNMENT       = "text_alignment";
    public static final String INAPP_PURCHASED      = "inapp_purchased";
    public static final String REVIEW_ENABLE        = "review_enable";
    public static final String REVIEW_COUNT         = "review_count_nv";
    public static final String OPEN_NUM             = "open_num_n";
    public static final String NOTICE_LATEST        = "notice_latest";
    public static final String NOTICE_ALARM_FLAG    = "notice_alarm_flag";

    public static final String VIBRATION            = "vibration";
    public static final String VIDEO_MULTIPLE       = "video_multiple";

    /**
     * These names are matched exactly, capitals included, wherever memo and category fields are
     * read or written.
     */
    public static final String KEY_MEMO_ID            = "MemoID";	    ///< 메모 일련번호.
    public static final String KEY_CATEGORY_ID        = "CategoryID";	///< 카테고리 일련번호.
    public static final String KEY_MEMO_ORDER         = "MemoOrder";	///< 메모순서
    public static final String KEY_CATEGORY_ORDER     = "CategoryOrder";///< 카테고리순서
    public static final String KEY_CATEGORY_COLOR     = "CategoryColor";///< 카테고리 색상값.
    public static final String KEY_CATEGORY_NAME      = "CategoryName";	///< 카테고리명.
    public static final String KEY_MEMO_COLOR         = "MemoColor";	///< 메모색상값.
    public static final String KEY_MEMO_COMPLETE      = "Complete";	    ///< 메모완료.
    public static final String KEY_MEMO_FAVORITE      = "Favorite";	    ///< 메모즐겨찾기.
    public static final String KEY_MEMO_STATE         = "State";	        ///< 삭제된 메모.
    public static final String KEY_CATEGORY_STATE     = "CategoryState";	///< 삭제된 카테고리.
    public static final String KEY_MEMO_CREATEDATE    = "CreateDate";   	///< 생성 일.
    public static final String KEY_MEMO_DELETEDATE    = "DeleteDate";       ///< 삭제된 일.
    public static final String KEY_MEMO_EDITDATE      = "EditDate";         ///< 편집 일.
    public static final String KEY_MEMO_IMGURL        = "ImgUrl";           ///< 메모 이미지 url

    /**
     * Memo color indices run 0 to 4 with no gaps, so any value outside that range matches none of
     * them.
     */
    public static final int COLOR_MEMO_WHITE            = 0;
    public static final int COLOR_MEMO_YELLOW           = 1;
    public static final int COLOR_MEMO_RED              = 2;
    public static final int COLOR_MEMO_BLUE             = 3;
    public static final int COLOR_MEMO_GREEN            = 4;

    public static final int BG_COLOR_NUM                 = 10;
    public static final int BG_IMAGE_NUM                 = 74;

    /**
     * Pairs with SUBJECT_SUB (1), which is declared far below.
     */
    public static final int SUBJECT_MAIN                 = 0;

    /**
     * Unlike DB_VERSION, these four are not final, so they are read at run time and can be
     * reassigned; DATABASE_VERSION and DB_VERSION both start at 1, and nothing here keeps them
     * equal.
     */
    public static String DATABASE_CATEGORY_TABLE = "Category";
    public static String DATABASE_MEMO_TABLE     = "Memo";
    public static int    DATABASE_VERSION        = 1 ;
    public static String DB_NAME                 = "apps.sqlite";
    public static final int DB_VERSION           = 1;

    public static final String LOCKSCREEN           = "lockscreen";

    public static final String VIEW_DIVIDER            = "view_divider";
    public static final String VIEW_TIME               = "view_time";
    public static final String NICKNAME                = "nickname";

    public static final int LISTTYPE_KEYWORD             = 0;
    public static final int LISTTYPE_SCRAP               = 1;

    /**
     * Font indices 0 to 7 have matching asset paths below, but nothing in this class links an
     * index to its path; only Noto has both a regular and a bold file.
     */
    public static final int FONT_NOTO             = 0;
    public static final int FONT_MYUNGJO          = 1;
    public static final int FONT_HANNA            = 2;
    public static final int FONT_YEONSUNG         = 3;
    public static final int FONT_JUA              = 4;
    public static final int FONT_DOHYUN           = 5;
    public static final int FONT_GODO             = 6;
    public static final int FONT_JALNAN           = 7;

    /**
     * All files are .otf except the Jalnan one, which is .ttf, so each path must be copied exactly
     * rather than built from a pattern.
     */
    public static final String FONT_NOTO_REGULAR = "fonts/NotoSans-Regular.otf";
    public static final String FONT_NOTO_BOLD = "fonts/NotoSans-Bold.otf";
    public static final String FONT_NANUMMYUNGJO_REGULAR = "fonts/NanumMyeongjo.otf";
    public static final String FONT_HANNA_REGULAR = "fonts/hanna.otf";
    public static final String FONT_YEONSUNG_REGULAR = "fonts/yeonsung.otf";
    public static final String FONT_JUA_REGULAR = "fonts/jua.otf";
    public static final String FONT_DOHYUN_REGULAR = "fonts/dohyun.otf";
    public static final String FONT_GODO_REGULAR = "fonts/godom.otf";
    public static final String FONT_JALNAN_REGULAR = "fonts/jalnan.ttf";

    /**
     * View types 0 to 2 and ad types 3 to 5 do not overlap, and each ad type is its view type plus
     * 3, for example ADTYPE_GRID 4 = VIEWTYPE_GRID 1 + 3, so one int can carry either family.
     */
    public static final int       VIEWTYPE_LINEAR              = 0;
    public static final int       VIEWTYPE_GRID                = 1;
    public static final int       VIEWTYPE_LIST                = 2;

    public static final int       ADTYPE_LINEAR                = 3;
    public static final int       ADTYPE_GRID                  = 4;
    public static final int       ADTYPE_LIST                  = 5;

    public static final int POST_RESIZE = 1024;
    public static final int POST_QUALITY = 80;
    public static final int TALK_RESIZE = 600;
    public static final int TALK_QUALITY = 70;

    public static final int POST_TYPE_TEXT   = 0;
    public static final int POST_TYPE_IMAGE  = 1;
    public static final int POST_TYPE_VIDEO  = 2;
    public static final int POST_TYPE_LINK   = 3;

    /**
     * Destination codes 0 to 6 with no gaps; MOVE_TO_URL_VALUE below is a string key, not part of
     * this range.
     */
    public static final int MOVE_TO_URL      = 0;
    public static final int MOVE_TO_MYPAGE   = 1;
    public static final int MOVE_TO_POST     = 2;
    public static final int MOVE_TO_FRIEND_INVITE = 3;
    public static final int MOVE_TO_RANKING  = 4;
    public static final int MOVE_TO_REWARD   = 5;
    public static final int MOVE_TO_MISSION  = 6;

    /**
     * Not final and not initialized, so it holds false until some code assigns it.
     */
    public static boolean DEBUG_MODE;

    public static final String FIRST_GUIDE_LOCALIZATION = "first_guide_localization";

    public static final String MOVE_TO_URL_VALUE      = "move_to_url";

    public static final String STAR_POST = "star_post";
    public static final String STAR_FUN = "star_fun";
    public static final String COIN_FUN = "coin_fun";
    public static final String COIN_POST = "coin_post";
    public static final String COIN_GET_STAR = "coin_get_star";

    public static final String TEST_2020 = "test_2020";
    public static final String TEST_2021 = "test_2021";
    public static final String TEST_NAME = "test_name";
    public static final String TEST_TIME = "test_time";
    public static final String TEST_WHAT = "test_what";

    public static final String LOCKSCREEN_FRONT = "lockscreen_front";

    public static final String FCM_REGISTRATION = "fcm_registration";


    /**
     * Literal bit masks: INTENT_NEW_FLAG is INTENT_REMIND_FLAG with the 0x40000 bit also set
     * (0x10008000 | 0x40000 = 0x10048000), and INTENT_FLAG carries that same bit.
     */
    public static final int INTENT_FLAG = 0x24040000;
    public static final int INTENT_REMIND_FLAG = 0x10008000;
    public static final int INTENT_NEW_FLAG = 0x10048000;


    /**
     * Separate from REQ_OVERAPPS_PERMISSION (4001); the 4000 range holds codes from 4000 to 4009,
     * with no constant at 4003.
     */
    public static final int REQ_MANAGE_OVERLAY_PERMISSION = 4005;

    /**
     * Indices 0 to 2, a family separate from the 4000-range request codes.
     */
    public static final int PERMISSION_NOTIFICATION = 0;
    public static final int PERMISSION_DRAW_OVERLAYS = 1;
    public static final int PERMISSION_IG_BATTERY_OPTIMIZATION = 2;

    public static final int REQ_BATTERY_SETTING = 4002;
    public static final int REQ_OVERAPPS_PERMISSION = 4001;
    public static final int REQ_NOTIFICATION_PERMISSION = 4000;
    public static final int REQ_BATTERY_IGNORE_SETTINGS = 4006;
    public static final int REQ_RETRY_PERMISSIONS = 4007;


    public static final int REQ_UPDATE_FROM_GAMEON = 1070;
    public static final int REQ_FOLLOWING_ACTIVITY = 1071;
    public static final int REQ_FOLLOWING_POST_ACTIVITY = 1072;

    public static final int REQ_NOTIFICATION_SELECTION = 2502;


    public static final int REQ_RETRY_BATTERY = 4008;
    public static final int REQ_RETRY_OVERLAY = 4009;

    /**
     * Consecutive values, not bit flags: ORing FADEIN (1) with SIDE_ENTER (2) gives 3, which is
     * SIDE_ENTER_LEFT, so pass one value at a time.
     */
    public static final int ANI_FLAG_NOANIM = 0;
    public static final int ANI_FLAG_FADEIN = 1;
    public static final int ANI_FLAG_SIDE_ENTER = 2;
    public static final int ANI_FLAG_SIDE_ENTER_LEFT = 3;


    public static final int SUBJECT_SUB                 = 1;

    /**
     * Shop codes step by 10 from 3010 to 3040; RECASH takes 3040 even though it is declared
     * second.
     */
    public static final int REQ_SHOP_PURCHASE_CASH      = 3010;
    public static final int REQ_SHOP_PURCHASE_RECASH      = 3040;
    public static final int REQ_SHOP_PURCHASE_PRODUCT   = 3020;
    public static final int REQ_SHOP_PURCHASE_BONUS     = 3030;

    public static final String TUTORIAL_INTRO = "tutorial_intro";
}
