package common.support.model.response.home;

/**
 * A day of the sign-in calendar.
 */
public class SignUpInfo {
    public int days;
    public int coin;
    public int extCoin;
    public double cash;
    public boolean today;
    public boolean hasSignUp;
}
