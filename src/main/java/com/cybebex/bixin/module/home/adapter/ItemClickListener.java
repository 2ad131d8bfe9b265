/*
 * Receives filter-grid taps as a type code and position; the grid adapters here pass "1" or "2".
 */
package com.cybebex.bixin.module.home.adapter;

public interface ItemClickListener {

    void itemClick(String type ,Integer position);
}
