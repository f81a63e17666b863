package com.bralario.common.util;

/**
 * 分值运算类
 */

public class NumberComputeUtils {


    /**
     * int 除以 100
     */
    public static void intDivideByOneHundred(String score) {

    }

}
