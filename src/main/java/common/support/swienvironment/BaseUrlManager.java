package common.support.swienvironment;

import android.content.Context;

import common.support.swienvironment.util.BaseUrlUtil;

/**
 * The manager Urls uses: serves the release URLs, moved onto the host set in the environment
 * setting (see BaseUrlUtil).
 */
public class BaseUrlManager implements IBaseUrlManager {

    private final Context context;
    private final String releaseBaseUrl;

    public BaseUrlManager(Context context, String releaseBaseUrl) {
        this.context = context == null ? null : context.getApplicationContext();
        this.releaseBaseUrl = releaseBaseUrl;
    }

    @Override
    public String getBaseUrl() {
        return resolve(releaseBaseUrl);
    }

    @Override
    public String resolve(String url) {
        return BaseUrlUtil.resolve(context, url);
    }
}
