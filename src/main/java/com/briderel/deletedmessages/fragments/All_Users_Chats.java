/*
 * Fragment that lists saved chats in a RecyclerView: contacts with deleted messages when the
 * del_id argument is 1, otherwise one row per contact. The list is rebuilt from DatabaseAccess,
 * with open, query and close around each load, at creation, on each swipe, and whenever a
 * NOTIFICATION_LISTENER_INTENT broadcast arrives. Swiping a row either way asks to delete that
 * contact's chat. The menu item deletes everything and swaps in a fresh All Messages fragment, and
 * dialog buttons end by calling show_ads.
 */
package com.briderel.deletedmessages.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briderel.deletedmessages.Models.Deleted_User_Model;
import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.activities.WhatsAppController;
import com.briderel.deletedmessages.database.DatabaseAccess;
import com.briderel.deletedmessages.whatsadapters.Show_Record_Adapter;
import com.briderel.deletedmessages.whatsads.InterstitialAdSingleton;

import java.util.ArrayList;

public class All_Users_Chats extends Fragment {

    public RecyclerView.LayoutManager layoutManager;
    private LinearLayout nothingfound;
    private RecyclerView recyclerView;
    private ArrayList<Deleted_User_Model> user_arr;
    private Show_Record_Adapter adapter;
    private DatabaseAccess databaseAccess;
    private ArrayList<Deleted_User_Model> arr;
    private static boolean per;
    private NotificationReceiver nReceiver;

    private TextView notyet;
    private WhatsAppController controller;
    /**
     * 1 selects the deleted-messages view and any other value the all-messages view; initialize
     * reads it from the arguments.
     */
    int del_id;
    Bundle bundle;

