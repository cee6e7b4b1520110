// Stand-in for the WheelView library: an AlertDialog with a WheelView; its button reports the chosen item.
package com.wx.wheelview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Builds an AlertDialog around a plain single-choice ListView rather than a drawn wheel, so
 * setCount only sets a height of 48 dp per visible row (5 rows at density 2 give 480 px) and
 * setDialogStyle only colours the list's dividers.
 */
public class WheelViewDialog {
    private final AlertDialog.Builder builder;
    private final WheelView wheelView;
    private OnDialogItemClickListener listener;

    public WheelViewDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        wheelView = new WheelView(context);
    }

    public interface OnDialogItemClickListener {
        void onItemClick(int position, String item);
    }

    public WheelViewDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public WheelViewDialog setItems(List<String> items) {
        wheelView.setAdapter(new ArrayAdapter<>(wheelView.getContext(),
                android.R.layout.simple_list_item_single_choice, items));
        return this;
    }

    public WheelViewDialog setButtonText(String text) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int position = wheelView.getCheckedItemPosition();
                listener.onItemClick(position, (String) wheelView.getItemAtPosition(position));
            }
        });
        return this;
    }

    public WheelViewDialog setDialogStyle(int color) {
        wheelView.setDivider(new ColorDrawable(color));
        wheelView.setDividerHeight(1);
        return this;
    }

    public WheelViewDialog setCount(int visibleRows) {
        float rowHeight = 48 * wheelView.getResources().getDisplayMetrics().density;
        wheelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (visibleRows * rowHeight)));
        return this;
    }

    public WheelViewDialog setSelection(int position) {
        wheelView.setItemChecked(position, true);
        wheelView.setSelection(position);
        return this;
    }

    public WheelViewDialog setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // A frame of its own keeps the height setCount gave (the dialog's panel would stretch its child).
        FrameLayout frame = new FrameLayout(builder.getContext());
        frame.addView(wheelView);
        builder.setView(frame).show();
    }
}
