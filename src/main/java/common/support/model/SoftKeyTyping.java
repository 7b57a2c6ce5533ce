package common.support.model;

/**
 * Typed-character count of a day.
 */
public class SoftKeyTyping {
    public long typingCount;
}
