/*
 * App-wide constant names, colors and the picture folder name, read by Utils.
 */
package evvavik.wwephotoeditor.photoeditor.CommonDataUtils;

public class CommonUtils {

    public static final boolean DEBUG = false;
    public static final String Category_name = "Wild Animal Photo Editor";
    public static final String APP_COLOR_BG_THEME = "#D32F2F";
    public static final String COLOR_DEFAULT_LOADER = "#D32F2F";

    /**
     * The folder getFromSdcard lists. It holds the same value as Category_name, the folder
     * savePicture writes to, so the listing shows saved pictures.
     */
    public static final String CAMERA_IMAGE_FOLDER = "Wild Animal Photo Editor";
}
