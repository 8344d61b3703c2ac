/*
 * Shows recorder media in six tabs (two photo, four video), each tab a fragment in one container.
 * A title strip switches tabs, and a right-hand text button toggles edit mode on the visible
 * fragment. onCreate reads an int extra, then initView builds the fragment list and header, and
 * initData creates or recovers the six fragments, names the tabs, wires the strip and shows tab 0.
 * switchPages hides the other added fragments and shows or adds the chosen one. Both click
 * handlers share indexCurrent, which keeps the button label matched to the visible fragment's edit
 * state.
 */
package com.torlevik.dvr.hot.act.xh006;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevik.cq.main.CqALLPhotoFragment;
import com.torlevik.cq.main.CqdownVideoFragment;
import com.torlevik.dvr.hot.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import zuo.biao.library.base.BaseActivity;

public class XhBrowseFileActivity extends BaseActivity  {
	
	/**
	 * Key of the int extra read in onCreate; when the extra is absent the value is 0.
	 */
	public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";

	/**
	 * The intent carries no ARGUMENT_TYPE extra, so mType stays 0 unless the caller adds one.
	 */
	public static Intent createIntent(Context context){
		return new Intent(context, XhBrowseFileActivity.class);
	}
	
    TextView tv_right_tab1;
    
	int mType = 0;

