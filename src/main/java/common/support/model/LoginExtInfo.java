package common.support.model;

import java.io.Serializable;

/**
 * Profile of a third-party (WeChat/QQ) sign-in sent with the login.
 */
public class LoginExtInfo implements Serializable {
    public String nickName;
    public String imgUrl;
    public String openId;
    public String unionId;
    public int sex;
}
