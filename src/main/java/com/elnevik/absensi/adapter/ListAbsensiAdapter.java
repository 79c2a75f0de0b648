/*
 * Shows a list of DataClock attendance records in a RecyclerView, one item_absen row per record,
 * with a reformatted date, the clock-in time and, when there is one, the clock-out time.
 * RecyclerView calls onCreateViewHolder to inflate a row and cache its views in a ListViewHolder.
 * It then calls onBindViewHolder for each position to fill that row, and getItemCount sets how
 * many positions exist. The adapter keeps a reference to the caller's list, so changes to that
 * list appear only after the adapter is notified.
 */
package com.elnevik.absensi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elnevik.absensi.R;
import com.elnevik.absensi.method.DateChange;
import com.elnevik.absensi.model.DataClock;

import java.util.List;

public class ListAbsensiAdapter extends RecyclerView.Adapter<ListAbsensiAdapter.ListViewHolder>{

    private List<DataClock> dataClock;
    private Context context;

    public ListAbsensiAdapter(List<DataClock> dataClock, Context context) {
        this.dataClock = dataClock;
        this.context = context;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets item_absen's layout params resolve against
        // the RecyclerView, while leaving the RecyclerView to attach the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_absen, parent, false);
        return new ListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        // A DateChange is created on each bind, and changeFormatDate turns the stored date string
        // into the displayed text.
        DateChange dateChange = new DateChange();
        final DataClock clock = dataClock.get(position);
        // getClockOut must not return null, because the check below calls equalsIgnoreCase on it.
        String clockOut = clock.getClockOut();
        holder.tvTgl.setText(dateChange.changeFormatDate(clock.getTglAbsen()));
        holder.tvClockIn.setText(clock.getClockIn());

        // "00:00:00" means the user has not clocked out yet
        if (clockOut.equalsIgnoreCase("00:00:00")){
            // Both branches set the visibility because rows are recycled: without the VISIBLE
            // branch, a row that last showed an open record would keep its clock-out area hidden.
            holder.clOut.setVisibility(View.GONE);
        }else {
            holder.clOut.setVisibility(View.VISIBLE);
            holder.tvClockOut.setText(clock.getClockOut());
        }
    }

    @Override
    public int getItemCount() {
        return dataClock.size();
    }

    /**
     * Looks up the row's views once, so that binding a recycled row needs no findViewById calls.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTgl, tvClockIn, tvClockOut;
        private ConstraintLayout clOut;

        public ListViewHolder(View itemView) {
            super(itemView);
            tvTgl = itemView.findViewById(R.id.tv_tgl);
            tvClockIn = itemView.findViewById(R.id.tv_clockin);
            tvClockOut = itemView.findViewById(R.id.tv_clockout);
            // clOut is the container with id constraintLayout that holds the clock-out display,
            // and it is the view whose visibility is toggled.
            clOut = itemView.findViewById(R.id.constraintLayout);
        }
    }
}
