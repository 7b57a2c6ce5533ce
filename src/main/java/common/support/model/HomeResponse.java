package common.support.model;

/**
 * Make-money home (task center) answer.
 */
public class HomeResponse extends BaseResponse {
    public HomeData data;
}
