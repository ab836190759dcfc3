/*
 * Caches a coupon row's three text views so that reused rows skip findViewById; it is stored under
 * tag_1.
 */
package com.jm.jm.adapter;

import android.widget.TextView;

public final class CouponViewHolder {
 
	public TextView titleText;
	public TextView statusText;
	public TextView expiryText;

	final CouponAdapter adapter;
 
    public CouponViewHolder(CouponAdapter adapter) {
    	this.adapter = adapter;
    }
}
