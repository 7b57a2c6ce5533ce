package common.support.share.bean;

/**
 * A point on an expression template (pixels).
 */
public class ExpressionXY {
    public int x;
    public int y;

    public ExpressionXY() {
    }
    
    public ExpressionXY(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
