/*
 * Hosts two pages in a ViewPager, a consult form and a consult record list, kept in step with a
 * RadioGroup. Swiping a page checks the matching button, and checking a button moves the pager.
 * Both fragments are created once in a fixed array, and getSecondFragment exposes the record page
 * to the form page.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.fragment.user.FragmentUserConsult;
import com.fenveza.pcs.zhny.view.fragment.user.FragmentUserConsultRecord;

/**
 * 专家咨询：“我要咨询”与“咨询记录”两页
 */
public class ActivityUserConsult extends ActivityBaseTitle {

	/**
	 * Index 0 is the consult form and index 1 is the record list; the adapter serves these same
	 * instances rather than new ones.
	 */
	private final Fragment[] fragments = new Fragment[2];
	private ViewPager viewPager;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_consult);
		setTitle("专家咨询");
		// 第二页先建好：第一页在 onAttach 时就取它
		fragments[1] = new FragmentUserConsultRecord();
		fragments[0] = new FragmentUserConsult();
		radioGroup = (RadioGroup) findViewById(R.id.consult_main_layout);
		viewPager = (ViewPager) findViewById(R.id.consult_view_pager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Position 0 checks rb_want_consult and any other position checks
				// rb_consult_record. The check fires onCheckedChanged, which calls setCurrentItem
				// with the page already shown.
				radioGroup.check(position == 0 ? R.id.rb_want_consult : R.id.rb_consult_record);
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rb_want_consult selects page 1.
				viewPager.setCurrentItem(checkedId == R.id.rb_want_consult ? 0 : 1);
			}
		});
		createImageFetcher();
		MyAppActivity.getInstance().addActivity(this);
	}

	/**
	 * “咨询记录”页
	 */
	public Fragment getSecondFragment() {
		// Returns the instance built in onCreate; it is null before onCreate has run.
		return fragments[1];
	}
}