    /**
     * Swipe-only callback: drag directions are 0, and both left and right swipes open the delete
     * dialog.
     */
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback
            (0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, int i) {
            // Rebuilds the list fresh from the database, using the same del_id choice as
            // initialize.
            user_arr = new ArrayList<>();
            databaseAccess = DatabaseAccess.getInstance(getContext());
            databaseAccess.open();
            // reload the same list the adapter shows so positions match
            if (del_id == 1) {
                user_arr.addAll(databaseAccess.getDeleted(1));
            } else {
                user_arr.addAll(databaseAccess.getDistinct());
            }
            databaseAccess.close();
            // The chat is read at the swipe: a message that arrives while the dialog is open
            // reloads the list and rebinds the rows, and the holder then has no position.
            final String name = user_arr.get(viewHolder.getPosition()).getName();
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
            alertDialogBuilder.setTitle("Delete Chat");
            alertDialogBuilder.setMessage("Are you sure you want to delete?");
            alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            databaseAccess = DatabaseAccess.getInstance(getContext());
                            databaseAccess.open();
                            boolean deleted = databaseAccess.Deleted_on_Swipe(name);
                            databaseAccess.close();
                            // A failed delete keeps the row, and resubmitting the list draws it again.
                            // The row is found by name, as a message may have reloaded the list.
                            if (deleted)
                                for (int j = user_arr.size() - 1; j >= 0; j--)
                                    if (user_arr.get(j).getName().equals(name))
                                        user_arr.remove(j);
                            adapter.updateReceiptsList(user_arr);

                            Log.e("name", "" + name);
                            // Each dialog choice counts toward an interstitial; see show_ads.
                            show_ads();
                        }
                    }
            );

            alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // cancel() runs the cancel listener below, which resubmits the list, so the
                    // swiped-away row is drawn again.
                    dialog.cancel();
                    show_ads();
                }
            });
            // No, back or a tap outside the dialog keeps the chat, so the row is drawn again.
            alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    adapter.updateReceiptsList(user_arr);
                }
            });
            alertDialogBuilder.show();
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }
    };

    /**
     * Sets up the views, swipe handling and first list load. It needs arguments holding del_id:
     * with no arguments, bundle is null and the getInt call throws.
     */
    public void initialize(View v) {
        WhatsAppController.fireBaseAnalytics(getActivity(), "All Users");
        user_arr = new ArrayList<>();
        bundle = this.getArguments();
        nothingfound = v.findViewById(R.id.no_found);
        notyet = v.findViewById(R.id.nothing_text);
        // The cast requires the application object to be WhatsAppController, whose onCreate has
        // already loaded faceContent.
        controller = (WhatsAppController) getActivity().getApplicationContext();
        notyet.setTypeface(controller.faceContent);
        // A missing key yields 0, which selects the all-messages view.
        del_id = bundle.getInt("del_id");
        recyclerView = v.findViewById(R.id.myRecycler);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Attaching the helper is what makes rows swipeable; simpleItemTouchCallback handles each
        // swipe.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        databaseAccess = DatabaseAccess.getInstance(getContext());
        databaseAccess.open();
        if (del_id == 1) {
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            toolbar.setTitle("Deleted Messages");
            user_arr.addAll(databaseAccess.getDeleted(1));
        } else {
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            toolbar.setTitle("All Messages");
            user_arr.addAll(databaseAccess.getDistinct());
        }
        databaseAccess.close();
        adapter = new Show_Record_Adapter(getContext(), user_arr, del_id);

        // With no rows, only the empty view shows and no adapter is attached; the broadcast
        // receiver attaches one later.
        if (user_arr.size() == 0) {
            nothingfound.setVisibility(View.VISIBLE);
        } else {
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
            recyclerView.setAdapter(adapter);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_users_chats, container, false);
        initialize(view);
        return view;
    }


    /**
     * Turns on the options menu and registers the broadcast receiver; registration errors are only
     * logged.
     */
    public void onViewCreated(View v, Bundle savedInstance) {
        super.onViewCreated(v, savedInstance);
        setHasOptionsMenu(true);
        // Replaces the list that initialize filled; the adapter was built with that earlier list
        // object.
        user_arr = new ArrayList<>();
        try {
            nReceiver = new NotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("NOTIFICATION_LISTENER_INTENT");
            // onDestroy unregisters it from the same context.
            getContext().registerReceiver(nReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated on the same context.
        getContext().unregisterReceiver(nReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_settings).setTitle("Delete All Chats");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Checks for emptiness with the per-contact list, whatever del_id this fragment shows.
            arr = new ArrayList<>();
            databaseAccess = DatabaseAccess.getInstance(getContext());
            databaseAccess.open();
            arr.addAll(databaseAccess.getDistinct());
            databaseAccess.close();
            if (arr.size() != 0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                alertDialogBuilder.setTitle("Delete Chats");
                alertDialogBuilder.setMessage("Are you sure you want to delete?");
                alertDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // getDistinct closed the database above, so it is opened again
                                // before delete_all.
                                databaseAccess.open();
                                databaseAccess.delete_all();
                                databaseAccess.close();
                                // Replaces this fragment in screen_area with a new All Messages
                                // one (del_id 0), which loads the now-empty table and shows its
                                // empty view.
                                bundle = new Bundle();
                                bundle.putInt("del_id", 0);
                                Fragment all_users = new All_Users_Chats();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                all_users.setArguments(bundle);
                                fragmentTransaction.replace(R.id.screen_area, all_users);
                                fragmentTransaction.commit();
                                show_ads();
                            }
                        }
                );

                alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel closes the dialog without touching the database.
                        dialog.cancel();
                        show_ads();
                    }
                });
                alertDialogBuilder.show();
            }
            else {
                Toast.makeText(getContext(), "No Chats to Delete", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the list from the database whenever a NOTIFICATION_LISTENER_INTENT broadcast
     * arrives, keeping the same del_id choice as initialize.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            int del = intent.getIntExtra("del", 0);
            String app = intent.getStringExtra("package");
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");
            byte[] byteArray = intent.getByteArrayExtra("icon");
            // Hidden first, and shown again below only if the reload finds no rows.
            nothingfound.setVisibility(View.GONE);
            user_arr = new ArrayList<>();
            databaseAccess = DatabaseAccess.getInstance(getContext());
            databaseAccess.open();
            if (del_id == 1) {
                user_arr.addAll(databaseAccess.getDeleted(1));
            } else {
                user_arr.addAll(databaseAccess.getDistinct());
            }
            databaseAccess.close();
            if (user_arr.size() == 0) {
                nothingfound.setVisibility(View.VISIBLE);
            }
            adapter.updateReceiptsList(user_arr);
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
            // Setting the adapter here covers the case where initialize found no rows and never
            // attached it.
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Shows the interstitial once the shared counter reaches 1. Starting from 0, one call makes it
     * 1, resets it to 0 and shows an ad, so each call shows one while nothing else changes adPos.
     */
    public void show_ads() {
        WhatsAppController.adPos++;
        if (WhatsAppController.adPos >= 1) {
            WhatsAppController.adPos = 0;
            InterstitialAdSingleton.getInstance(getContext()).showInterstitial();
        }
    }
}
