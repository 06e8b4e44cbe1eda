/*
 * Stand-in for material-dialogs 0.9.6.0: com.afollestad.materialdialogs.MaterialDialog (list
 * dialog only), built on the framework AlertDialog. The served artifact needs the support library.
 * Only the members the app calls.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

/**
 * A dialog listing items; a tap on one closes it and reports the item to the ListCallback.
 */
public class MaterialDialog {

    private final AlertDialog dialog;

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    private MaterialDialog(final Builder builder) {
        final CharSequence[] items = builder.items;
        dialog = new AlertDialog.Builder(builder.context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.listCallback != null) {
                            ListView listView = dialog.getListView();
                            View itemView = listView.getChildAt(which - listView.getFirstVisiblePosition());
                            builder.listCallback.onSelection(MaterialDialog.this, itemView, which, items[which]);
                        }
                    }
                })
                .create();
    }

    public static class Builder {

        private final Context context;
        private CharSequence[] items = new CharSequence[0];
        private ListCallback listCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.dialog.show();
            return materialDialog;
        }
    }
}
