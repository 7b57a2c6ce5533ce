package common.biz.event;

/** Asks the make-money page to reload its home data. */
public class DriveHomeRefreshEvent {
}
