package common.support.download.update;

import common.support.model.BaseResponse;

/** Answer of the update check; data is null when the server has nothing newer. */
public class VersionResponse extends BaseResponse {
    public VersionData data;
}
