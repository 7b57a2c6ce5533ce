// Stand-in for the ad SDK's messages.Toasts (not served): a short toast on the main thread.
package messages;

public final class Toasts {
    private Toasts() {
    }

    public static void show(String text) {
        toast.ToastUtils.show(text);
    }
}
