package common.support.model.response;

import common.support.model.UserTask;

/**
 * A campaign popup (operateType says what a click does).
 */
public class ScreenData {
    public int id;
    public String title;
    public String imageUrl;
    public String operateType;
    public String operateValue;
    /** -1 = always, 0 = until clicked, 1 = after clicked */
    public int operateShow;
    public int maxShow;
    public UserTask coinTask;
}
