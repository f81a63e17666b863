package com.bralario.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MathUtils {

    /**
     * 计算答题正确率，四舍五入取整
     */
    public static int countAnswerAccuracy(int acurateCount, int questoinTotal) {
        if (questoinTotal == 0)
            return 0;
        // A zero total returns 0 first. DecimalFormat is set to round half-up: 2 of 3 gives
        // 67, and 1 of 8 (12.5) gives 13.
        Double result = new Double((double) (acurateCount * 100) / questoinTotal);
        BigDecimal bd = new BigDecimal(result.toString());
        DecimalFormat dcmFormat = new DecimalFormat("#");
        dcmFormat.setRoundingMode(RoundingMode.HALF_UP);
        String fixResult = dcmFormat.format(bd);
        return Integer.valueOf(fixResult);
    }


}
