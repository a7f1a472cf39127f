// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not on Maven Central).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
