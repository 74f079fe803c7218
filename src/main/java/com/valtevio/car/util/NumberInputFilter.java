/*
 * Blocks any edit that would leave the text outside a plain decimal with limited integer and
 * fraction digits.
 */
package com.valtevio.car.util;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberInputFilter implements InputFilter {
    private final int maxIntegerDigits;
    private final int maxDecimalDigits;

    public NumberInputFilter(int maxIntegerDigits, int maxDecimalDigits) {
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalDigits = maxDecimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 构建新的输入字符串
        StringBuilder newString = new StringBuilder(dest);
        // Builds the text as it would be after the edit, so deletions are checked too: with 3
        // integer digits, deleting the dot from "123.45" is refused.
        newString.replace(dstart, dend, source.subSequence(start, end).toString());

        // 检查新的输入字符串是否有效
        if (!isValid(newString.toString())) {
            // Returning "" drops the change, while null accepts it as typed.
            return "";
        }
        return null;
    }

    private boolean isValid(String input) {
        // 使用正则表达式检查是否为有效的数字格式
        String regex = "\\d{0," + maxIntegerDigits + "}(\\.\\d{0," + maxDecimalDigits + "})?";
        return input.matches(regex);
    }
}
