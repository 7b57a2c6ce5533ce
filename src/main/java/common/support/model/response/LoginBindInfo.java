package common.support.model.response;

/**
 * A third-party account bound to the user (openType 2 = WeChat, 3 = QQ).
 */
public class LoginBindInfo {
    public int openType;
    public String openId;
    public String nickName;
}
