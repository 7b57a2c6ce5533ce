/*
 * Reports the main-app check and the fixed product name string.
 */
package common;

public class ConvertApp {

    public static boolean isMainApp() {
        return AppType.MAIN_APP == 0;
    }

    public static String getProductName() {
        return "qukeyboard";
    }
}
