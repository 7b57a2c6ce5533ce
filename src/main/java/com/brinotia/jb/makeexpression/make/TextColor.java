package com.brinotia.jb.makeexpression.make;

/** A text colour pair: the fill of the letters and the colour of their outline. */
public class TextColor {
    public int solidColor;
    public int borderColor;

    public TextColor(int solidColor, int borderColor) {
        this.solidColor = solidColor;
        this.borderColor = borderColor;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TextColor)) {
            return false;
        }
        TextColor other = (TextColor) o;
        return solidColor == other.solidColor && borderColor == other.borderColor;
    }

    @Override
    public int hashCode() {
        return 31 * solidColor + borderColor;
    }
}
