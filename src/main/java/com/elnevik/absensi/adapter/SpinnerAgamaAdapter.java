/*
 * Feeds DataAgama entries to a Spinner through BaseAdapter, drawing each entry as a spinner_agama
 * view that shows the entry's name. getCount follows the list's size, and getView builds the row
 * for each index.
 */
package com.elnevik.absensi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnevik.absensi.R;
import com.elnevik.absensi.model.DataAgama;

import java.util.List;

public class SpinnerAgamaAdapter extends BaseAdapter {
    private List<DataAgama> dataAgama;
    Context context;
    LayoutInflater inflater;

    public SpinnerAgamaAdapter(List<DataAgama> dataAgama, Context context) {
        this.dataAgama = dataAgama;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataAgama.size();
    }

    @Override
    public Object getItem(int i) {
        // This always returns null, and getItemId below always returns 0, so callers must index
        // the list themselves to find the selected entry.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call, and the convertView passed in is ignored;
        // because the root is null, the layout params of spinner_agama's root are not applied.
        view = inflater.inflate(R.layout.spinner_agama,null);
        TextView namaAgama = view.findViewById(R.id.tv_agama);
        // Index i comes from the spinner and must be below getCount, so it stays within dataAgama.
        namaAgama.setText(dataAgama.get(i).getNamaAgama());
        return view;
    }
}
