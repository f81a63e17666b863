package com.bralario.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MathUtils {

    /**
     * 计算答题正确率，四舍五入取整
     */
    public static int countAnswerAccuracy(int acurateCount, int questoinTotal) {
        if (questoinTotal == 0)
            return 0;
        // A zero total returns 0 first. DecimalFormat rounds half-even by default: 2 of 3 gives
        // 67, but 1 of 8 (12.5) gives 12.
        Double result = new Double((double) (acurateCount * 100) / questoinTotal);
        BigDecimal bd = new BigDecimal(result.toString());
        DecimalFormat dcmFormat = new DecimalFormat("#");
        String fixResult = dcmFormat.format(bd);
        return Integer.valueOf(fixResult);
    }


}
