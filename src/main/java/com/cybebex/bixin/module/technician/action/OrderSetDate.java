/*
 * Single-method callback interface; setDate takes no arguments and returns nothing.
 */
package com.cybebex.bixin.module.technician.action;

public interface OrderSetDate {
    void setDate();
}
