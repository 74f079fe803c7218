package com.valtevio.car;

import android.support.v4.app.FragmentActivity;

/**
 * Adds nothing to FragmentActivity, so it behaves exactly as its base class.
 */
public class Main extends FragmentActivity{
	
	 
}
