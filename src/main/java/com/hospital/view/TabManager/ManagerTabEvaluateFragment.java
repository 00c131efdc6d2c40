/*
 * Hosts four review tabs in a ViewPager with a PagerSlidingTabStrip header. onCreateView inflates
 * the layout, builds MyPagerAdapter on the child fragment manager, binds the strip to the pager
 * and styles it with setTabsValue. The titles array sets both the tab labels and the page count.
 * onDetach clears the private child-manager field of the support Fragment base class by
 * reflection.
 */
package com.hospital.view.TabManager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hospital.activitydoc.R;
import com.hospital.frament.EvaluateAllFragment;
import com.hospital.frament.EvaluateModerateFragment;
import com.hospital.frament.EvaluateNegativeFragment;
import com.hospital.frament.EvaluatePositiveFragment;
import com.hospital.view.PagerSlidingTabStrip;

import java.lang.reflect.Field;

public class ManagerTabEvaluateFragment extends Fragment {
    private PagerSlidingTabStrip tabs;
    private DisplayMetrics dm;
    private ViewPager pager;
    private MyPagerAdapter myPagerAdapter;
    private FragmentManager fm;
    private EvaluateAllFragment evaluateAllFragment;
    private EvaluatePositiveFragment evaluatePositiveFragment;
    private EvaluateModerateFragment evaluateModerateFragment;
    private EvaluateNegativeFragment evaluateNegativeFragment;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built and null is returned.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.order_listview_eva, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        // Supplies the screen density that setTabsValue uses to turn dp and sp sizes into pixels.
        // For example, at density 2.0 the 4 dp indicator becomes 8 px and the 1 dp underline
        // becomes 2 px.
        dm = getResources().getDisplayMetrics();
        // The child manager makes the tab fragments nested in this fragment instead of being held
        // by the activity's manager.
        fm = getChildFragmentManager();

        myPagerAdapter = new MyPagerAdapter(fm);
        pager.setAdapter(myPagerAdapter);
        tabs.setViewPager(pager);
        setTabsValue();
        return view;
    }

    // MyPagerAdapter adapter
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array index is the page position, and its length of 4 is what getCount returns.
         */
        private final String[] titles = {"全部", "好评", "中评", "差评"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is created on first request and kept in its field, so repeated
            // calls for a position return the same instance. A position outside 0 to 3 would
            // return null, but getCount keeps the pager within that range.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (evaluateAllFragment == null){
                        evaluateAllFragment = new EvaluateAllFragment();
                    }
                    fragment= evaluateAllFragment;
                    break;
                case 1:
                    if (evaluatePositiveFragment == null){
                        evaluatePositiveFragment= new EvaluatePositiveFragment();
                    }
                    fragment=evaluatePositiveFragment;
                    break;
                case 2:
                    if (evaluateModerateFragment == null){
                        evaluateModerateFragment =new EvaluateModerateFragment();
                    }
                    fragment=evaluateModerateFragment;
                    break;
                case 3:
                    if (evaluateNegativeFragment == null){
                        evaluateNegativeFragment =new EvaluateNegativeFragment();
                    }
                    fragment=evaluateNegativeFragment;
                    break;
            }
            return fragment;
        }
    }

    //set tab values
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#58bdd1"));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#58bdd1"));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
        tabs.setDividerColorResource(R.color.gray);
    }

    /**
     * Runs super.onDetach first and then sets the base class's mChildFragmentManager to null, so
     * the next attach starts without the old child manager.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // The field is found by name, so if the support library lacks it, NoSuchFieldException
            // is wrapped in a RuntimeException and detach fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
