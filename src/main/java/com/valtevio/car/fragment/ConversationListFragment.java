/*
 * An empty Fragment subclass; it declares no members and keeps all of Fragment's default
 * behaviour.
 */
package com.valtevio.car.fragment;

import androidx.fragment.app.Fragment;

public class ConversationListFragment extends Fragment {
}
