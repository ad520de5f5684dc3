/*
 * Inflates the user-center layout, labels its two controls with localized text, and wires close to
 * dismiss and logout to the facade's logout followed by dismiss. The name is filled in later, when
 * AccountManager's user-info request answers. That request is fetched on the io scheduler and
 * delivered on the main thread.
 */
package com.tapsdk.bootstrap.account.usercenter;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tapsdk.bootstrap.R;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.AccountManager;
import com.tapsdk.bootstrap.utils.BootstrapLogger;
import com.tds.common.localize.LocalizeManager;
import com.tds.common.reactor.functions.Action1;
import com.tds.common.reactor.rxandroid.schedulers.AndroidSchedulers;
import com.tds.common.reactor.schedulers.Schedulers;

import java.util.Map;

/**
 * The user center: the current user's name from the server, a close control and a logout control.
 */
public class UserCenterDialogFragment extends DialogFragment {

    public static UserCenterDialogFragment newInstance() {
        return new UserCenterDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bootstrap_view_usercenter, container, false);
        // Final because the asynchronous callback below writes to it after onCreateView has
        // returned.
        final TextView userNameTextView = view.findViewById(R.id.userNameTextView);
        TextView closeWindowImageView = view.findViewById(R.id.closeWindowImageView);
        TextView logoutImageView = view.findViewById(R.id.logoutImageView);
        // The labels are looked up while the view is built, so they show the language active at
        // that moment.
        closeWindowImageView.setText(LocalizeManager.getText("TapSDK", "close"));
        logoutImageView.setText(LocalizeManager.getText("TapSDK", "logout"));
        closeWindowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        logoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out through the facade rather than AccountManager directly, then closes the
                // dialog.
                TapBootstrap.logout();
                dismiss();
            }
        });
        // The request runs on the io scheduler and its result is handed to the main thread, where
        // views may be changed.
        AccountManager.getInstance().getCurrentUserInfo()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, String>>() {
                    @Override
                    public void call(Map<String, String> info) {
                        // Only the name is shown; a user without one gets an empty string, since
                        // TapUser fills missing fields with "".
                        userNameTextView.setText(info.get("name"));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request is only logged, and the name view keeps whatever the
                        // layout gave it.
                        BootstrapLogger.e("user center user info:" + throwable.getMessage());
                    }
                });
        return view;
    }
}
