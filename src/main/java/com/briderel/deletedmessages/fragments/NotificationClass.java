/*
 * Shows one user's stored messages from DatabaseAccess in a vertical RecyclerView and reloads them
 * whenever a "NOTIFICATION_LISTENER_INTENT" broadcast arrives. onCreateView calls init, which
 * reads the user name and del_id from the arguments, runs the matching query and binds a
 * Show_Deleted_Messages adapter. onViewCreated then registers NotificationReceiver, which repeats
 * that query and pushes the new list into the same adapter. The receiver uses the adapter and
 * RecyclerView that init sets up, so init must run first. onDestroy unregisters the receiver.
 */
package com.briderel.deletedmessages.fragments;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briderel.deletedmessages.Models.Deleted_User_Model;
import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.database.DatabaseAccess;
import com.briderel.deletedmessages.whatsadapters.Show_Deleted_Messages;

import java.util.ArrayList;

public class NotificationClass extends Fragment {
    public RecyclerView.LayoutManager layoutManager;
    ArrayList<Deleted_User_Model> user_arr;
    private Bitmap bmp;
    private DatabaseAccess databaseAccess;
    private NotificationReceiver nReceiver;
    private RecyclerView recyclerView;
    private NotificationManager notifManager;
    private Show_Deleted_Messages adapter;
    private int del_id;
    private String user_name;

    /**
     * Needs an arguments bundle holding "name_bundle" and "del_id". It also sets the user_name and
     * del_id fields that the receiver reuses for every reload.
     */
    public void init(View v) {

        user_arr = new ArrayList<>();
        Bundle bundle = getArguments();
        user_name = bundle.getString("name_bundle");
        // A missing "del_id" key reads as 0, which selects the getUserInfo branch below.
        del_id = bundle.getInt("del_id");

        recyclerView = v.findViewById(R.id.myRecycler);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        databaseAccess = DatabaseAccess.getInstance(getContext());

        databaseAccess.open();


        // Only a del_id of exactly 1 queries the deleted-message rows; 0 or any other value loads
        // getUserInfo for the name.
        if (del_id == 1) {
            user_arr.addAll(databaseAccess.getUserInfo_deleted(user_name, del_id));
        } else {
            user_arr.addAll(databaseAccess.getUserInfo(user_name));
        }
        // The database is opened just for this query and closed again before the adapter is built.
        databaseAccess.close();

        adapter = new Show_Deleted_Messages(getContext(), user_arr);



        recyclerView.setAdapter(adapter);


        recyclerView.getAdapter().notifyDataSetChanged(); //this might not be necessary
        // Scrolls to the newest row, which is the last index: with 5 rows it scrolls to position
        // 4, and an empty list gives -1.
        recyclerView.getLayoutManager().scrollToPosition(user_arr.size() - 1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_users_chats, container, false);
        init(view);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        nReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFICATION_LISTENER_INTENT");
        getActivity().registerReceiver(nReceiver,filter);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(nReceiver);
    }
    /**
     * Inner class, so each broadcast reads the enclosing fragment's user_name, del_id, adapter and
     * recyclerView.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int deletedMessage = intent.getIntExtra("del",0);
            String pack = intent.getStringExtra("package");
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");
            byte[] byteArray = intent.getByteArrayExtra("icon");
            // Reset first, so a broadcast without an icon does not leave the previous bitmap in
            // bmp.
            bmp = null;
            if(byteArray != null) {
                bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            }
            // A new list is built and handed to updateReceiptsList; the list object the adapter
            // was created with is not modified here.
            user_arr = new ArrayList<>();
            databaseAccess = DatabaseAccess.getInstance(getContext());

            databaseAccess.open();


            if (del_id == 1) {
                user_arr.addAll(databaseAccess.getUserInfo_deleted(user_name, del_id));
            } else {
                user_arr.addAll(databaseAccess.getUserInfo(user_name));
            }
            databaseAccess.close();

            adapter.updateReceiptsList(user_arr);

             recyclerView.setAdapter(adapter);


            recyclerView.getAdapter().notifyDataSetChanged(); //this might not be necessary
            recyclerView.getLayoutManager().scrollToPosition(user_arr.size() - 1);
        }
    }

}
