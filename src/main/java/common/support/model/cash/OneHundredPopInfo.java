package common.support.model.cash;

/**
 * Hundred-yuan red-packet popup config.
 */
public class OneHundredPopInfo {
    /** 1 = show */
    public int status;
    public int style;
    public String money;
    public int canCashWithdraw;
}
