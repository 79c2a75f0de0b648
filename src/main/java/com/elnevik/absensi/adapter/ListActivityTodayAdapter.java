/*
 * Shows a compact list of DataActivities records as item_today_activity rows holding only the
 * start time and the activity name. Tapping a row opens DetailActivity with that record. The
 * standard RecyclerView cycle drives the adapter: inflate a holder, bind each position, and count
 * from the list given to the constructor.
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
import com.elnevik.absensi.model.DataActivities;

import java.util.List;

public class ListActivityTodayAdapter extends RecyclerView.Adapter<ListActivityTodayAdapter.ListViewHolder>{

    private List<DataActivities> dataTodayActivities;
    private Context context;

    public ListActivityTodayAdapter(List<DataActivities> dataTodayActivities, Context context) {
        this.dataTodayActivities = dataTodayActivities;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_activity, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // Unlike ListActivityAllAdapter, this adapter formats no date and shows no description;
        // only two text fields are bound.
        final DataActivities data = dataTodayActivities.get(position);
        holder.tvStartTime.setText(data.getStartTime());
        holder.tvActName.setText(data.getActName());

        // The listener is set again on each bind, so a recycled row always carries the data for
        // its current position.
        holder.itemView.setOnClickListener(v -> {
            Intent i = new Intent(context, DetailActivity.class);
            i.putExtra(DetailActivity.EXTRA_DETAIL, data);
            // The origin value "Today" separates these launches from the "Activity" tag sent by
            // the full activity list.
            i.putExtra(DetailActivity.EXTRA_ASAL, "Today");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The NEW_TASK flag set above lets this call work even when context is not an
            // Activity.
            context.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return dataTodayActivities.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder{
        private TextView tvStartTime, tvActName;

        public ListViewHolder(View itemView) {
            super(itemView);
            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            tvActName = itemView.findViewById(R.id.tv_act_name);
        }
    }
}
