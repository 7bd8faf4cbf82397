/*
 * Draws one house ad row. PopulateHouseAd asks the listener for the item and fills the icon, title
 * and button text, and taps on the row or its button go back to the same listener. The listener
 * must be set before either happens.
 */
package com.custom.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.helper.nativeads.HouseAds.HouseAdItem;
import com.jalsato.R;

/**
 * A house ad row: one of the maker's own apps, with its icon, name and install button.
 */
public class HoseAdCustomView extends RelativeLayout {
    private HouseAdCustomViewInterface houseAdCustomViewInterface;

    public interface HouseAdCustomViewInterface {
        void HouseAdCustomViewClicked();

        HouseAdItem ReturnHouseAdItem();
    }

    public HoseAdCustomView(Context context) {
        super(context);
        inflate(context, R.layout.house_ad_view, this);
        // The whole row and the button report the same click, so a tap anywhere counts.
        setOnClickListener(v -> houseAdCustomViewInterface.HouseAdCustomViewClicked());
        findViewById(R.id.cta_button).setOnClickListener(v -> houseAdCustomViewInterface.HouseAdCustomViewClicked());
    }

    public void setHouseAdCustomViewInterface(HouseAdCustomViewInterface houseAdCustomViewInterface) {
        this.houseAdCustomViewInterface = houseAdCustomViewInterface;
    }

    /**
     * The item is fetched anew on each call, so repopulating after the listener's item changes
     * shows the new app.
     */
    public void PopulateHouseAd() {
        HouseAdItem item = houseAdCustomViewInterface.ReturnHouseAdItem();
        ((ImageView) findViewById(R.id.icon_image_view)).setImageResource(item.getAppIconRID());
        ((TextView) findViewById(R.id.title_text_view)).setText(item.getAppTitle());
        ((TextView) findViewById(R.id.cta_button)).setText(item.getCallToAction());
    }
}
