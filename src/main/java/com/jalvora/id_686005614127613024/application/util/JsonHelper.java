/*
 * Model of the downloaded app definition, filled by Gson from JSON keys of the same names: app
 * name, navigation mode, start module, design colors, extra features, and the module and settings
 * lists. Defaults given in the field declarations stay when a key is absent.
 */
package com.jalvora.id_686005614127613024.application.util;

import java.util.ArrayList;
import java.util.HashMap;

/** The app definition (JSON); Gson reads the fields by their names. */
public class JsonHelper {
	private String name, navigation_mode;
	private Start start;
	private DesignHelper design;
	private ArrayList<ExtraFeature> extra_features = new ArrayList<>();
	/**
	 * Both lists default to empty, so an app without them still yields lists the activities can
	 * iterate.
	 */
	private ModuleHelper modules = new ModuleHelper(), settings = new ModuleHelper();

	public String getName() { return name; }

	public String getNavigation_mode() { return navigation_mode; }

	public Start getStart() { return start; }

	public DesignHelper getDesign() { return design; }

	public ModuleHelper getModules() { return modules; }

	public ModuleHelper getSettings() { return settings; }

	/** @return the first extra feature of this type, or null */
	public ExtraFeature getExtraFeatureByType(String type) {
		for (ExtraFeature feature : extra_features) {
			// Calling equals on the given type means a feature without a type never matches; of
			// two features of one type, the earlier wins.
			if (type.equals(feature.type)) {
				return feature;
			}
		}
		return null;
	}

	public static class Start {
		private String id, type;

		public String getId() { return id; }

		public String getType() { return type; }
	}

	public static class ExtraFeature {
		private String type;
		private HashMap<String, String> data = new HashMap<>();

		/** @return the value for key, or "" when it is absent */
		public String getDataValue(String key) {
			String value = data.get(key);
			return value == null ? "" : value;
		}
	}

	public static class DesignHelper {
		private Content content;

		public Content getContent() { return content; }

		public static class Content {
			private Colors colors;

			public Colors getColors() { return colors; }
		}

		public static class Colors {
			private String background, topbar_buttons;

			public String getBackground() { return background; }

			public String getTopbar_buttons() { return topbar_buttons; }
		}
	}
}
