package com.draviria.ads;

import android.content.Context;

/**
 * Banner ad: hosts a BannerContentView, or a SquareContentView for the square layout.
 */
public class BannerView extends AdView {

	public BannerView(Context context, boolean square) {
		super(context);
		// The square layout changes only the content view; the hosting view stays the same.
		if(square){
			setContentView(new SquareContentView(context, this));
		}else{
			setContentView(new BannerContentView(context, this));
		}
	}
}
