/*
 * Filters typed text into a money amount on every edit. afterTextChanged runs format over the
 * whole text and replaces the whole Editable only when the result differs. format keeps the digits
 * and the first dot, caps the decimal digits, strips leading zeros, caps the integer digits and
 * puts a 0 before a leading dot.
 */
package com.android.base.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 金额输入: keeps the text a valid amount (digits, one dot, limited decimals, no leading dot or
 * leading zeros). It edits the Editable itself, so it needs no reference to the EditText.
 */
public class MoneyTextWatcher implements TextWatcher {

    private int maxIntegerDigits;//整数位数上限，-1为不限
    private int decimals;//小数位数
    /**
     * Set while the watcher writes its own fix, because replace fires afterTextChanged again and
     * that nested call must return at once.
     */
    private boolean editing;

    public MoneyTextWatcher(int maxIntegerDigits, int decimals) {
        this.maxIntegerDigits = maxIntegerDigits;
        this.decimals = decimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) {
            return;
        }
        String text = s.toString();
        String fixed = format(text);
        if (!fixed.equals(text)) {
            editing = true;
            s.replace(0, s.length(), fixed);
            editing = false;
        }
    }

    /**
     * With 6 integer and 2 decimal digits, "007.1.25" gives int "007" and decimals "12": the
     * second dot is skipped and "5" is over the cap. The result is "7.12". With decimals 0 every
     * dot is dropped and later digits join the integer part, so "12.34" becomes "1234".
     */
    String format(String text) {
        StringBuilder intPart = new StringBuilder();
        StringBuilder decPart = new StringBuilder();
        boolean hasDot = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.') {
                //只保留第一个小数点
                if (!hasDot && decimals > 0) {
                    hasDot = true;
                }
            } else if (c >= '0' && c <= '9') {
                if (hasDot) {
                    if (decPart.length() < decimals) {
                        decPart.append(c);
                    }
                } else {
                    intPart.append(c);
                }
            }
        }
        //去掉多余的前导0
        while (intPart.length() > 1 && intPart.charAt(0) == '0') {
            intPart.deleteCharAt(0);
        }
        if (maxIntegerDigits >= 0 && intPart.length() > maxIntegerDigits) {
            intPart.setLength(maxIntegerDigits);
        }
        //以小数点开头时补0
        if (hasDot && intPart.length() == 0) {
            intPart.append('0');
        }
        return hasDot ? intPart + "." + decPart : intPart.toString();
    }
}
