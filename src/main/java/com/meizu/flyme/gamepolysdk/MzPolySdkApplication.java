/*
 * Keeps a lazily created static instance along with the Application given to getInstance, and on
 * creation gives the crash handler whichever context is available.
 */
package com.meizu.flyme.gamepolysdk;

import android.app.Application;
import android.content.Context;

import com.meizu.flyme.gamepolysdk.util.CrashHandler;

/**
 * Application that initializes the crash handler when it is created.
 */
public class MzPolySdkApplication extends Application {

	private static Application mApplication;
	private static MzPolySdkApplication instance;
	
	public static MzPolySdkApplication getInstance(Application application) {
		if (instance == null){
			synchronized (MzPolySdkApplication.class) {
				if (instance == null) {
					mApplication = application;
					instance = new MzPolySdkApplication();
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// If getInstance has already stored an Application, that one is used; otherwise this
		// object's own application context is used.
		if (mApplication == null) {
			CrashHandler.getInstance().init(this.getApplicationContext());
		} else {
			CrashHandler.getInstance().init(mApplication);
		}
		
	}

	@Override
	public void attachBaseContext(Context context) {
		super.attachBaseContext(context);
	
	}
}
