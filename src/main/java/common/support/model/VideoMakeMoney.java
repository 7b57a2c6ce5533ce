package common.support.model;

/**
 * A watch-video task of the make-money home.
 */
public class VideoMakeMoney {
    public int id;
    public int coin;
    public int finishTimes;
    public int timesLimit;
    public String countDownEndTime;
}
