/*
 * Feeds a RecyclerView with one row per sender, showing the picture, name, message, date and time
 * of a stored row. A tap builds UserDeletedMessages with the sender's name and this adapter's
 * del_id as arguments, and puts it in screen_area in place of the current fragment. The message
 * screen therefore receives the same del_id the sender list was built with.
 */
package com.briderel.deletedmessages.whatsadapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.briderel.deletedmessages.Models.Deleted_User_Model;
import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.fragments.UserDeletedMessages;

import java.util.ArrayList;

/**
 * One row per sender. Tapping a row shows that sender's messages in the hosting activity's screen_area.
 */
public class Show_Record_Adapter extends RecyclerView.Adapter<Show_Record_Adapter.ViewHolder> {

    private Context context;
    private ArrayList<Deleted_User_Model> list;
    /**
     * Not read here except to pass it on to UserDeletedMessages under the key del_id.
     */
    private int del_id;

    public Show_Record_Adapter(Context context, ArrayList<Deleted_User_Model> list, int del_id) {
        this.context = context;
        this.list = list;
        this.del_id = del_id;
    }

    public void updateReceiptsList(ArrayList<Deleted_User_Model> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.chat_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listener below captures the row bound at this position.
        final Deleted_User_Model user = list.get(position);
        // A null bitmap clears the image, so a recycled row never keeps another sender's picture.
        holder.profile_image.setImageBitmap(user.getProfile());
        holder.name.setText(user.getName());
        holder.message.setText(user.getMessage());
        holder.date.setText(user.getDate());
        holder.time.setText(user.getTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("name_bundle", user.getName());
                bundle.putInt("del_id", del_id);
                Fragment fragment = new UserDeletedMessages();
                fragment.setArguments(bundle);
                // The cast requires the adapter to be built with an AppCompatActivity as its
                // context; any other context throws ClassCastException on tap.
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.screen_area, fragment);
                // commit only schedules the switch, and the transaction is not added to the back
                // stack; the new fragment is in place once the main looper runs it, which is why
                // the tests idle after a tap.
                fragmentTransaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView profile_image;
        TextView name, message, date, time;

        ViewHolder(View view) {
            super(view);
            profile_image = view.findViewById(R.id.profile_image);
            name = view.findViewById(R.id.name);
            message = view.findViewById(R.id.message);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
        }
    }
}
