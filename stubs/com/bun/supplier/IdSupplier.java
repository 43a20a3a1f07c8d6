// Stand-in for the MSA OAID SDK's id supplier.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
