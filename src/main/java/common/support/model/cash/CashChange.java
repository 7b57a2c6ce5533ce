package common.support.model.cash;

/**
 * A withdrawal amount as the classic cash page shows it.
 */
public class CashChange {
    public String id;
    private double cash;
    /** coins it costs, formatted */
    private String changeNumber;
    /** 2 = activity amount, 3 = small amount, other = normal amount */
    private int type;
    private boolean selected;

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public String getChangeNumber() {
        return changeNumber;
    }

    public void setChangeNumber(String changeNumber) {
        this.changeNumber = changeNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setId(String id) {
        this.id = id;
    }
}
