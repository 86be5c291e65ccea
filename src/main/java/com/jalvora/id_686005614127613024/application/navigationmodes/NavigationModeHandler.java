package com.jalvora.id_686005614127613024.application.navigationmodes;

/**
 * Simple static class to return the right Class for the navigation_mode, so the
 * {@link com.jalvora.id_686005614127613024.application.util.WorkerFragmentApplication} can launch this class
 */
public class NavigationModeHandler
{

	/**
	 * @param navMode the navigation mode from the json helper file
	 * @return Class to be launched in WorkerFragmentApplication
	 */
	public static Class getClassForNavMode(String navMode)
	{
		Class c;
		// Switching on a null String throws NullPointerException.
		switch (navMode)
		{
		 case "slideright":
			 c = MainViewAppSlidingMenu.class;
			 break;
		case "gridmenu":
			c = MainViewAppGridMenu.class;
			break;
		// Only this exact string selects swipe tabs. Plain "swipetabs" falls to the default.
		case "NOT_IMPLEMENTED_swipetabs":
			c = MainViewAppSwipeTabs.class;
			break;
		// Unknown modes open the sliding menu.
		default:
			c = MainViewAppSlidingMenu.class;
			break;
		}
		return c;
	}
}
