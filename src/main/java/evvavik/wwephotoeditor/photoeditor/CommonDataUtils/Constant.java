/*
 * Shared keys and request codes. The String values name preferences and intent extras, and the
 * ints tell apart activity results and permission requests. A key used to write a value must be
 * the one used to read it back.
 */
package evvavik.wwephotoeditor.photoeditor.CommonDataUtils;

public class Constant {

    public static final String NOTIFICATION_OPEN = "notification_open";
    public static final String UPDATEAPPDATA = "updateappdata";
    /**
     * The preference key for the int counter that Utils.incrementNotificationCounter raises by one
     * each call.
     */
    public static final String NOTIFICATION_GENERATE_COUNT = "notification_generate_count";


    public static final String REPEAT_TIME = "REPEAT_TIME";

    public static final String activity = "activity";
    public static final String firstTimePermission = "firstTimePermission";

    /**
     * These codes are not final and can be reassigned at runtime. Each code must stay distinct
     * from the others so result callbacks can tell the requests apart.
     */
    public static int REQ_CODE_MY_GALLERY = 333;
    public static int READ_WRITE_PERMISSION_DASHBOARD = 141;
    public static int READ_WRITE_PERMISSION_MYWORKS = 242;
    public static int READ_WRITE_PERMISSION_CAMERA = 343;
    public static int READ_WRITE_PERMISSION_GALLERY = 545;
    public static int READ_WRITE_PERMISSION = 121;
    public static final int READ_WRITE_PERMISSION_ADD_PHOTO = 131;


    // 10 hours in milliseconds
    public static int Repeat_Notification_Call = (10 * 60 * 60 * 1000);

    public final static int REQ_CODE_CROP_IMAGE = 393;
    public final static String cropp_path = "cropp_path";

    public final static String paint_path = "paint_path";
    public final static int REQ_CODE_PAINT = 777;

    public final static int REQ_CODE_FILTER = 999;

    /**
     * The extra key under which TextStickerEditDilog returns the entered text.
     */
    public final static String edttext_path = "edttext_path";
    public final static int REQ_CODE_EDIT_TEXT = 555;

    public final static String text_path = "text_path";
    public final static int REQ_CODE_TEXT = 444;

    public final static String effect_position = "effect_position";

    public final static String USER_AGENT = "USER_AGENT";

    public static final String APP_COLOR_THEME = "APP_COLOR_THEME";


    public static final String APP_NOTIFY_DATA_GENERATED = "APP_NOTIFY_DATA_GENERATED";

    public static final int CAMERA_PICTURE = 191;
    public static final int GALLERY_PICTURE = 292;

}
