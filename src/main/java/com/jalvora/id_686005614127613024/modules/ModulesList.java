package com.jalvora.id_686005614127613024.modules;

import java.util.HashMap;

/** The content modules by their mod_type. */
public class ModulesList {
	private static final ModulesList instance = new ModulesList();
	private final HashMap<String, Module> modules = new HashMap<>();

	private ModulesList() {
		modules.put("text", new Module(MainFragment.class));
	}

	public static ModulesList getInstance() { return instance; }

	/** @return the module of this mod_type, or null */
	public Module getModuleForKey(String modType) { return modules.get(modType); }

	public static class Module {
		private final Class<?> clazz;

		Module(Class<?> clazz) { this.clazz = clazz; }

		public Class<?> getClazz() { return clazz; }
	}
}
