/*
 * Recomputes the purchase screen after each edit of the amount text. It parses the amount, clamps
 * it to maxAmount, and derives the payable amount after couponDiscount and the expected savings.
 * It then updates both labels, unchecks coupons the new amount no longer reaches and calls
 * refreshPayAmount. All state is read from and written to fields of the BuyActivity it holds.
 */
package com.jm.jm.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;

class BuyAmountWatcher implements TextWatcher {
    final BuyActivity activity;

    BuyAmountWatcher(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text shows 0.00 in both labels and returns before payableAmount, the coupon loop
        // and refreshPayAmount are touched, so payableAmount keeps its previous value.
        if (s.length() == 0) {
            activity.purchaseAmount = 0;
            activity.savingsText.setText(String.format("%.2f元", (double) activity.purchaseAmount));
            activity.payableText.setText(String.format("%.2f元", (double) activity.purchaseAmount));
            return;
        }

        // Amounts above Integer.MAX_VALUE are taken as Integer.MAX_VALUE, which the check below
        // clamps to maxAmount. Non-numeric text still throws NumberFormatException.
        int purchaseAmount = new BigInteger(s.toString()).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
        // An amount equal to the stored one skips all recalculation, so rewriting the same text
        // causes no second pass.
        if (activity.purchaseAmount == purchaseAmount) {
            return;
        }

        activity.purchaseAmount = purchaseAmount;
        // Above the maximum, the field is rewritten with maxAmount and the cursor is moved to the
        // end; with maxAmount 50000, typing 60000 leaves 50000.
        if (activity.purchaseAmount > activity.maxAmount) {
            activity.purchaseAmount = activity.maxAmount;
            activity.amountEdit.setText(String.format("%d", activity.purchaseAmount));
            activity.amountEdit.setSelection(activity.amountEdit.getText().length());
        }

        // With an amount of 1000 and a couponDiscount of 50 this gives 950; a discount larger than
        // the amount floors the result at 0.
        activity.payableAmount = activity.purchaseAmount - activity.couponDiscount;
        if (activity.payableAmount < 0) {
            activity.payableAmount = 0.0;
        }

        // amount × annualRate / 100 / 365 × termDays; 10000, 5.0 and 30 give 41.0958, shown as
        // "41.10元".
        activity.savingsText.setText(String.format("%.2f元", activity.purchaseAmount * activity.annualRate / 100.0 / 365.0 * activity.termDays));
        activity.payableText.setText(String.format("%.2f元", activity.payableAmount));

        // Uncheck coupons whose minimum amount is no longer reached
        // coupons stays null until the coupon list answer arrives
        for (int i = 0; activity.coupons != null && i < activity.coupons.size(); i++) {
            JSONObject item = activity.coupons.getJSONObject(i);
            if (activity.purchaseAmount < item.getIntValue("sytj")) {
                item.put("checked", false);
            }
        }
        activity.refreshPayAmount();
    }
}
