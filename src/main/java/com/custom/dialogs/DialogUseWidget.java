/*
 * Shows the widget instructions from its layout in a dialog titled with set_as_widget; the cancel
 * button only dismisses it.
 */
package com.custom.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.jalsato.R;

/**
 * Tells how to put a sound on the home screen as a widget.
 */
public class DialogUseWidget extends DialogFragment {

    public static DialogUseWidget newInstance(String title) {
        return new DialogUseWidget();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.set_as_widget);
        View view = inflater.inflate(R.layout.widget_dialog, container, false);
        // The cancel button is the only wired control; closing saves and reports nothing.
        view.findViewById(R.id.widget_dialog_cancel_button).setOnClickListener(v -> dismiss());
        return view;
    }
}
