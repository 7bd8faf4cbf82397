/*
 * On each broadcast it reads the internal file flashBlink. If the file holds exactly "1", a
 * background thread opens the camera, starts a preview and toggles the torch with 200 ms pauses.
 * It then stops the preview and releases the camera. The intent's contents are not read.
 */
package com.jalsato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.telephony.SmsManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SmsBroadcastReceiver extends BroadcastReceiver {

	final SmsManager sms = SmsManager.getDefault();
	int delay = 200; // delay in ms.
	int times = 5; // repeat cycle N times.
	boolean on = false;
	Context mContext;
	Camera mCamera;
	Camera.Parameters mParameters;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		// read returns an empty string when the file is missing, so no blink happens. equals
		// compares the whole content, so "1" followed by a newline does not match.
		if (read("flashBlink").equals("1")) {

			Thread t = new Thread() {

				public void run() {
					try {

						if (mCamera == null) {
							mCamera = Camera.open();
							try {
								mCamera.setPreviewDisplay(null);
							} catch (IOException e) {

								e.printStackTrace();
							}
							mCamera.startPreview();
						}
						// times * 2 gives 10 toggles: 5 on and 5 off, about 2 seconds. Starting
						// from on == false, the torch ends off.
						for (int i = 0; i < (times * 2); i++) {

							toggleFlashLight();
							sleep(delay);

						}
						if (mCamera != null)
						{

							mCamera.stopPreview();
							mCamera.release();
							mCamera = null;
						}

					} catch (Exception e) {

						e.printStackTrace();
						// A failed blink releases the camera too, so later opens still work.
						if (mCamera != null) {
							mCamera.release();
							mCamera = null;
						}
					}

				}
			};
			t.start();
		}

	}

	public void turnOn() {
		if (mCamera != null) {
			mParameters = mCamera.getParameters();

			// Runs only while a camera is open. If none is open, on keeps its value.
			mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(mParameters);
			on = true;
		}
	}

	public void turnOff() {

		if (mCamera != null) {
			mParameters = mCamera.getParameters();
			// The mode changes only when it is currently torch, but on is cleared in every case so
			// the next toggle turns the torch on.
			if (Camera.Parameters.FLASH_MODE_TORCH.equals(mParameters.getFlashMode())) {
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(mParameters);
			}
		}
		on = false;
	}

	public void toggleFlashLight() {

		if (!on) {
			turnOn();
		} else {

			turnOff();

		}

	}

	/**
	 * Returns the file's bytes decoded with the platform default charset. It returns an empty
	 * string when the file is missing or reading fails.
	 */
	public String read(String fileName) {
		String content = "";
		// reading text from file
		try {
			FileInputStream fis = mContext.openFileInput(fileName);
			byte[] input = new byte[fis.available()];
			while (fis.read(input) != -1) {
			}
			fis.close();
			content += new String(input);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;
	}

}
