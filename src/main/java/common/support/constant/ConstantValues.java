package common.support.constant;

/** Extras of the expression pages, and the device's OAID once the OAID SDK handed it over. */
public class ConstantValues {

    /** Extra: the tag (search word) an expression search starts from. */
    public static final String TAG = "tag";

    /** Extra: the search text of the expression result lists. */
    public static final String KEY_STRING = "key_string";

    /** Extra: the image id a search was started from. */
    public static final String OPTION_ID = "option_id";

    /** Extra: the expression opened in the browse page (ExpressionBrowseActivity reads "emotion"). */
    public static final String EMOTION = "emotion";

    /** The OAID MiitHelper received; empty until then. */
    public static String OAID = "";
}
