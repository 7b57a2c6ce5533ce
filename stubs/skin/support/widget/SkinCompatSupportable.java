// Stand-in for skin-support (ximsfei Android-skin-support): a view that re-reads its skinned resources.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
