package common.support.model;

/**
 * Status of the small-amount withdrawal campaigns (two yuan, thirty cents).
 */
public class ActivitiesStatus {
    private int twoStatus;
    private int thirtyCentStatus;

    public int getTwoStatus() {
        return twoStatus;
    }

    public void setTwoStatus(int twoStatus) {
        this.twoStatus = twoStatus;
    }

    public int getThirtyCentStatus() {
        return thirtyCentStatus;
    }

    public void setThirtyCentStatus(int thirtyCentStatus) {
        this.thirtyCentStatus = thirtyCentStatus;
    }
}
