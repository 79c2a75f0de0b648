/*
 * Shows every DataActivities record as an item_activity row with a formatted date, start time,
 * activity name and description, and opens DetailActivity for the tapped record. Creation, binding
 * and counting follow the usual RecyclerView adapter cycle over the list passed to the
 * constructor. The stored Context is used both to build the Intent and to start the activity.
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
import com.elnevik.absensi.activity.DetailActivity;
import com.elnevik.absensi.method.DateChange;
import com.elnevik.absensi.model.DataActivities;

import java.util.List;

public class ListActivityAllAdapter extends RecyclerView.Adapter<ListActivityAllAdapter.ListViewHolder>{

    private List<DataActivities> dataActivities;
    private Context context;

    public ListActivityAllAdapter(List<DataActivities> dataActivities, Context context) {
        this.dataActivities = dataActivities;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        DateChange dateChange = new DateChange();
        final DataActivities data = dataActivities.get(position);
        // The holder maps tvDate to R.id.tv_alasan and tvActName to R.id.tv_tgl, so each value
        // lands in whichever view those ids name in item_activity.
        holder.tvDate.setText(dateChange.changeFormatDate(data.getDateAct()));
        holder.tvStartTime.setText(data.getStartTime());
        holder.tvActName.setText(data.getActName());
        holder.tvDesc.setText(data.getDescAct());

        // The listener is replaced on every bind and captures this position's data, so a recycled
        // row opens the record it currently shows, not the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            Intent i = new Intent(context, DetailActivity.class);
            i.putExtra(DetailActivity.EXTRA_DETAIL, data);
            // The origin tag "Activity" separates these launches from the "Today" tag that
            // ListActivityTodayAdapter sends to the same DetailActivity.
            i.putExtra(DetailActivity.EXTRA_ASAL, "Activity");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored context is not an
            // Activity, such as an application context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return dataActivities.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder{
        private TextView tvStartTime, tvActName, tvDate, tvDesc;

        public ListViewHolder(View itemView) {
            super(itemView);
            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            tvActName = itemView.findViewById(R.id.tv_tgl);
            tvDate = itemView.findViewById(R.id.tv_alasan);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
