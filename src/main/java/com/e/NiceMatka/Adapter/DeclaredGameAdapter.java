/*
 * Binds the same row as RunningGameAdapter and then fills the result view from the model, so
 * declared rows differ from running ones only by that extra text.
 */
package com.e.NiceMatka.Adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.e.NiceMatka.Model.HomeRunningModel;

import java.util.ArrayList;

/** The running game row, with the declared result shown. */
public class DeclaredGameAdapter extends RunningGameAdapter {

    public DeclaredGameAdapter(Context context, ArrayList<HomeRunningModel> homeModel, String type) {
        super(context, homeModel, type);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.tvresult.setText(homeModel.get(position).getResult());
        // The base binding never touches tvresult's visibility, so it is set here on every bind.
        holder.tvresult.setVisibility(View.VISIBLE);
    }
}
