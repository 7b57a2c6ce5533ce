package common.support.model.banner;

import common.support.model.UserTask;
import java.util.List;

/**
 * A banner of the Me tab / task center (type 3 = H5 page, 4 = task, 5 = local page).
 */
public class BannerData {
    public String id;
    public String title;
    public String url;
    public String imageUrl;
    public int type;
    public List<UserTask> tasks;
}
