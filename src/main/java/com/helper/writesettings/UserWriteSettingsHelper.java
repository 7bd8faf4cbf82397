/*
 * Tracks whether the app may change system settings and, when it may not, explains why in a dialog
 * that can send the user to the system screen for granting that access. The constructor reads the
 * current state once, and nothing here refreshes the flag by itself. setWriteSettingsCurrentState
 * must be called again, for example when the settings screen returns with
 * sWRITE_SETTINGS_PERMISSION_REQUEST_CODE. The dialog's positive button is the only route into
 * GoToSettings.
 */
package com.helper.writesettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.bytedance.R;

public class UserWriteSettingsHelper {
	/**
	 * Passed to startActivityForResult so the hosting activity can tell the settings screen's
	 * result apart from others in onActivityResult.
	 */
	public static final int sWRITE_SETTINGS_PERMISSION_REQUEST_CODE = 50000 ;
		
	/**
	 * Cached answer that goes stale if the user changes the permission, until
	 * setWriteSettingsCurrentState runs again.
	 */
	private boolean appHasWritePermissions = false ;
	private Activity activityInstance ;
	
	public UserWriteSettingsHelper(Activity instancaAktivnosti) {
		activityInstance = instancaAktivnosti ;
		setWriteSettingsCurrentState() ;
	}
	
	public boolean doesAppHasWritePermissions(){
		return appHasWritePermissions ;
	}
		
	public void setWriteSettingsCurrentState (){
		// Before API 23 this permission is granted at install time, so the flag is set true
		// without asking the system.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { 
			 boolean canWrite =  Settings.System.canWrite(activityInstance) ;
			 if(canWrite){
				 appHasWritePermissions = true ;
				 Log.i("test_za_write_settings", "on activity result ima write settings") ;
			 }else{
				 appHasWritePermissions = false ;
				 Log.i("test_za_write_settings", "on activity result nema write settings") ;
			 }
		}else{
			appHasWritePermissions = true ;
		}
	}

	private void GoToSettings(){
		  try{
			   Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
			   // The package URI opens the settings page for this app specifically rather than the
			   // general list of apps.
			   intent .setData(Uri.fromParts("package", activityInstance.getPackageName(), null)) ;
			   activityInstance.startActivityForResult(intent, sWRITE_SETTINGS_PERMISSION_REQUEST_CODE) ;
			  }catch(Exception ex){
				  Log.i("test_za_write_settings", "greska kod podizanja intenta "+ ex.toString()) ;
			  }
	}
	
	
	/**
	 * kojiMenadzer must equal one of four exact literals, which picks the message text. Any other
	 * value returns without showing a dialog, and a null value throws NullPointerException from
	 * equals.
	 */
	public void ShowExplenationDialogForRequest(String kojiMenadzer){
		
		String message = "" ;
		
		if(kojiMenadzer.equals("sRingtoneClikedLast")){
			message = activityInstance.getString(com.jalsato.R.string.settings_change_allow_permission_ringtone) ;
			// Each branch fills the {{APP_NAME}} placeholder with the app's name and then appends,
			// on a new line, the prompt to tap settings.
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) ;
			message = message  + "\n" + activityInstance.getString(com.jalsato.R.string.please_tap_settings) ;
		}else if(kojiMenadzer.equals("sContactRingtoneClikedLast")){
			message = activityInstance.getString(com.jalsato.R.string.settings_change_allow_permission_contact_ringtone) ;
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) ;
			message = message  + "\n" + activityInstance.getString(com.jalsato.R.string.please_tap_settings) ;
		}else if(kojiMenadzer.equals("sSmsNotificationClikedLast")){
			message = activityInstance.getString(com.jalsato.R.string.settings_change_allow_permission_sms_notif) ;
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) ;
			message = message  + "\n" + activityInstance.getString(com.jalsato.R.string.please_tap_settings) ;
		}else if(kojiMenadzer.equals("sAlarmToneClikedLast")){
			message = activityInstance.getString(com.jalsato.R.string.settings_change_allow_permission_alarm) ;
			message = message.replace("{{APP_NAME}}", activityInstance.getString(R.string.app_name)) ;
			message = message  + "\n" + activityInstance.getString(com.jalsato.R.string.please_tap_settings) ;
		}else{
			return ;
		}
		 new AlertDialog.Builder(activityInstance, android.R.style.Theme_Material_Light_Dialog_Alert)
         .setTitle( activityInstance.getString(com.jalsato.R.string.permission_required) )
         .setMessage(message)
         .setNegativeButton(activityInstance.getString(com.jalsato.R.string.not_now), new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
			  // Declining only closes the dialog, and the cached flag keeps its old value.
			  dialog.dismiss() ;
			}
	     }  )
         .setPositiveButton(activityInstance.getString(com.jalsato.R.string.open_settings), new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The settings screen's answer arrives later through the activity's result
				// callback, not here.
				GoToSettings() ;
				dialog.dismiss() ;
			}
		   }  
         
         )
               .setIcon(com.tapjoy.sdk.R.drawable.ic_launcher)
               .show() ;
		
	}
	
}
