package common.support.base.dialog;

/** The three ways out of a {@link StandardDialog}. */
public interface IStandardDialogAction {
    void clickConfirm();

    void clickCancel();

    void clickClose();
}
