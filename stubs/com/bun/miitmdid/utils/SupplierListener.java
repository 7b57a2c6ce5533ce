// Stand-in for the MSA OAID SDK (com.bun.miitmdid, native inside). Listener a supplier reports to.
package com.bun.miitmdid.utils;

public interface SupplierListener {
}
