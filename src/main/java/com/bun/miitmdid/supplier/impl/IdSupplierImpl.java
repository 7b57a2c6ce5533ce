/*
 * Implements BaseIdSupplier with every interface method declared native, so the identifier
 * getters, the support check and shutdown all run outside Java. The Java side only keeps the
 * Context passed to the constructor and gives the state fields their starting values.
 */
package com.bun.miitmdid.supplier.impl;

import android.content.Context;

import com.bun.miitmdid.supplier.BaseIdSupplier;
import com.bun.miitmdid.utils.SupplierListener;

// The method bodies live in the native library.
public class IdSupplierImpl implements BaseIdSupplier
{
    private Context                            context;
    /**
     * These start as false and empty strings rather than null, so their initial state is always a
     * defined value.
     */
    private boolean                            supported = false;
    private String                             oaid      = "";
    private String                             vaid      = "";
    private String                             aaid      = "";
    private String                             udid      = "";

    public IdSupplierImpl(Context context)
    {
        this.context = context;
    }

    @Override
    public native String getOAID();

    @Override
    public native String getVAID();

    @Override
    public native String getAAID();

    @Override
    public native String getUDID();

    @Override
    public native boolean isSupported();

    @Override
    public native boolean b();

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native void shutDown();

}
