/*
 * Feeds a RecyclerView from a list of HomeRunningModel. onCreateViewHolder inflates item_game once
 * per recycled row, the ViewHolder caches its text views, and onBindViewHolder copies one model
 * into them by position. The list is held by reference, so the caller owns it and must notify the
 * adapter after changing it.
 */
package com.e.NiceMatka.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.e.NiceMatka.Model.HomeRunningModel;
import com.e.NiceMatka.R;

import java.util.ArrayList;

/** A row per game: name, open and close time, and the server's msg. */
public class RunningGameAdapter extends RecyclerView.Adapter<RunningGameAdapter.ViewHolder> {
    Context context;
    ArrayList<HomeRunningModel> homeModel;

    public RunningGameAdapter(Context context, ArrayList<HomeRunningModel> homeModel, String type) {
        this.context = context;
        this.homeModel = homeModel;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeRunningModel model = homeModel.get(position);
        holder.tvname.setText(model.getGame_name());
        // A game opening at 10:00 AM and closing at 11:30 PM shows as "10:00 AM - 11:30 PM".
        holder.tvtime.setText(model.getOpen_time() + " - " + model.getClose_time());
        holder.tvmsg.setText(model.getMsg());
    }

    @Override
    public int getItemCount() {
        return homeModel.size();
    }

    /**
     * tvresult is looked up for every row, but within these adapters only DeclaredGameAdapter
     * fills it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvname, tvtime, tvmsg, tvresult;

        ViewHolder(View view) {
            super(view);
            tvname = view.findViewById(R.id.tvname);
            tvtime = view.findViewById(R.id.tvtime);
            tvmsg = view.findViewById(R.id.tvmsg);
            tvresult = view.findViewById(R.id.tvresult);
        }
    }
}
