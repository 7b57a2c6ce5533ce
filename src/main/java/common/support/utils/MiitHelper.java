/*
 * Requests the device's OAID through MdidSdk and passes it on. getDeviceIds starts the SDK with
 * this object as its listener. The SDK's OnSupport callback stores the ID in the shared
 * ConstantValues.OAID field, shuts the supplier down and forwards the ID to the AppIdsUpdater
 * given at construction.
 */
package common.support.utils;

import android.content.Context;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import common.support.constant.ConstantValues;

public class MiitHelper implements IIdentifierListener {

    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        this._listener = callback;
    }

    public void getDeviceIds(Context cxt)  {
        long timeStart = System.currentTimeMillis();
        int nres = CallFromReflect(cxt);
        long timeUsed = System.currentTimeMillis() - timeStart;
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    public int DirectCall(Context cxt) {
        try {
            MdidSdk sdk = new MdidSdk();
            return sdk.InitSdk(cxt, this);
        } catch (Throwable e) {
            e.printStackTrace();
            // Returns 0 if constructing or starting the SDK throws anything.
            return 0;
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With no supplier the call ends silently: OAID keeps its previous value and the callback
        // is not called.
        if (_supplier == null) {
            return;
        }

        ConstantValues.OAID = _supplier.getOAID();
        _supplier.shutDown();
        if (_listener != null) {
            _listener.OnIdsAvalid(ConstantValues.OAID);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
