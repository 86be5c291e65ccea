package com.jalvora.id_686005614127613024.modules;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvora.id_686005614127613024.ApplicationSpottr;
import com.jalvora.id_686005614127613024.R;
import com.jalvora.id_686005614127613024.application.navigationmodes.MainActivityApplication;
import com.jalvora.id_686005614127613024.application.util.ModuleHelper;

import java.util.ArrayList;

/**
 * Base of the modules, and the "text" module: shows the text of the module whose id is its tag,
 * or R.string.no_modules when no module has it (the "EMPTY" fragment).
 */
public class MainFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView view = new TextView(getActivity());
		view.setPadding(32, 32, 32, 32);
		view.setText(R.string.no_modules);
		ApplicationSpottr app = (ApplicationSpottr) getActivity().getApplication();
		ArrayList<ModuleHelper.Modules> modules = new ArrayList<>(app.getModuleHelper());
		modules.addAll(app.getSettingsModules());
		for (ModuleHelper.Modules module : modules) {
			if (module.getId().equals(getTag())) {
				view.setText(module.getText());
			}
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		view.post(() -> {
			if (isAdded()) {
				((MainActivityApplication) getActivity()).setScreenShotReady();
			}
		});
	}

	/** @return true when Back was handled here: a screen inside this module was closed */
	public boolean onBackPressed() {
		return getChildFragmentManager().popBackStackImmediate();
	}
}
