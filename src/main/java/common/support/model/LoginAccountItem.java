package common.support.model;

/**
 * The user's coin account.
 */
public class LoginAccountItem {
    private String balance;
    private String coinToday;
    private double cashBalance;
    private int hasBind;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCoinToday() {
        return coinToday;
    }

    public void setCoinToday(String coinToday) {
        this.coinToday = coinToday;
    }

    public double getCashBalance() {
        return cashBalance;
    }

    public void setCashBalance(double cashBalance) {
        this.cashBalance = cashBalance;
    }

    public int getHasBind() {
        return hasBind;
    }

    public void setHasBind(int hasBind) {
        this.hasBind = hasBind;
    }
}
