package com.jalvora.id_686005614127613024.application.navigationmodes.supporting;

/** One row of a menu: a module's name, id and type. */
public class MenuItems {
	private final String iconUrl, itemName, moduleID, moduleType;

	public MenuItems(String iconUrl, String itemName, String moduleID, String moduleType) {
		this.iconUrl = iconUrl;
		this.itemName = itemName;
		this.moduleID = moduleID;
		this.moduleType = moduleType;
	}

	public String getItemName() { return itemName; }

	public String getModuleID() { return moduleID; }

	public String getModuleType() { return moduleType; }

	// what a list or grid shows for this row
	@Override
	public String toString() { return itemName; }
}
