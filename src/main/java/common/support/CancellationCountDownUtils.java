/*
 * Coordinates the account-cancellation countdown across the app's entry points.
 * checkCancellationStatus asks the server for the remaining countdown, saves a status code (open,
 * close or other) through ProcessKVHelper under a fixed key, and reports the result to an optional
 * listener. showCountDownTimeDialog keeps at most one countdown dialog in the static downDialog
 * field, which dismissal clears. The keyboard path instead shows KeyCancellationDialog over a
 * given view.
 */
package common.support;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.helper.ProcessKVHelper;
import common.support.model.CancellationStatus;
import common.support.net.CQRequestTool;
import common.support.net.NetUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;

/**
 * 注销倒计时 入口
 */
public class CancellationCountDownUtils {

    //注销状态 倒计中 就设置注销状态为开启
    public static int cancellation_open = 1;
    //注销状态 其他 setting 就关闭状态
    public static int cancellation_close = 2;

    /**
     * Status stored when the status request fails, kept distinct from open (1) and close (2).
     */
    public static int cancellation_other = 0;

    //注销  从setting 键盘进入
    public static final int INPUT_KEYBOARD = 2;

    //注销 从 mainApp 进入
    public static final int MAIN_APP = 1;

    /**
     * The single live countdown dialog; it is null whenever none is showing, and its dismiss
     * listener resets it so the next call can create a fresh one.
     */
    static CancellationTimeDownDialog downDialog;

    /**
     * 检查注销状态
     */
    public static void checkCancellationStatus(CancellationStatusListener cancellationStatusListener) {
        // The listener may be null. It is called on success with a non-null body and on every
        // failure. When the success body is null, it is not called and nothing is stored.
        CQRequestTool.getLogOutStatus(BaseApp.getContext(), CancellationStatus.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                if(data != null) {
                    CancellationStatus response= (CancellationStatus) data;
                    //倒计时秒为数, 等于0 的话 就不弹窗;倒计时秒为数, 大于0的时候 设置注销状态为开启
                    long downTime = response.data;
                    Logger.i("kevinLi----->","getLogOutStatus downTime is:"+downTime);

                    // A positive countdown such as 3600 stores open (1); zero or a negative value
                    // stores close (2).
                    ProcessKVHelper.saveInt("a_i_c_a",downTime > 0 ? cancellation_open: cancellation_close);
                    if(cancellationStatusListener != null) {
                        cancellationStatusListener.onCancellationStatus(downTime > 0, downTime);
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                Logger.i("kevinLi----->","getLogOutStatus onFail code:"+code+";msg:"+msg);
                //接口请求失败, 就设置注销状态为其他
                ProcessKVHelper.saveInt("a_i_c_a",cancellation_other);
                if(cancellationStatusListener != null) {
                    cancellationStatusListener.onCancellationStatus(false, 0);
                }
            }
        });
    }

    /**
     * 注销状态监听
     */
    public interface CancellationStatusListener {
        void onCancellationStatus(boolean isRunDownTimes, long downTime);
    }

    /**
     * 显示注销倒计时 弹窗
     * @param downTime 倒计时秒数
     */
    public static void showCountDownTimeDialog(AppCompatActivity activityGo,long downTime,int fscene) {
        // Returns early for a finishing activity, and again while a dialog is already showing, so
        // repeated calls never stack dialogs.
        if (activityGo.isFinishing()) {
            return;
        }
        if (downDialog != null && downDialog.isShowing()) {
            return;
        }

        downDialog = new CancellationTimeDownDialog(activityGo,downTime);
        downDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                downDialog = null;
            }
        });
        downDialog.setCountdownEndListener(new CancellationTimeDownDialog.CountDownEndListener() {
            @Override
            public void onCountDownEnd() {
                // When the countdown runs out, the dialog is dismissed, and its dismiss listener
                // also clears downDialog.
                disMissCountDownTimeDialog();
            }
        });
        downDialog.show();
        CountUtil.doShow(8, 1631);
    }

    /**
     * 关闭注销倒计时 弹窗
     */
    public static void disMissCountDownTimeDialog() {
        if (downDialog != null && downDialog.isShowing()) {
            downDialog.dismiss();
            downDialog =null;
        }
    }

    /**
     * 显示键盘输入关键 词语 恢复弹窗
     */
    public static void showCancellationDialogForInputKey(View rootView,int fscene) {
        // The Builder attaches the dialog using rootView's window token, so rootView must already
        // be attached to a window.
        new KeyCancellationDialog.Builder(rootView.getContext()).create(rootView).show();
        CountUtil.doShow(7, 1633);
    }
}
