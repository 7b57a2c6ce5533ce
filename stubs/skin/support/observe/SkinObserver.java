// Stand-in for skin-support (ximsfei Android-skin-support): a view or service told when the skin changed.
package skin.support.observe;

public interface SkinObserver {
    void updateSkin(SkinObservable observable, Object o);
}
