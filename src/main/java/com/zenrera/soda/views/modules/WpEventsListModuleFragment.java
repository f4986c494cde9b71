/*
 * Fragment module that inflates an events-list layout and hides the footer image it inherits from
 * BaseModuleFragment when the layout has one. Snackbar requests are ignored and onBack returns
 * false.
 */
package com.zenrera.soda.views.modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrera.soda.R;

public class WpEventsListModuleFragment extends BaseModuleFragment {


    public WpEventsListModuleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_wp_events_list_module, container, false);


        mFooterView = (ImageView) view.findViewById(R.id.footer);

        // findViewById returns null when the layout has no footer id, so the check keeps inflation
        // from failing on such layouts.
        if (mFooterView!=null) {
                mFooterView.setVisibility(View.GONE);
        }



        return view;
    }

    @Override
    public void displaySnackbar(String txtMsg) {

    }

    @Override
    public boolean onBack() {
        return false;
    }

}
