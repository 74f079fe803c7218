/*
 * Declares an activity that adds nothing to the fragment-capable base activity.
 */
package com.valtevio.car;

import androidx.fragment.app.FragmentActivity;

public class Main extends FragmentActivity{
	
	 
}
