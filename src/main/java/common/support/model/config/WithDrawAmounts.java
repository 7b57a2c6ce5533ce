package common.support.model.config;

import common.support.model.cpc.ApkListData;
import common.support.model.cpc.ApkOrderConfig;
import java.util.List;

/**
 * A withdrawal amount (gear) of the classic cash page, or its CPC withdrawal config.
 */
public class WithDrawAmounts {
    public String id;
    public String amount;
    /** 2 = activity amount, 3 = small amount, 10 = three-day amount */
    public int type;
    public String adCode;
    public int cashWithdrawInspireCoin;
    public double cpm;
    /** 1 = can withdraw, 2 = done, 3 = watch ad first */
    public int cashWithdrawStatus;
    public int totalNum;
    public int finishNum;
    public String copyWriting;
    public boolean available4QQ;
    public boolean fitByQQ;
    public int threeDayStatus;
    public int apkStatus;
    public int cpcApkStatus;
    public String currentApk;
    public int newCpc;
    public boolean isSelected;
    public List<ApkOrderConfig> apkOrderConfig;
    public List<ApkListData> apkList;

    public boolean isNewCpc() {
        return newCpc == 1;
    }
}
