/*
 * Declares one no-argument callback, changeAddressAction, for implementers.
 */
package com.cybebex.bixin.module.home.action;

public interface AddressAction {

    void changeAddressAction();
}
