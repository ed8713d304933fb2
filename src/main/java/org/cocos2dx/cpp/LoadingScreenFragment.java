/*
 * Supplies a support-library fragment whose view is the loading screen layout, built from that
 * layout resource.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.jamms.noel.R;

public class LoadingScreenFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; root only supplies
        // layout parameters.
        return inflater.inflate(R.layout.fragment_loading_screen, root, false);
    }
}
