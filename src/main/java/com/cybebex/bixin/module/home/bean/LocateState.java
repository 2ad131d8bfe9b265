/*
 * Integer codes for the locating, success and failure states; State is a source-retained
 * annotation for tagging ints that hold them.
 */
package com.cybebex.bixin.module.home.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocateState {

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    //定位中
    public static final int LOCATING = 123;
    //定位成功
    public static final int SUCCESS = 132;
    //定位失败
    public static final int FAILURE = 321;
}
