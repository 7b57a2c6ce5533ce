// Stand-in for the MSA OAID SDK (com.bun.miitmdid, native inside). The ids a supplier hands out.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    String getUDID();

    boolean isSupported();

    void shutDown();
}
