package common.support.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic done in decimal to avoid float rounding.
 */
public class DigitalUtils {

    /** Fen (cents) to yuan with two decimals: "150" gives "1.50". */
    public static String changeF2Y(String fen) throws Exception {
        if (fen == null || !fen.trim().matches("-?\\d+")) throw new Exception("not an amount in fen: " + fen);
        return new BigDecimal(fen.trim()).divide(new BigDecimal(100), 2, RoundingMode.UNNECESSARY).toPlainString();
    }

    /** a + b rounded half-up to two decimals. */
    public static double getAddDigital2(float a, float b) {
        return new BigDecimal(Float.toString(a)).add(new BigDecimal(Float.toString(b)))
                .setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double getMultiplicationDigital(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }
}
