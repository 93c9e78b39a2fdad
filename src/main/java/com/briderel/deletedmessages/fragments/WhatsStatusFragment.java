/*
 * Lists the images returned by FileHelper.getRecentImages in a two-column grid. The list is
 * rebuilt from scratch each time onCreateView runs initialization.
 */
package com.briderel.deletedmessages.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.activities.WhatsAppController;
import com.briderel.deletedmessages.statussaver.classes.FileHelper;
import com.briderel.deletedmessages.statussaver.models.ImageModel;
import com.briderel.deletedmessages.whatsadapters.WhatsStatus_Adapter;

import java.util.ArrayList;

public class WhatsStatusFragment extends Fragment {
    WhatsStatus_Adapter adapter;
    RecyclerView images_recycler_view;
    RecyclerView.LayoutManager layoutManager;
    ArrayList<ImageModel> whatsapp_arr;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whats_status, container, false);
        initialization(view);
        return view;
    }

    private void initialization(View view) {
        // Reports the label "Status" through WhatsAppController.fireBaseAnalytics on every view
        // creation.
        WhatsAppController.fireBaseAnalytics(getActivity(), "Status");

        whatsapp_arr = new ArrayList<>();

        images_recycler_view  = view.findViewById(R.id.images_recycler_view);
        layoutManager = new GridLayoutManager(getContext(), 2);
        images_recycler_view.setLayoutManager(layoutManager);
        images_recycler_view.setItemAnimator(new DefaultItemAnimator());
        // FileHelper receives FacebookSdk's application context, not the fragment's context.
        FileHelper fileHelper = new FileHelper(FacebookSdk.getApplicationContext());
        whatsapp_arr.addAll(fileHelper.getRecentImages());

        // The adapter is attached even when the list is empty; unlike WhatsSavedFragment, no
        // empty-state view is shown.
        adapter = new WhatsStatus_Adapter(getContext(), whatsapp_arr);
        images_recycler_view.setAdapter(adapter);
    }
}
