package common.support.helper;

/** Result of a login. */
public interface LoginListener {
    void onLoginSuccess();

    void onLoginFail(int errorCode, String errorMsg);
}
