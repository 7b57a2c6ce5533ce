package common.support.constant;

import java.io.File;

import common.support.base.BaseApp;

/** Keys and paths the modules share: intent extras, stored-value keys and task ids. */
public class ConstantLib {

    /** Extra of the home page: whether it may show its gold/ad popup on opening. */
    public static final String IS_SHOW_AD_IN_MAIN = "is_show_ad_in_main";

    /** Stored count of clicks on the keyboard's gold entry. */
    public static final String GOLD_IS_CLICK_COUNT_KEY = "gold_is_click_count_key";

    /** Stored JSON of the task popups shown today, by task id. */
    public static final String POP_TASK_ID = "pop_task_id";

    /** Stored JSON of how often each popup was shown. */
    public static final String POP_SHOW_ID_COUNT = "pop_show_id_count";

    /** Stored time the video-watch countdown of a task finished. */
    public static final String VIDEO_WATCH_COUNTTIME_FINISH = "video_watch_counttime_finish";

    /** Task id of the new-user download reward when no task came with the download. */
    public static final String NEWUSER_DOWNLOAD_QTT_LOCAL = "NEWUSER_DOWNLOAD_QTT_LOCAL";

    /** Folder of the keyboard engine's licence files, inside the app's own files. */
    public static String authDirPath = authDir();

    private static String authDir() {
        File base = BaseApp.getContext() != null ? BaseApp.getContext().getFilesDir()
                : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "auth").getAbsolutePath();
    }
}
