package common.support.model.config;

import common.support.model.BaseResponse;

/**
 * Answer of the config request.
 */
public class AppConfig extends BaseResponse {
    public ParameterConfig data;
}
