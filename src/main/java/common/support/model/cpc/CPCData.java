package common.support.model.cpc;

import common.support.model.config.WithDrawAmounts;
import java.util.List;

/**
 * Withdrawal amounts and CPC config of the classic cash page.
 */
public class CPCData {
    private WithDrawAmounts cashWithdrawConfig;
    private boolean qqWithdrawShown;
    private List<WithDrawAmounts> normalWithdrawAmountList;
    private List<WithDrawAmounts> smallWithdrawAmountList;
    private List<WithDrawAmounts> activityWithdrawAmountList;
    private boolean smallWithdrawCheck;
    private String smallWithdrawCheckMsg;
    private int tkType;

    public WithDrawAmounts getCashWithdrawConfig() {
        return cashWithdrawConfig;
    }

    public void setCashWithdrawConfig(WithDrawAmounts cashWithdrawConfig) {
        this.cashWithdrawConfig = cashWithdrawConfig;
    }

    public boolean isQqWithdrawShown() {
        return qqWithdrawShown;
    }

    public void setQqWithdrawShown(boolean qqWithdrawShown) {
        this.qqWithdrawShown = qqWithdrawShown;
    }

    public List<WithDrawAmounts> getNormalWithdrawAmountList() {
        return normalWithdrawAmountList;
    }

    public void setNormalWithdrawAmountList(List<WithDrawAmounts> normalWithdrawAmountList) {
        this.normalWithdrawAmountList = normalWithdrawAmountList;
    }

    public List<WithDrawAmounts> getSmallWithdrawAmountList() {
        return smallWithdrawAmountList;
    }

    public void setSmallWithdrawAmountList(List<WithDrawAmounts> smallWithdrawAmountList) {
        this.smallWithdrawAmountList = smallWithdrawAmountList;
    }

    public List<WithDrawAmounts> getActivityWithdrawAmountList() {
        return activityWithdrawAmountList;
    }

    public void setActivityWithdrawAmountList(List<WithDrawAmounts> activityWithdrawAmountList) {
        this.activityWithdrawAmountList = activityWithdrawAmountList;
    }

    public boolean isSmallWithdrawCheck() {
        return smallWithdrawCheck;
    }

    public void setSmallWithdrawCheck(boolean smallWithdrawCheck) {
        this.smallWithdrawCheck = smallWithdrawCheck;
    }

    public String getSmallWithdrawCheckMsg() {
        return smallWithdrawCheckMsg;
    }

    public void setSmallWithdrawCheckMsg(String smallWithdrawCheckMsg) {
        this.smallWithdrawCheckMsg = smallWithdrawCheckMsg;
    }

    public int getTkType() {
        return tkType;
    }

    public void setTkType(int tkType) {
        this.tkType = tkType;
    }
}
