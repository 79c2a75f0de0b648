/*
 * Shows DataTask records as item_task rows with the entry date, title, status and detail, and
 * colours the status text by its value. Tapping a row opens DetailTaskActivity with the task and
 * the origin tag "Today". The binding and colour rules match ListAllTaskAdapter line for line;
 * only the layout and the origin tag differ.
 */
package com.elnevik.absensi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.absensi.R;
import com.elnevik.absensi.activity.DetailTaskActivity;
import com.elnevik.absensi.method.DateChange;
import com.elnevik.absensi.model.DataTask;

import java.util.List;

public class ListTaskAdapter extends RecyclerView.Adapter<ListTaskAdapter.ListViewHolder>{

    private List<DataTask> dataTasks;
    private Context context;

    public ListTaskAdapter(List<DataTask> dataTasks, Context context) {
        this.dataTasks = dataTasks;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        DateChange dateChange = new DateChange();
        final DataTask data = dataTasks.get(position);
        // The status is fetched once for both the label and the colour checks, and a null value
        // would fail at the first equalsIgnoreCase.
        String status = data.getStatusTask();
        holder.tvTaskDate.setText(dateChange.changeFormatDate(data.getTglMasuk()));
        holder.tvJudul.setText(data.getJudulTask());
        holder.tvStatus.setText(status);
        holder.tvDesc.setText(data.getDetailTask());

        // Case-insensitive matching maps "Pending" to yellow, "Proses" to blue and "Selesai" to
        // green, while other values leave the current colour in place.
        if (status.equalsIgnoreCase("Pending")){
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorYellow));

        }else if (status.equalsIgnoreCase("Proses")){
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorBlue));
        }else if (status.equalsIgnoreCase("Selesai")){
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorGreen));
        }

        // The listener is replaced on every bind so that it opens the task now bound to this row.
        holder.itemView.setOnClickListener(v -> {
            Intent i = new Intent(context, DetailTaskActivity.class);
            i.putExtra(DetailTaskActivity.EXTRA_DETAIL_TASK, data);
            // "Today" is the tag this list sends, in contrast to "All" from ListAllTaskAdapter.
            i.putExtra(DetailTaskActivity.EXTRA_ASAL, "Today");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return dataTasks.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTaskDate, tvJudul, tvStatus, tvDesc;

        public ListViewHolder(View itemView) {
            super(itemView);
            tvJudul = itemView.findViewById(R.id.tv_judul);
            tvTaskDate = itemView.findViewById(R.id.tv_tgl_masuk);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvDesc = itemView.findViewById(R.id.tv_des);
        }
    }
}
