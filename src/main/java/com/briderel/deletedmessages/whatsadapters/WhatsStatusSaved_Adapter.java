/*
 * Fills a RecyclerView grid from ImageModel files and decodes each file into its cell's ImageView
 * when the cell is bound; cells have no click handling.
 */
package com.briderel.deletedmessages.whatsadapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.statussaver.models.ImageModel;

import java.util.ArrayList;

/**
 * Grid of the statuses saved in WhatsDeleted/StatusSaver.
 */
public class WhatsStatusSaved_Adapter extends RecyclerView.Adapter<WhatsStatusSaved_Adapter.ViewHolder> {

    private Context context;
    private ArrayList<ImageModel> list;

    public WhatsStatusSaved_Adapter(Context context, ArrayList<ImageModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires saved_cell's root view to be an ImageView, and the holder then uses
        // that view directly.
        return new ViewHolder((ImageView) LayoutInflater.from(context).inflate(R.layout.saved_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // decodeFile reads the whole image at full size on each bind and returns null for a file
        // it can't decode, which leaves the cell empty.
        holder.status_image.setImageBitmap(BitmapFactory.decodeFile(list.get(position).getFile().getPath()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView status_image;

        ViewHolder(ImageView view) {
            super(view);
            status_image = view;
        }
    }
}
