/*
 * Builds the account screen from values cached in SharedPrefManager and wires three tappable rows
 * to actions. onCreateView inflates the layout, creates the preference manager and binds the
 * views, then fills in the photo, name and position once. Later changes to the stored values
 * appear only when the view is recreated. The rows open the update-data screen, open the app's
 * store listing, or log out by clearing the stored login flag, starting LoginActivity and
 * finishing the host activity.
 */
package com.elnevik.absensi.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.elnevik.absensi.R;
import com.elnevik.absensi.activity.LoginActivity;
import com.elnevik.absensi.activity.UpdateDataActivity;
import com.elnevik.absensi.sharedpref.SharedPrefManager;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountFragment extends Fragment {

    /**
     * Identifier appended to both the store URI and its web fallback, so both open the same
     * listing.
     */
    final String appPackageName = "com.elnevik.absensi";
    SharedPrefManager sharedPrefManager;
    private TextView tvNama,tvPosisi;
    private CircleImageView ciUser;
    private ConstraintLayout clUpdate,clFeed,clOut;
    /**
     * The framework rebuilds fragments through this public no-argument constructor, so it must
     * stay.
     */
    public AccountFragment() {


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_account, container, false);
        sharedPrefManager = new SharedPrefManager(getContext());


        tvNama = view.findViewById(R.id.tv_nama);
        tvPosisi = view.findViewById(R.id.tv_jabatan);
        ciUser = view.findViewById(R.id.circleImageView);
        clUpdate = view.findViewById(R.id.cl_update);
        clOut = view.findViewById(R.id.cl_out);
        clFeed = view.findViewById(R.id.cl_feed);


        // Picasso loads the stored photo URL asynchronously and sets it on ciUser when it arrives.
        Picasso.get().load(sharedPrefManager.getSpFoto()).into(ciUser);
        tvNama.setText(sharedPrefManager.getSpNama());
        tvPosisi.setText(sharedPrefManager.getSpPosisi());


        clUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), UpdateDataActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        clFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market URI needs an app that handles it. When none exists, startActivity
                    // throws ActivityNotFoundException and the catch opens the web page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        clOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is written first, so the stored state already says logged out when
                // LoginActivity starts. Finishing the host afterwards drops it from the back
                // stack.
                sharedPrefManager.saveSPBoolean(SharedPrefManager.SP_SUDAH_LOGIN,false);
                startActivity(new Intent(getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                getActivity().finish();
            }
        });
        return view;
    }
}
