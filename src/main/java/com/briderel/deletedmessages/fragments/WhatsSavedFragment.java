/*
 * Shows the images returned by FileHelper.getSavedImages in a two-column grid, or a no-media
 * message when there are none. onCreateView inflates the layout and calls init, which does the
 * lookup, the grid setup and the adapter choice in one pass.
 */
package com.briderel.deletedmessages.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.activities.WhatsAppController;
import com.briderel.deletedmessages.statussaver.classes.FileHelper;
import com.briderel.deletedmessages.statussaver.models.ImageModel;
import com.briderel.deletedmessages.whatsadapters.WhatsStatusSaved_Adapter;

import java.util.ArrayList;

public class WhatsSavedFragment extends Fragment {
    WhatsStatusSaved_Adapter adapter;
    RecyclerView images_recycler_view;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<ImageModel> whatsapp_arr;
    TextView msg_no_media_text_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whats_saved, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        // Passes the label "Saved Status" to WhatsAppController.fireBaseAnalytics each time the
        // view is created.
        WhatsAppController.fireBaseAnalytics(getActivity(), "Saved Status");
        msg_no_media_text_view = view.findViewById(R.id.msg_no_media_text_view);
        whatsapp_arr = new ArrayList<>();

        images_recycler_view  = view.findViewById(R.id.images_recycler_view);
        // The grid has two columns, so items fill left to right, two per row.
        layoutManager = new GridLayoutManager(getContext(), 2);
        images_recycler_view.setLayoutManager(layoutManager);
        images_recycler_view.setItemAnimator(new DefaultItemAnimator());
        // FileHelper gets the application context from FacebookSdk rather than this fragment's
        // context.
        FileHelper fileHelper = new FileHelper(FacebookSdk.getApplicationContext());
        whatsapp_arr.addAll(fileHelper.getSavedImages());

        // For an empty result, only the message view is made visible and no adapter is attached,
        // so the adapter field stays null.
        if(whatsapp_arr.size() == 0) {
            msg_no_media_text_view.setVisibility(View.VISIBLE);
        } else {
            adapter = new WhatsStatusSaved_Adapter(getContext(), whatsapp_arr);
            images_recycler_view.setAdapter(adapter);
        }
    }
}
