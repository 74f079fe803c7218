// Stand-in for the andbase library (com.ab, app-modified fork): alert dialog button callbacks.
package com.ab.fragment;

/** Holds the button callbacks of the alert shown by {@link com.ab.util.AbDialogUtil#showAlertDialog}. */
public class AbAlertDialogFragment {

    public interface AbDialogOnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
