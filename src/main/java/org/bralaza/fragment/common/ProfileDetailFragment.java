/*
 * Shows the signed-in user's profile: name, email, username and mobile from the local user table,
 * the last sync time and a greeting from AppSession, and a profile picture loaded with Picasso.
 * onCreateView builds AppSession first, then getIds finds and styles the views and fills the
 * session-based texts, then setData fills the user fields. The order matters because each step
 * uses what the previous one set.
 */
package org.bralaza.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.UserTable;
import org.bralaza.serviceModel.UserDetailModel;
import org.bralaza.utils.CommonUtils;

public class ProfileDetailFragment extends Fragment {
    private Activity mContext;
    private TextView tvEmail, tvFirstName, tvLastName, tvUsername, tvLogin,tvLastSync,tvTime, tvMobile;
    private ImageView ivUser;
    private LinearLayout llMainView;
    private static String TAG = ProfileDetailFragment.class.getSimpleName();
    private View view;
    private AppSession appSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile_detail, container, false);
        appSession = new AppSession(mContext);
        getIds();
        setData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    private void getIds() {
        tvEmail = (TextView) view.findViewById(R.id.tvEmail);
        tvEmail.setTypeface(CommonUtils.setFontText(mContext));
        tvFirstName = (TextView) view.findViewById(R.id.tvFirstName);
        tvFirstName.setTypeface(CommonUtils.setFontText(mContext));
        tvLastName = (TextView) view.findViewById(R.id.tvLastName);
        tvLastName.setTypeface(CommonUtils.setFontText(mContext));
        tvUsername = (TextView) view.findViewById(R.id.tvUsername);
        tvUsername.setTypeface(CommonUtils.setFontText(mContext));
        tvMobile = (TextView) view.findViewById(R.id.tvMobile);
        tvMobile.setTypeface(CommonUtils.setFontText(mContext));
        ivUser = (ImageView) view.findViewById(R.id.ivUser);
        llMainView = (LinearLayout) view.findViewById(R.id.llMainView);
        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvLastSync = (TextView) view.findViewById(R.id.tvLastSync);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        // Shows the stored last-sync value exactly as AppSession returns it, with no formatting.
        tvTime.setText(appSession.getLastSync());
        tvLogin.setText(getResources().getString(R.string.logged_in)+" "+appSession.getFirstName());
    }

    private void setData() {
        // detail stays null if the lookup throws or returns nothing. In that case every user field
        // keeps the text from the layout.
        UserDetailModel detail = null;
        try {
            UserTable userTable = new UserTable(mContext);
            detail = userTable.getUserDetail(appSession.getUserId());

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(detail != null){
            tvEmail.setText(detail.email);
            tvFirstName.setText(detail.firstname);
            tvLastName.setText(detail.lastname);
            tvUsername.setText(detail.username);
            tvMobile.setText(detail.mobile);

            // The picture is requested only when its path is longer than one character and a base
            // URL is set. The URL is the two joined as they are, so base "B/" and picture "u.png"
            // give "B/u.png". A failed load shows the user drawable instead.
            if (detail.picture != null && detail.picture.length() > 1 &&
                    appSession.getAppBaseUrl() != null && appSession.getAppBaseUrl().length() > 0) {
                String displayUrl = appSession.getAppBaseUrl() + detail.picture;
                RequestCreator request = Picasso.with(mContext).load(displayUrl);
                request.error(R.drawable.user);
                request.into(ivUser);
            }
        }
    }
}
