/*
 * Shows DataIzin records as item_izin rows with a formatted date, the reason, the status and the
 * description, and colours the status by its value. Rows have no click handler, so this list is
 * display-only. The adapter follows the usual RecyclerView cycle over the list passed to the
 * constructor, and it uses the stored Context only to resolve colours.
 */
package com.elnevik.absensi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.absensi.R;
import com.elnevik.absensi.method.DateChange;
import com.elnevik.absensi.model.DataIzin;

import java.util.List;

public class ListIzinAdapter extends RecyclerView.Adapter<ListIzinAdapter.ListViewHolder>{

    private List<DataIzin> dataIzin;
    private Context context;

    public ListIzinAdapter(List<DataIzin> dataIzin, Context context) {
        this.dataIzin = dataIzin;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_izin, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        DateChange dateChange = new DateChange();
        final DataIzin izin = dataIzin.get(position);
        // DataIzin uses underscore getters, getTgl_izin and getAlasan_izin, and the date goes
        // through DateChange before it is displayed.
        holder.tvTgl.setText(dateChange.changeFormatDate(izin.getTgl_izin()));
        holder.tvAlasan.setText(izin.getAlasan_izin());
        holder.tvStatus.setText(izin.getStatus());
        holder.tvDes.setText(izin.getDeskripsi());

        // getStatus is called again in each branch; matching ignores case, and "Diajukan" maps to
        // yellow, "Diterima" to green and "Ditolak" to red.
        if (izin.getStatus().equalsIgnoreCase("Diajukan")){
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorYellow));

        }else if (izin.getStatus().equalsIgnoreCase("Diterima")){
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorGreen));

        }else if (izin.getStatus().equalsIgnoreCase("Ditolak")){
            // An unmatched status keeps the colour left by the previous bind of this view.
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorRed));
        }
    }

    @Override
    public int getItemCount() {
        return dataIzin.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder{
        private TextView tvAlasan, tvTgl, tvStatus, tvDes;

        /**
         * Each holder finds its four text views once, by the ids tv_alasan, tv_tgl, tv_status and
         * tv_des.
         */
        public ListViewHolder(View itemView) {
            super(itemView);
            tvAlasan = itemView.findViewById(R.id.tv_alasan);
            tvTgl = itemView.findViewById(R.id.tv_tgl);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvDes = itemView.findViewById(R.id.tv_des);
        }
    }
}
