// Stand-in for the ad SDK's sdk.common.lang.text.StringBuilders (not served).
package sdk.common.lang.text;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start == null ? "" : start);
    }
}
