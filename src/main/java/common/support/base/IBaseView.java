package common.support.base;

/** The page a presenter reports back to. */
public interface IBaseView {
}
