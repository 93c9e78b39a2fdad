/*
 * Fills a grid from status files and gives each cell a Save button. Binding decodes the file into
 * the cell's image and attaches a listener that copies the file byte for byte into
 * FileHelper.SAVED_FOLDER under external storage, where FileHelper.getSavedImages later lists it.
 * A toast reports success or failure.
 */
package com.briderel.deletedmessages.whatsadapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.statussaver.classes.FileHelper;
import com.briderel.deletedmessages.statussaver.models.ImageModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Grid of WhatsApp statuses; each cell's Save button copies its file into WhatsDeleted/StatusSaver.
 */
public class WhatsStatus_Adapter extends RecyclerView.Adapter<WhatsStatus_Adapter.ViewHolder> {

    private Context context;
    private ArrayList<ImageModel> list;

    public WhatsStatus_Adapter(Context context, ArrayList<ImageModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.status_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The listener below captures this file; rebinding a recycled holder sets a new listener
        // with its own file.
        final File file = list.get(position).getFile();
        holder.status_image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        holder.save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File folder = new File(Environment.getExternalStorageDirectory(), FileHelper.SAVED_FOLDER);
                // mkdirs creates any missing parent folders and returns false when the folder
                // already exists. Its result isn't needed: a real failure shows up when the output
                // stream can't be opened, and that goes to the catch.
                folder.mkdirs();
                try (FileChannel source = new FileInputStream(file).getChannel();
                     FileChannel target = new FileOutputStream(new File(folder, file.getName())).getChannel()) {
                    // try-with-resources closes both channels, even when the copy throws.
                    source.transferTo(0, source.size(), target);
                    Toast.makeText(context, R.string.status_saved, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(context, R.string.status_not_saved, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView status_image;
        Button save_button;

        ViewHolder(View view) {
            super(view);
            status_image = view.findViewById(R.id.status_image);
            save_button = view.findViewById(R.id.save_button);
        }
    }
}
