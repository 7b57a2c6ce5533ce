// Stand-in for the MSA OAID SDK (com.bun.miitmdid, native inside). An observer of one id.
package com.bun.miitmdid.supplier.manager;

public interface IdObserver {
}
