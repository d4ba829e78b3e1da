/*
 * Row source for the coupon list, reading either refunded or regular coupons from the editor
 * depending on the screen's couponSource.
 */
package com.lanretec.appeditor;

import com.lanretec.framework.ui.layout.LayoutRow;
import com.lanretec.framework.ui.layout.LayoutRowSource;

import java.util.Vector;

class CouponListAdapter implements LayoutRowSource
{
	final EditorScreen screen;
	
	LayoutRow row;
	
	CouponListAdapter(EditorScreen screen)
	{
		this.screen = screen;
		
		// One row object is reused for every index, so each returned row must be used before the
		// next one is requested.
		this.row = new LayoutRow(new String[1], new String[1]);
	}

	@Override
	public LayoutRow getRow(int idx)
	{
		Vector source = this.screen.couponSource.showRefunds() ? this.screen.editor.refundedCoupons() : this.screen.editor.coupons();
		CachedEntry coupon = (CachedEntry) source.elementAt(idx);
		
		// The image is loaded through the screen's photo cache, keyed by idx; status 4 gets the
		// refunded text and every other status gets no text.
		this.row.images[0] = AppContext.getInstance().loadImage(coupon.getImageUrl(), "loading_photo", this.screen.photoCache, idx);
		this.row.texts[0] = (coupon.getStatus() == 4) ? "!TXT_COUPONINFO_REFUNDED" : null;
		
		return this.row;
	}

	@Override
	public int getCount()
	{
		// Without a couponSource the list reports zero rows.
		if (this.screen.couponSource != null)
		{
			Vector source = this.screen.couponSource.showRefunds() ? this.screen.editor.refundedCoupons() : this.screen.editor.coupons();
			
			return source.size();
		}
		else
		{
			return 0;
		}
	}

}
