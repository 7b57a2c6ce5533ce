// Stand-in for JPush's cn.jpush.android.api.CustomMessage: a custom message as the app's
// JPushMessageReceiver gets it.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    /** The extras, a JSON object. */
    public String extra;
    public String contentType;
}
