package common.support.model.redpackage;

/**
 * Keyboard red packet state.
 */
public class PackageReceiveBean {
    /** 0 = not received */
    public int receiveStatus;
    public int doubleNum;
}
