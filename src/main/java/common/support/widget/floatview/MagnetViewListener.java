package common.support.widget.floatview;

/** Told about taps on a {@link FloatingMagnetView}. */
public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    /** The view was tapped; {@code null} when its close button was tapped. */
    void onClick(FloatingMagnetView magnetView);
}
