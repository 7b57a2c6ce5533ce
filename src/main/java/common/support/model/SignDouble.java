package common.support.model;

/**
 * Doubled sign-in reward.
 */
public class SignDouble {
    public int coin;
    public int status;
}
