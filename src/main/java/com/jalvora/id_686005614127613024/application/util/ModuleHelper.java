package com.jalvora.id_686005614127613024.application.util;

import java.util.ArrayList;

/** A list of modules as the app definition gives them ("modules" or "settings"). */
public class ModuleHelper extends ArrayList<ModuleHelper.Modules> {
	public static class Modules {
		private String id, name, mod_type, text;
		private Icon icon = new Icon();

		public String getId() { return id; }

		public String getName() { return name; }

		public String getMod_type() { return mod_type; }

		public String getText() { return text; }

		public Icon getIcon() { return icon; }
	}

	public static class Icon {
		private String url = "";

		public String getUrl() { return url; }
	}
}
