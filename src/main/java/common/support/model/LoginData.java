package common.support.model;

import com.account.modle.Encourage;
import java.util.List;

/**
 * Logged-in user info.
 */
public class LoginData {
    private String token;
    private String userId;
    private String nickName;
    private String headImg;
    /** The bound phone number (UserUtils.getMobile reads it back; the cancellation screen shows it). */
    private String mobile;
    private int canBeInvited;
    private String inviter;
    private String inviterCode;
    private LoginAccountItem account;
    private List<Encourage> encourage;
    public int canCashWithdraw;
    /** The payout accounts bound for withdrawals (UserUtils.getUserBinds reads them back). */
    private List<BindsInfo> binds;

    public List<BindsInfo> getBinds() {
        return binds;
    }

    public void setBinds(List<BindsInfo> binds) {
        this.binds = binds;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getCanBeInvited() {
        return canBeInvited;
    }

    public void setCanBeInvited(int canBeInvited) {
        this.canBeInvited = canBeInvited;
    }

    public String getInviter() {
        return inviter;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public LoginAccountItem getAccount() {
        return account;
    }

    public void setAccount(LoginAccountItem account) {
        this.account = account;
    }

    public List<Encourage> getEncourage() {
        return encourage;
    }

    public void setEncourage(List<Encourage> encourage) {
        this.encourage = encourage;
    }

    public boolean canCashWithdraw() {
        return canCashWithdraw == 1;
    }
}
