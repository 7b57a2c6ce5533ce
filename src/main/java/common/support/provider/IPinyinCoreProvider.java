package common.support.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The keyboard engine's services (route "/inputmethod/core"). */
public interface IPinyinCoreProvider extends IProvider {
}
