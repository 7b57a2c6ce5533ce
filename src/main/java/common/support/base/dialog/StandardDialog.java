package common.support.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import common.support.R;
import common.support.base.BaseDialog;

/**
 * Confirm dialog with a message, "confirm", "cancel" and a close mark. It shows itself when made;
 * each button closes it and tells the action which one was pressed.
 */
public class StandardDialog extends BaseDialog {

    private final String message;
    private final IStandardDialogAction action;

    public StandardDialog(Context context, String message, IStandardDialogAction action) {
        super(context);
        this.message = message;
        this.action = action;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_standard);
        ((TextView) findViewById(R.id.base_standard_message)).setText(message);
        findViewById(R.id.base_standard_confirm).setOnClickListener(v -> {
            dismiss();
            if (action != null) {
                action.clickConfirm();
            }
        });
        findViewById(R.id.base_standard_cancel).setOnClickListener(v -> {
            dismiss();
            if (action != null) {
                action.clickCancel();
            }
        });
        findViewById(R.id.base_standard_close).setOnClickListener(v -> {
            dismiss();
            if (action != null) {
                action.clickClose();
            }
        });
    }
}