	/**
	 * Read-only view over CHANNELS; its size gives the navigator's tab count, and its order must
	 * match mFragments so title i opens fragment i.
	 */
	private List<String> mDataList;
	private String[] CHANNELS ;
	/**
	 * Index of the tab on screen, changed only by title clicks; starts at 0 to match the
	 * switchPages(0) call in initData.
	 */
	int indexCurrent = 0;
	/**
	 * mTab01 and mTab02 are photo fragments (no argument, then 1); mTab03 to mTab06 are video
	 * fragments with arguments 0 to 3, in tab order.
	 */
	CqALLPhotoFragment  mTab01=null;
    CqALLPhotoFragment  mTab02=null;
    CqdownVideoFragment mTab03=null;
    CqdownVideoFragment mTab04=null;
    CqdownVideoFragment mTab05=null;
    CqdownVideoFragment mTab06=null;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        // initView must run before initData, because initData fills mFragments and sets a
	        // listener on tv_right_tab1, both assigned in initView.
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.recoder_filebrowser);
	        mType = getIntent().getIntExtra(ARGUMENT_TYPE, 0);

	        initView();        
	        initData();
	        initEvent();
	    }
	    
	    @Override
	    public Activity getActivity() {
	    	
	    	return this;
	    }

	    private List<Fragment> mFragments;
	    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
	    @Override
	    public void initView() {
			// Created empty here and filled by initData; switchPages reads it by position.
			mFragments = new ArrayList<>();

	    	
	    	tv_right_tab1=(TextView)findViewById(R.id.tv_right_tab1);
	    	tvBaseTitle.setText(R.string.bmediafiles);
	    	tv_right_tab1.setVisibility(View.VISIBLE);
	    }
	    
		@Override
	    public void initData() {
	    	 
			// After the activity is recreated, the fragment manager may still hold fragments
			// tagged "tab0" to "tab5". Reusing them keeps each field pointing at the instance the
			// manager shows and hides; otherwise switchPages would add a second copy. A new
			// instance is still built for each call and dropped when one is restored.
			mTab01 = findTab(0, CqALLPhotoFragment.createInstance());
		    mTab02 = findTab(1, CqALLPhotoFragment.createInstance(1));
	        mTab03 = findTab(2, CqdownVideoFragment.createInstance(0));
	        
	        mTab04 = findTab(3, CqdownVideoFragment.createInstance(1));
	        mTab05 = findTab(4, CqdownVideoFragment.createInstance(2));
	        mTab06 = findTab(5, CqdownVideoFragment.createInstance(3));
	    	
	        CHANNELS = new String[] {getResources().getString(R.string.pic_frontrecoder),getResources().getString(R.string.pic_backrecoder),
	        		getResources().getString(R.string.normal_frontrecoder),getResources().getString(R.string.normal_backrecoder),
	        		getResources().getString(R.string.urgent_frontrecoder),getResources().getString(R.string.urgent_backrecoder) };
	        mDataList = Arrays.asList(CHANNELS);

	        
	        // Add order defines the index: position i here, title i in CHANNELS and tag "tab"+i in
	        // switchPages must all refer to the same tab.
	        mFragments.add(mTab01);
	        mFragments.add(mTab02);
	        mFragments.add(mTab03);
	        mFragments.add(mTab04);
	        mFragments.add(mTab05);
	        mFragments.add(mTab06);
	        
	        
	        // Marks page 0 as selected without smooth scrolling, matching the tab that
	        // switchPages(0) shows below.
	        mFragmentContainerHelper.handlePageSelected(0, false);

	        initMagicIndicator();
	        
	        switchPages(0);	
	        
	        // Toggles edit mode on the fragment at indexCurrent. If it is not editing, it enters
	        // edit mode and the label becomes cancel_1; otherwise it leaves edit mode and the
	        // label returns to edit_wifi_hot_name. For example, on tab 2 one click calls
	        // mTab03.setEditMode(), and a second click calls cancleEditMode(). An index outside 0
	        // to 5 does nothing.
	        tv_right_tab1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {					
					if(indexCurrent == 0)
					{
						if(!mTab01.isEditMode())
						{
							mTab01.setEditMode();
							tv_right_tab1.setText(R.string.cancel_1);
						}
						else
						{
							mTab01.cancleEditMode();	
							tv_right_tab1.setText(R.string.edit_wifi_hot_name);
						}
					}
					else if(indexCurrent == 1)
					{
						if(!mTab02.isEditMode())
						{
							mTab02.setEditMode();
							tv_right_tab1.setText(R.string.cancel_1);
						}
						else
						{
							mTab02.cancleEditMode();	
							tv_right_tab1.setText(R.string.edit_wifi_hot_name);
						}
					}
					else if(indexCurrent == 2)
					{
						if(!mTab03.isEditMode())
						{
							mTab03.setEditMode();
							tv_right_tab1.setText(R.string.cancel_1);
						}
						else
						{
							mTab03.cancleEditMode();	
							tv_right_tab1.setText(R.string.edit_wifi_hot_name);
						}
					}
					else if(indexCurrent == 3)
					{
						if(!mTab04.isEditMode())
						{
							mTab04.setEditMode();
							tv_right_tab1.setText(R.string.cancel_1);
						}
						else
						{
							mTab04.cancleEditMode();	
							tv_right_tab1.setText(R.string.edit_wifi_hot_name);
						}
					}
					else if(indexCurrent == 4)
					{
						if(!mTab05.isEditMode())
						{
							mTab05.setEditMode();
							tv_right_tab1.setText(R.string.cancel_1);
						}
						else
						{
							mTab05.cancleEditMode();	
							tv_right_tab1.setText(R.string.edit_wifi_hot_name);
						}
					}
					else if(indexCurrent == 5)
					{
						if(!mTab06.isEditMode())
						{
							mTab06.setEditMode();
							tv_right_tab1.setText(R.string.cancel_1);
						}
						else
						{
							mTab06.cancleEditMode();	
							tv_right_tab1.setText(R.string.edit_wifi_hot_name);
						}
					}
					}
				
			});	        
	    }
		
		
	    private void initMagicIndicator() {
	        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
	        // Adjust mode off lets the titles keep their own widths instead of sharing the strip
	        // equally.
	        CommonNavigator commonNavigator = new CommonNavigator(context);
	        commonNavigator.setAdjustMode(false); // 是否自动调整，自动调整会让每个title填充其父容器
	        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
	            @Override
	            public int getCount() {
	                return mDataList.size();
	            }

	            @Override
	            public IPagerTitleView getTitleView(Context context, final int index) {
	                // Each title is wrapped in a badge view, so a badge can later be attached
	                // without replacing the title.
	                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

	                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
	                simplePagerTitleView.setNormalColor(Color.GRAY);
	                simplePagerTitleView.setSelectedColor(Color.BLACK);
	                simplePagerTitleView.setText(mDataList.get(index));
	                simplePagerTitleView.setTextColor(Color.WHITE);
	                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                        // Moves the indicator, records the new index, then sets the label from
	                        // that fragment's own edit state. Each fragment keeps its edit mode
	                        // while hidden. For example, with tab 0 editing, switching to tab 3
	                        // shows edit_wifi_hot_name, and returning to tab 0 shows cancel_1
	                        // again.
	                        mFragmentContainerHelper.handlePageSelected(index);
				    		indexCurrent = index;
				    		if(indexCurrent == 0)
	                        {
	                            if(!mTab01.isEditMode())
	                            {
	                            	tv_right_tab1.setText(R.string.edit_wifi_hot_name);
	                            }
	                            else
	                            {
	                            	tv_right_tab1.setText(R.string.cancel_1);
	                            }
	                        }
	                        else if(indexCurrent == 1)
	                        {
	                            if(!mTab02.isEditMode())
	                            {
	                            	tv_right_tab1.setText(R.string.edit_wifi_hot_name);
	                            }
	                            else
	                            {
	                            	tv_right_tab1.setText(R.string.cancel_1);
	                            }
	                        }
	                        else if(indexCurrent == 2)
	                        {
	                            if(!mTab03.isEditMode())
	                            {
	                            	tv_right_tab1.setText(R.string.edit_wifi_hot_name);
	                            }
	                            else
	                            {
	                            	tv_right_tab1.setText(R.string.cancel_1);
	                            }
	                        }
	                        else if(indexCurrent == 3)
	                        {
	                            
	                            if(!mTab04.isEditMode())
	                            {
	                            	tv_right_tab1.setText(R.string.edit_wifi_hot_name);
	                            }
	                            else
	                            {
	                            	tv_right_tab1.setText(R.string.cancel_1);
	                            }
	                        }
	                        else if(indexCurrent == 4)
	                        {
	                            if(!mTab05.isEditMode())
	                            {
	                            	tv_right_tab1.setText(R.string.edit_wifi_hot_name);
	                            }
	                            else
	                            {
	                            	tv_right_tab1.setText(R.string.cancel_1);
	                            }
	                        }
	                        else if(indexCurrent == 5)
	                        {
	                            if(!mTab06.isEditMode())
	                            {
	                            	tv_right_tab1.setText(R.string.edit_wifi_hot_name);
	                            }
	                            else
	                            {
	                            	tv_right_tab1.setText(R.string.cancel_1);
	                            }
	                        }
				    		// Runs after indexCurrent is updated, so the button and the visible
				    		// fragment always refer to the same tab.
				    		switchPages(index);
	                    }
	                });
	                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
	                return badgePagerTitleView;
	            }

	            @Override
	            public IPagerIndicator getIndicator(Context context) {
	                // A red line under the selected title marks the current tab.
	                LinePagerIndicator indicator = new LinePagerIndicator(context);
	                indicator.setColors(Color.RED);
	                return indicator;
	            }
	        });
	        magicIndicator.setNavigator(commonNavigator);

	        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
	        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
	        // A ColorDrawable with no color set is transparent, so each divider acts as an empty
	        // gap of 21 dp, converted to pixels for the screen density.
	        titleContainer.setDividerDrawable(new ColorDrawable() {
	            @Override
	            public int getIntrinsicWidth() {
	                return UIUtil.dip2px(context, 21);
	            }
	        });

	        magicIndicator.setNavigator(commonNavigator);
	        // Once attached, the helper's handlePageSelected calls move this indicator; the strip
	        // does not follow a ViewPager here.
	        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
	    }
	    
	    /** The tab fragment the manager restored for this position, else the one just created. */
	    @SuppressWarnings("unchecked")
	    private <T extends Fragment> T findTab(int index, T created) {
	        // The tag must be the one switchPages uses when adding. The unchecked cast holds only
	        // while each tag is paired with the same fragment type on every run.
	        Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + index);
	        return restored != null ? (T) restored : created;
	    }

	    // Hides every other added fragment, then shows or adds the selected one
	    private void switchPages(int index) {
	        FragmentManager fragmentManager = getSupportFragmentManager();
	        FragmentTransaction transaction = fragmentManager.beginTransaction();
	        // Fragments never added are skipped, since only added fragments can be hidden; a tab
	        // is added the first time it is selected.
	        for (int i = 0, j = mFragments.size(); i < j; i++) {
	            if (i == index) {
	                continue;
	            }
	            Fragment fragment = mFragments.get(i);
	            if (fragment.isAdded()) {
	                transaction.hide(fragment);
	            }
	        }
	        // index must be within 0 to 5; any other value makes get throw.
	        Fragment fragment = mFragments.get(index);
	        if (fragment.isAdded()) {
	            transaction.show(fragment);
	        } else {
				// This tag is what findTab looks up after recreation to recover the fragment.
				transaction.add(R.id.fragment_container, fragment, "tab" + index);
	        }
	        // Commits even after the activity state has been saved, without throwing; a change
	        // made then may be lost if the activity is recreated.
	        transaction.commitAllowingStateLoss();
	    }
	    
	   

	    /**
	     * Listeners are set in initData and initMagicIndicator, so nothing is left to wire here.
	     */
	    @Override
	    public void initEvent() {

	    }

}
