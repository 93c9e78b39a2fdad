/*
 * Feeds a RecyclerView from a list of message rows, each inflated from message_row and filled with
 * its message, date and time; the sender's name and picture are not shown.
 */
package com.briderel.deletedmessages.whatsadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briderel.deletedmessages.Models.Deleted_User_Model;
import com.briderel.deletedmessages.R;

import java.util.ArrayList;

/**
 * One row per message of a sender.
 */
public class Show_Deleted_Messages extends RecyclerView.Adapter<Show_Deleted_Messages.ViewHolder> {

    private Context context;
    private ArrayList<Deleted_User_Model> list;

    public Show_Deleted_Messages(Context context, ArrayList<Deleted_User_Model> list) {
        this.context = context;
        this.list = list;
    }

    public void updateReceiptsList(ArrayList<Deleted_User_Model> list) {
        // The adapter keeps the caller's list by reference. Replacing it and calling
        // notifyDataSetChanged rebinds every visible row, for example after rows are deleted.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.message_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Deleted_User_Model message = list.get(position);
        holder.message.setText(message.getMessage());
        holder.date.setText(message.getDate());
        holder.time.setText(message.getTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so rebinding a recycled row makes no findViewById calls.
         */
        TextView message, date, time;

        ViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.message);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
        }
    }
}
