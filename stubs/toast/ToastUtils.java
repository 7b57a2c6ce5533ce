// Stand-in for the ad SDK's toast.ToastUtils (not served): a short toast on the main thread.
package toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tmsdk.TMSDKContext;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(final String text) {
        if (TMSDKContext.getApplicationContext() == null || text == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(TMSDKContext.getApplicationContext(), text, Toast.LENGTH_SHORT).show());
    }
}
