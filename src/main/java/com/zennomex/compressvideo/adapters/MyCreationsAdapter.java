/*
 * Binds a list of saved video files to rows showing the name, modification time, size and a Glide
 * thumbnail. Tapping a row opens CompressVideoActivity with the file's path and a "my_creations"
 * marker, and the share and delete icons act on the same file. The adapter keeps the caller's list
 * instance, so a delete here also removes the file from that list. An emptied list makes the
 * hosting MyCreationsActivity switch to its empty state.
 */
package com.zennomex.compressvideo.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zennomex.compressvideo.R;
import com.zennomex.compressvideo.Utils.storage.FilePath;
import com.zennomex.compressvideo.Utils.ui.AppFeedbackAndShareUtils;
import com.zennomex.compressvideo.activities.CompressVideoActivity;
import com.zennomex.compressvideo.activities.MyCreationsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCreationsAdapter extends RecyclerView.Adapter<MyCreationsAdapter.RecyclerViewHolders> {

    private Context context;
    public ArrayList<File> myCreations;
    private static final String TAG = "MyCreationsAdapter";

    public MyCreationsAdapter(Context context, List<File> myCreations) {
        this.context = context;
        // A cast, not a copy: the adapter and the caller share this list, and the caller must pass
        // an ArrayList.
        this.myCreations = (ArrayList<File>) myCreations;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_creations,
                null);
        return new RecyclerViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, final int position) {
        holder.fileName.setText(myCreations.get(position).getName());
        String fileSize = FilePath.getFileSize(myCreations.get(position));
        // Day, short month name, year and 12-hour time with AM/PM; the US locale fixes the month
        // and marker text regardless of device language.
        SimpleDateFormat formatter = new SimpleDateFormat("d-MMM-yyyy hh:mm:ss a", Locale.US);
        Date date = new Date(myCreations.get(position).lastModified());
        // Two lines: the timestamp, then the size string from FilePath.
        holder.fileDesc.setText(formatter.format(date) +"\n"+fileSize);
        // Glide loads the thumbnail straight from the video file's path.
        Glide.with(context).load(myCreations.get(position).getPath()).into(holder.thumbnail);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CompressVideoActivity.class);
                intent.putExtra("path", myCreations.get(position).getPath());
                intent.putExtra("context", "my_creations");
                context.startActivity(intent);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(myCreations.get(position).getPath());
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; notifyDataSetChanged after a delete
                // rebinds every row, so the captured positions match the shortened list again.
                deleteVideo(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return myCreations.size();
    }

    private void deleteVideo(int position) {
        String filePath = myCreations.get(position).getPath();
        // The list entry is dropped only when the file on disk was actually deleted; a failed
        // delete leaves both unchanged and shows no message.
        if (new File(filePath).delete()) {
            //Remove video from adapter
            myCreations.remove(position);
            notifyDataSetChanged();
            Toast.makeText(context, "File deleted successfully.", Toast.LENGTH_SHORT).show();
        }
        // Checked after either outcome; the context is cast to MyCreationsActivity, so the adapter
        // must be created with that activity as its context.
        if (myCreations!=null && myCreations.size()==0) {
            ((MyCreationsActivity) context).showEmptyList();
        }
    }

    private void shareVideo(String filePath){
        AppFeedbackAndShareUtils.shareVideo(context, filePath);
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder {
        private TextView fileName;
        private TextView fileDesc;
        private AppCompatImageView thumbnail;
        private ImageView share;
        private ImageView delete;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.tv_file_name);
            fileDesc = itemView.findViewById(R.id.tv_file_desc);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            share = itemView.findViewById(R.id.iv_share);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
