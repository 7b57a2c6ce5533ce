// Stand-in for the MSA OAID SDK (com.bun.miitmdid, native inside). Supplier with the SDK's internal hooks.
package com.bun.miitmdid.supplier;

import com.bun.miitmdid.utils.SupplierListener;

public interface BaseIdSupplier extends IdSupplier {
    boolean b();

    void a(SupplierListener listener);
}
