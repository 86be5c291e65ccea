/*
 * Swipe-tabs container: a ViewPager whose adapter creates each module's fragment as a child tagged
 * with the module id, and detaches it when the page leaves, so the same fragment object is
 * reattached later instead of created anew. The owning code sets the module list, or after
 * recreation it is taken from the application. Finding the page shown, selecting a page by id and
 * Back handling all go through that tag.
 */
package com.jalvora.id_686005614127613024.application.navigationmodes.supporting;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvora.id_686005614127613024.ApplicationSpottr;
import com.jalvora.id_686005614127613024.R;
import com.jalvora.id_686005614127613024.application.util.ModuleHelper;
import com.jalvora.id_686005614127613024.modules.MainFragment;
import com.jalvora.id_686005614127613024.modules.ModulesList;

import java.util.ArrayList;

/** A ViewPager with a page per module: a child fragment tagged with the module's id. */
public class CarouselSwipeTabsFragment extends Fragment {
	private ArrayList<ModuleHelper.Modules> modules;
	private ViewPager pager;

	public void setModuleHelper(ArrayList<ModuleHelper.Modules> modules) {
		this.modules = modules;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setModuleHelper is not called again when the framework recreates the fragment, so the
		// application's list is copied instead.
		if (modules == null) { // recreated by the framework
			modules = new ArrayList<>(((ApplicationSpottr) getActivity().getApplication()).getModuleHelper());
		}
		pager = new ViewPager(getActivity());
		// Fragment transactions add into a container by id, so the pager needs one before
		// instantiateItem uses container.getId().
		pager.setId(R.id.swipe_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() { return modules.size(); }

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ModuleHelper.Modules module = modules.get(position);
				FragmentManager fm = getChildFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// A page scrolled away earlier was only detached, so its fragment is still known
				// under the module id and just gets its view back.
				Fragment f = fm.findFragmentByTag(module.getId());
				if (f != null) {
					ft.attach(f);
				} else {
					try {
						f = (Fragment) ModulesList.getInstance().getModuleForKey(module.getMod_type()).getClazz().newInstance();
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
					ft.add(container.getId(), f, module.getId());
				}
				// Committed at once so the fragment's view is in the pager before isViewFromObject
				// matches views to pages.
				ft.commitNowAllowingStateLoss();
				return f;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Detach keeps the fragment in the child manager and destroys only its view, which
				// is what lets instantiateItem find it again.
				getChildFragmentManager().beginTransaction().detach((Fragment) object).commitNowAllowingStateLoss();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return ((Fragment) object).getView() == view;
			}
		});
		return pager;
	}

	public Fragment getCurrentFragment(String modID) {
		return getChildFragmentManager().findFragmentByTag(modID);
	}

	/** @return the fragment of the page shown, or null without modules */
	public MainFragment getCurrentFragment() {
		// The page index maps to the module at the same index, whose id is the child's tag.
		return modules.isEmpty() ? null : (MainFragment) getCurrentFragment(modules.get(pager.getCurrentItem()).getId());
	}

	/** Shows the page of module modID. */
	public void changeFragmentInside(MainFragment current, String modID) {
		// The loop doesn't stop at a match, so with duplicate ids the last page that matches is
		// shown.
		for (int i = 0; i < modules.size(); i++) {
			if (modules.get(i).getId().equals(modID)) {
				pager.setCurrentItem(i);
			}
		}
	}

	/** @return true when the activity should handle Back: the shown module did not */
	public boolean onBackPressed() {
		MainFragment current = getCurrentFragment();
		// Example: a module that pops a screen of its own returns true, so this returns false and
		// the activity does nothing more.
		return current == null || !current.onBackPressed();
	}
}
