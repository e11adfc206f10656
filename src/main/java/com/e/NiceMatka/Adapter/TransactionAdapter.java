/*
 * Shows a list of TransactionModel rows in a RecyclerView. It inflates item_transaction per holder
 * and, on bind, copies five of the model's strings into the cached text views. The list is kept by
 * reference, so the owner's changes appear only after the adapter is notified. getItemCount reads
 * the list's current size each time.
 */
package com.e.NiceMatka.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.e.NiceMatka.Model.TransactionModel;
import com.e.NiceMatka.R;

import java.util.ArrayList;

/** A row per transaction: amount, type, notes, date and request number. */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
    Context context;
    ArrayList<TransactionModel> transactionModels;

    public TransactionAdapter(Context context, ArrayList<TransactionModel> transactionModels) {
        this.context = context;
        this.transactionModels = transactionModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_transaction, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TransactionModel model = transactionModels.get(position);
        // Amounts are shown as stored with a unit added, so "300" becomes "300 Points".
        holder.tvamount.setText(model.getAmount() + " Points");
        holder.tvtype.setText(model.getTransaction_type());
        // Both notes share one view, joined by a space: a transaction note "Sent" and a transfer
        // note "rent" read "Sent rent".
        holder.tvnote.setText(model.getTransaction_note() + " " + model.getTransfer_note());
        holder.tvdate.setText(model.getInsert_date());
        // The request number is shown exactly as the server sent it, for example "TX1000".
        holder.tvrequest.setText(model.getTx_request_number());
    }

    @Override
    public int getItemCount() {
        return transactionModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvamount, tvtype, tvnote, tvdate, tvrequest;

        ViewHolder(View view) {
            super(view);
            tvamount = view.findViewById(R.id.tvamount);
            tvtype = view.findViewById(R.id.tvtype);
            tvnote = view.findViewById(R.id.tvnote);
            tvdate = view.findViewById(R.id.tvdate);
            tvrequest = view.findViewById(R.id.tvrequest);
        }
    }
}
