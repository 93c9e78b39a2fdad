/*
 * Shows one user's stored messages in a vertical RecyclerView and sets the activity toolbar title
 * to that user name. It reloads the list on each "NOTIFICATION_LISTENER_INTENT" broadcast and
 * offers a menu action that deletes the user's messages. init runs from onCreateView and prepares
 * the adapter, RecyclerView and query parameters that both the receiver and the delete path reuse.
 * onViewCreated enables the options menu and registers the receiver, and onDestroy unregisters it.
 * Confirming the delete dialog removes the rows for user_name and swaps the screen to
 * All_Users_Chats with del_id 0; both dialog buttons call show_ads.
 */
package com.briderel.deletedmessages.fragments;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briderel.deletedmessages.Models.Deleted_User_Model;
import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.activities.WhatsAppController;
import com.briderel.deletedmessages.database.DatabaseAccess;
import com.briderel.deletedmessages.whatsadapters.Show_Deleted_Messages;
import com.briderel.deletedmessages.whatsads.InterstitialAdSingleton;

import java.util.ArrayList;

public class UserDeletedMessages extends Fragment {

    private DatabaseAccess databaseAccess;
    public RecyclerView.LayoutManager layoutManager;
    private NotificationReceiver nReceiver;
    private RecyclerView recyclerView;
    private NotificationManager notifManager;
    private Show_Deleted_Messages adapter;
    private int del_id;

    private ArrayList<Deleted_User_Model> user_arr;
    private ArrayList<Deleted_User_Model> arr;
    private Bundle bundle;
    private String user_name;
    private Bitmap bmp;
    WhatsAppController appController;

    /**
     * Needs arguments with "name_bundle" and "del_id"; a missing del_id reads as 0 and selects
     * getUserInfo below.
     */
    public void init(View v) {
        // The cast requires the application object to be a WhatsAppController; the result is kept
        // in the appController field.
        appController = ((WhatsAppController) getContext().getApplicationContext());
        WhatsAppController.fireBaseAnalytics(getActivity(), "About Activity");

        user_arr = new ArrayList<>();
        bundle = getArguments();
        user_name = bundle.getString("name_bundle");
        del_id = bundle.getInt("del_id");

        // Looks the toolbar up in the host activity, not in this fragment's view, so the activity
        // layout must contain R.id.toolbar.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("" + user_name);

        recyclerView = v.findViewById(R.id.myRecycler);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        databaseAccess = DatabaseAccess.getInstance(getContext());

        databaseAccess.open();


        // A del_id of exactly 1 loads the deleted-message rows for the name; any other value loads
        // getUserInfo.
        if (del_id == 1) {
            user_arr.addAll(databaseAccess.getUserInfo_deleted(user_name, del_id));
        } else {
            user_arr.addAll(databaseAccess.getUserInfo(user_name));
        }
        databaseAccess.close();

        adapter = new Show_Deleted_Messages(getContext(), user_arr);


        recyclerView.setAdapter(adapter);


        recyclerView.getAdapter().notifyDataSetChanged(); //this might not be necessary
        // Scrolls to the last index, for example position 9 for 10 rows; an empty list yields -1.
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
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
        nReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("NOTIFICATION_LISTENER_INTENT");
        getActivity().registerReceiver(nReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(nReceiver);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only retitles an existing item. The menu must already hold R.id.action_settings, because
        // findItem returns null otherwise.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setTitle("Delete All Messages");

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_settings) {

            arr = new ArrayList<>();
            databaseAccess = DatabaseAccess.getInstance(getContext());
            databaseAccess.open();
            // getDistinct is loaded only to decide whether the confirmation dialog appears; the
            // rows deleted later are those for user_name.
            arr.addAll(databaseAccess.getDistinct());
            databaseAccess.close();

            // If getDistinct returns no rows, the user gets a toast and no dialog.
            if (arr.size() != 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

                // Setting Dialog Title
                alertDialog.setTitle("Delete Chats");

                // Setting Dialog Message
                alertDialog.setMessage("Are you sure you want to delete?");

                // Setting Positive "Yes" Button
                alertDialog.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The database was closed after getDistinct, so it is reopened on
                                // the same DatabaseAccess instance for the delete.
                                databaseAccess.open();

                                databaseAccess.Deleted_on_Swipe(user_name);

                                databaseAccess.close();

                                // Replaces the bundle field; del_id 0 is passed to All_Users_Chats
                                // as its argument.
                                bundle = new Bundle();

                                bundle.putInt("del_id", 0);

                                Fragment fragment = new All_Users_Chats();

                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                                fragment.setArguments(bundle);
                                // replace swaps this fragment out of R.id.screen_area, and the
                                // transaction is not added to the back stack.
                                fragmentTransaction.replace(R.id.screen_area, fragment);
                                fragmentTransaction.commit();
                                show_ads();
                            }
                        });

                // Setting Negative "NO" Button
                alertDialog.setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                show_ads();
                            }
                        });

                // Showing Alert Message
                alertDialog.show();
            } else {
                Toast.makeText(getContext(), "No Chats to Delete", Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the settings item as handled; every other item goes to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * adPos is a static counter in WhatsAppController that is incremented before the check. From 0
     * it becomes 1, passes the >= 1 test and is reset to 0, so while the counter is at 0 or above,
     * each call shows the interstitial.
     */
    public void show_ads() {
        WhatsAppController.adPos++;
        if(WhatsAppController.adPos >= 1) {
            WhatsAppController.adPos = 0;
            InterstitialAdSingleton.getInstance(getContext()).showInterstitial();

        }

    }

    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int deletedMessage = intent.getIntExtra("del", 0);
            String pack = intent.getStringExtra("package");
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");
            byte[] byteArray = intent.getByteArrayExtra("icon");
            // Cleared first, so a broadcast without an icon leaves bmp null instead of holding the
            // last bitmap.
            bmp = null;
            if (byteArray != null) {
                bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            }
            // The reload uses the same del_id and user_name branch as init, so the refreshed list
            // matches the original query. The new list reaches the adapter through
            // updateReceiptsList.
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
