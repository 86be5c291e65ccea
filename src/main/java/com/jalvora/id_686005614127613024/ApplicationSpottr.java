package com.jalvora.id_686005614127613024;

import android.app.Application;

import com.google.gson.Gson;
import com.jalvora.id_686005614127613024.application.util.JsonHelper;
import com.jalvora.id_686005614127613024.application.util.ModuleHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/** Holds the app definition that was loaded last. */
public class ApplicationSpottr extends Application {
	private JsonHelper helper;

	/** @return the file that keeps the app definition downloaded from dlUrl */
	public File getAppFile(String dlUrl) {
		return new File(getFilesDir(), "app_" + Integer.toHexString(dlUrl.hashCode()) + ".json");
	}

	/** Reads the app file of dlUrl; without that file no app is loaded. */
	public void loadApp(String dlUrl) {
		try (Reader reader = new InputStreamReader(new FileInputStream(getAppFile(dlUrl)), "UTF-8")) {
			helper = new Gson().fromJson(reader, JsonHelper.class);
		} catch (IOException e) {
			helper = null;
		}
	}

	public JsonHelper getHelper() { return helper; }

	public JsonHelper.DesignHelper getDesignHelper() {
		return helper == null ? null : helper.getDesign();
	}

	public ModuleHelper getModuleHelper() {
		return helper == null ? new ModuleHelper() : helper.getModules();
	}

	public ModuleHelper getSettingsModules() {
		return helper == null ? new ModuleHelper() : helper.getSettings();
	}
}
