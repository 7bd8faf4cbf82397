/*
 * Draws only the widgets that have a row in DatabaseHandler and leaves other ids untouched. The
 * stored position indexes both the sound_names string array and a table of drawable ids built from
 * the widget_btn_states_ names. The position sets the label and the button image. The button
 * broadcasts to WidgetSoundPlayReceiver with the position as BR_ZVUKA. When widgets are deleted,
 * their rows are removed, and the table is logged before and after.
 */
package com.jalsato;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Arrays;
import java.util.List;

public class ExampleAppWidgetProvider extends AppWidgetProvider {
    private String[] ImenaZvukova;
    int[] pozadinskeSlike;
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        ImenaZvukova = context.getResources().getStringArray(
                R.array.sound_names);
        final int N = appWidgetIds.length;
        String brZv = context.getResources().getString(R.string.br_zvukova);
        // br_zvukova is a string resource parsed as a number. Content that is not numeric throws
        // NumberFormatException and stops the update.
        int br_zvukova = Integer.valueOf(brZv.toString());
        pozadinskeSlike = new int[br_zvukova];
        int i;
        // Drawable names are 1-based: index 0 maps to widget_btn_states_1 and index 2 to
        // widget_btn_states_3. getIdentifier yields 0 when a drawable of that name does not exist.
        for (i = 0; i < br_zvukova; i++) {
            String pozSlikeID = "widget_btn_states_" + (i + 1) ;
            int pozResID = context.getResources().getIdentifier(pozSlikeID, "drawable", context.getPackageName());
            pozadinskeSlike[i] =pozResID;
        }

        Log.i("ExampleWidget", "Updating widgets " + Arrays.asList(appWidgetIds));
        DatabaseHandler db = new DatabaseHandler(context);



        for (i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            // A null result means the id has no stored row, so that widget is skipped.
            if (db.getWidget(appWidgetId) == null) {

                // not our widget
            } else {

                RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.widget1);


                String pozStr = db.getWidget(appWidgetId).getPozicija();
                // The position must be inside both the name array and the drawable table. For
                // example, "2" selects the third sound name and widget_btn_states_3.
                int position =  Integer.valueOf(pozStr.toString());
                views.setTextViewText(R.id.widget1label, ImenaZvukova[position]);
                Intent intent = new Intent(context,
                        WidgetSoundPlayReceiver.class);
                intent.putExtra("BR_ZVUKA", position);

                // The widget id is the request code, which keeps one PendingIntent per widget.
                // Intents that differ only in extras would otherwise share one.
                // FLAG_CANCEL_CURRENT replaces the widget's earlier PendingIntent, so the new
                // BR_ZVUKA value is delivered.
                PendingIntent pendingIntent = PendingIntent
                        .getBroadcast(context, appWidgetId, intent,
                                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                views.setOnClickPendingIntent(R.id.button, pendingIntent);
                views.setImageViewResource(R.id.button, pozadinskeSlike[position] );
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        } // for kraj
        db.close();

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds){
        super.onDeleted(context, appWidgetIds);
        DatabaseHandler db= new DatabaseHandler(context);
        final int m = appWidgetIds.length;

        Log.i("WidgetAction", "sadrzaj baze pre brisanja");
        List<DatabaseElement> widgets = db.getAllWidgets();

        for (DatabaseElement cn : widgets) {
            String log = "Widget id: " + cn.getwidgetID() + " ,Position: "
                    + cn.getPozicija();

            Log.d("WidgetAction: ", log);
        }

        for(int i =0 ; i <m ; i++){
            Log.i("WidgetAction", "sadrzaj baze pre brisanja");

            // Ids with no stored row are left alone, and the remaining rows are still logged.
            if (db.getWidget(appWidgetIds[i]) == null) {

                // not our widget
            } else {
                db.deleteWidget(appWidgetIds[i]);
                Log.i("WidgetAction", "onDeleted widget with id: "+ Integer.toString(appWidgetIds[i]));
            }
            Log.i("WidgetAction", "sadrzaj baze posle brisanja");
            List<DatabaseElement> remaining = db.getAllWidgets();

            for (DatabaseElement cn : remaining) {
                String log = "Widget id: " + cn.getwidgetID() + " ,Position: "
                        + cn.getPozicija();

                Log.d("WidgetAction: ", log);
            }
        }
        db.close();
    }


}
