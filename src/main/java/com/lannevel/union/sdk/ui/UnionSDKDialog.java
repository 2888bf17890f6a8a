/*
 * Builds the confirm dialog shown before an app download, fills it with the ad's app name and
 * icon, and wires its two buttons to a caller's listener.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * Dialogs of the SDK.
 */
public final class UnionSDKDialog {

    private UnionSDKDialog() {
    }

    /**
     * Receives the button taps of the download dialog; each call comes after the dialog has been
     * dismissed.
     */
    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    /**
     * Builds, without showing it, the dialog that asks before an app is downloaded. It opens over the
     * current activity, since a dialog window needs one; each button calls the listener and
     * dismisses the dialog.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener,
                                                UnionDrawVideoAd.AdInfo adInfo) {
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // With no resumed activity yet, the dialog falls back to the given context.
        final Dialog dialog = new Dialog(activity != null ? activity : context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download_sure);
        // A null adInfo leaves the name and icon as the layout defines them.
        if (adInfo != null) {
            ((TextView) dialog.findViewById(R.id.tv_app_name)).setText(adInfo.appName);
            // An empty or null icon URL skips the Glide load, so the icon keeps its layout image.
            if (!TextUtils.isEmpty(adInfo.iconUrl)) {
                Glide.with(context).load(adInfo.iconUrl).into((ImageView) dialog.findViewById(R.id.iv_app_icon));
            }
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the listener runs with the dialog already gone.
                dialog.dismiss();
                listener.onCancel();
            }
        });
        dialog.findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onDownload();
            }
        });
        // The caller must call show() on the returned dialog.
        return dialog;
    }
}
