// Stand-in for the MSA OAID SDK (com.bun.miitmdid, native inside). The manager's id source.
package com.bun.miitmdid.supplier.manager;

public interface DeviceIdSupplier {
}
