package common.support.model;

import common.support.model.response.LoginBindInfo;
import java.util.List;

/**
 * Third-party accounts bound to the user.
 */
public class BindListResponse extends BaseResponse {
    public List<LoginBindInfo> data;
}
