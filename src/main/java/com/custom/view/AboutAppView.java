/*
 * Inflates the About layout into itself, writes the app name, version name and author on three
 * lines of one text view, and makes the button open the privacy policy link through an ACTION_VIEW
 * intent.
 */
package com.custom.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalridex.classes.BuildConfig;
import com.jalsato.R;
import com.lorsarex.helper.StaticMembersMoreApps;

/**
 * The About section: app name, version, author and the privacy policy link.
 */
public class AboutAppView extends RelativeLayout {

    /**
     * Only the attribute-set constructor exists, so the view is built from XML.
     */
    public AboutAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.about_app_view, this);
        ((TextView) findViewById(R.id.textView1)).setText(context.getString(R.string.app_name)
                + "\n" + BuildConfig.VERSION_NAME + "\n" + BuildConfig.Author);
        findViewById(R.id.button).setOnClickListener(v -> getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(StaticMembersMoreApps.LINK_TO_EXTERNAL_PRIVACY_POLICY))));
    }
}
