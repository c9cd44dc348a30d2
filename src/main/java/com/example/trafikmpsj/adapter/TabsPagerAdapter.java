/*
 * Supplies the fragment for each tab of a view pager, choosing the set and order of tabs from two
 * string flags that both start as "NO". When isLaluLintas is "NO", or when both flags are
 * something else, the tabs are Pesalah, Kompaun, Lokasi and Kenderaan. When only isLaluLintas is
 * changed, the Pesalah tab is dropped. getCount reads the same flags, so the tab count matches
 * what getItem can return.
 */
package com.example.trafikmpsj.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.trafikmpsj.KenderaanFragment;
import com.example.trafikmpsj.KompaunFragment;
import com.example.trafikmpsj.LokasiFragment;
import com.example.trafikmpsj.PesalahFragment;

		public class TabsPagerAdapter extends FragmentPagerAdapter {
		 
		    /**
		     * Any value other than exactly "NO" (a case-sensitive equals) counts as switched on.
		     */
		    private String isLaluLintas = "NO";
		    private String isPesalahOn = "NO";
		    
		    public TabsPagerAdapter(FragmentManager fm) {
		        super(fm);
		    }

		    @Override
		    public Fragment getItem(int index) {
		    	
		        // Each call builds a new fragment instance.
		        if (isLaluLintas.equals("NO"))
		        {
				        	if(index == 0)
				        	{
				        		// Pesalah App Starter Fragment
				        		return new PesalahFragment();
				        	}
				        	else if(index == 1)
				        	{
				        		return new KompaunFragment();
				        	}
				        	else if(index == 2)
				        	{
				        		return new LokasiFragment();
				        	}
				        	else if(index == 3)
				        	{
				        		return new KenderaanFragment();
				        	}
		        }
		        else
		        {
		        	if(isPesalahOn.equals("NO"))
		        	{
				        	// Without Pesalah every index shifts down by one, so index 1 gives
				        	// LokasiFragment instead of KompaunFragment.
				        	if(index == 0)
				        	{
				        		// Kompaun App Starter Fragment
				        		return new KompaunFragment();
				        	}
				        	else if(index == 1)
				        	{
				        		return new LokasiFragment();
				        	}
				        	else if(index == 2)
				        	{
				        		return new KenderaanFragment();
				        	}
		        	}
		        	else
		        	{
		        		if(index == 0)
			        	{
			        		// Pesalah App Starter Fragment
			        		return new PesalahFragment();
			        	}
			        	else if(index == 1)
			        	{
			        		return new KompaunFragment();
			        	}
			        	else if(index == 2)
			        	{
			        		return new LokasiFragment();
			        	}
			        	else if(index == 3)
			        	{
			        		return new KenderaanFragment();
			        	}
		        	}
		        }
		        // Reached for an index past the current count, such as 3 when only three tabs
		        // show.
		        return null;
		    }
		 
		    @Override
		    public int getCount() {
		        // get item count - equal to number of tabs
		    	// without the Pesalah tab only 3 tabs are displayed
			    
			    if (isLaluLintas.equals("NO"))
			    {
        			return 4;
			    }
			    else
			    {
			    	if(isPesalahOn.equals("NO"))
			    	{
			    		// Matches the three-index branch in getItem.
			    		return 3;	
			    	}
			    	else
			    	{
			    		return 4;
			    	}
			    	
			    }
			}
		    
		    public void setLaluLintas(String isL)
		    {
		    	// A null argument would make the later equals calls on this field throw
		    	// NullPointerException.
		    	isLaluLintas = isL;
		    }
		    
		    public void setPesalahOn(String thevalue)
		    {
		    	isPesalahOn = thevalue; 
		    }
		    
		    
		}
