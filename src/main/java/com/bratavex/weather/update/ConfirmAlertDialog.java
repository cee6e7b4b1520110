/*
 * Builds a two-button confirmation dialog from an inflated layout. Callers set a message or a
 * custom view, button texts and listeners on the Builder, then call create(). create() inflates
 * the layout and shows or hides each button depending on whether its text was set. It then wires
 * each click to the stored listener and fills the body. Texts, views and dimButton are read only
 * inside create(), so they must be set before it. autoDismiss and the listeners are read when a
 * button is tapped, so later changes to them still take effect.
 */
package com.bratavex.weather.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavex.weather.R;

public class ConfirmAlertDialog extends Dialog {

    public ConfirmAlertDialog(Context context) {
        super(context);
    }

    /**
     * Used by create() with the CustomAlertDialog style; the one-argument constructor keeps the
     * platform's default theme.
     */
    public ConfirmAlertDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Collects dialog settings. Each setter only stores its value, and no view is touched until
     * create().
     */
    public static class Builder {

        private final Context context;
        /**
         * When true, a button closes the dialog after its listener has run; when false, the
         * listener itself has to dismiss it.
         */
        private       boolean autoDismiss = true;


        private CharSequence message;

        /**
         * Assigned only inside create(), so getMessageTextView() returns null until create() has
         * run once.
         */
        private TextView messageTextView;

        private CharSequence positiveButtonText;

        private CharSequence negativeButtonText;

        private View contentView;
        /**
         * True keeps the cancel button's layout styling; false gives it the bg_confirm_ok
         * background and white text in create().
         */
        private boolean dimButton = true;


        /**
         * Read inside the click handler at tap time, so replacing it after create() changes what a
         * tap calls. This only works if a listener was already set when create() ran, since no
         * handler is attached otherwise.
         */
        OnClickListener positiveButtonClickListener;

        OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public boolean isAutoDismiss() {
            return autoDismiss;
        }

        /**
         * Returns void, unlike the text setters, so it cannot be chained with them.
         */
        public void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Resolves the resource immediately through the builder's context, so an unknown id
            // throws here rather than in create().
            this.message = context.getText(message);
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public void setDimButton(boolean dimButton) {
            this.dimButton = dimButton;
        }

        /**
         * After create() this returns the whole inflated layout, because create() overwrites the
         * field with it.
         */
        public View getContentView() {
            return contentView;
        }

        public TextView getMessageTextView() {
            return messageTextView;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public ConfirmAlertDialog create() {
            // The dialog is final so the anonymous click handlers can pass it to the listeners and
            // dismiss it.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ConfirmAlertDialog dialog = new ConfirmAlertDialog(context,
                    R.style.CustomAlertDialog);
            View layout = inflater.inflate(R.layout.layout_confirm_alert, null);


            //设置dialog高宽
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.alert_ok))
                        .setText(positiveButtonText);
                // With text but no listener, the button stays visible without a click handler, so
                // tapping it calls nothing and does not dismiss the dialog.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.alert_ok)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    if (autoDismiss)
                                        dialog.dismiss();
                                }
                            });
                }
            } else {
                // A null text hides the button with GONE, so it takes no space in the layout.
                layout.findViewById(R.id.alert_ok).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.alert_cancel))
                        .setText(negativeButtonText);
                if (!dimButton) {
                    layout.findViewById(R.id.alert_cancel).setBackgroundResource(R.drawable.bg_confirm_ok);
                    ((TextView) layout.findViewById(R.id.alert_cancel)).setTextColor(Color.WHITE);
                }
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.alert_cancel)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    if (autoDismiss)
                                        dialog.dismiss();
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.alert_cancel).setVisibility(View.GONE);
            }
            // set the content message
            messageTextView = ((TextView) layout.findViewById(R.id.alert_msg));
            // A non-null message wins over a content view: when both are set, the content view is
            // ignored. Otherwise the custom view replaces every child of alert_root, sized
            // WRAP_CONTENT on both axes, and the message view is hidden.
            if (message != null) {
                messageTextView.setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.alert_root))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.alert_root)).addView(
                        contentView, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                messageTextView.setVisibility(View.GONE);
            } else {
                messageTextView.setVisibility(View.GONE);
            }
            // Replaces the caller's view reference, so getContentView() afterwards gives the built
            // layout for further findViewById lookups.
            contentView = layout;
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
