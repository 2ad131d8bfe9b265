/*
 * Server reply that carries the user's saved addresses as a list of AddressBean.
 */
package com.cybebex.bixin.module.self.model;

import com.cybebex.bixin.base.BaseResponse;

import java.util.List;

public class AddressListResult extends BaseResponse {
    private List<AddressBean> address;

    public List<AddressBean> getAddress() {
        return address;
    }
}
