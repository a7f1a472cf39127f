// Stand-in for the MSA OAID SDK (com.bun.miitmdid, not on Maven Central): the device's identifiers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();
}
