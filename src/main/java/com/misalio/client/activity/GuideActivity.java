/*
 * Decides at launch whether to show a first-run guide, using a "newer" boolean preference. When
 * shown, setNewerVisible builds one dot and one page per entry of imagesArray, keeping dotList and
 * imgViews index-aligned. It hands the pages to a ViewPager whose listener moves the highlighted
 * dot. onStartAppClicked is reached from a click, or directly when the guide was already seen; it
 * stores false for the flag, opens MainActivity and finishes this activity.
 */
package com.misalio.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misalio.client.R;
import com.makeapp.android.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {

    private ViewPager viewPager;
    private LinearLayout dotViews;

    private View newerLayout;

    /**
     * Its length sets the page and dot count; the drawables are loaded only for pages 0 to 2,
     * because page 3 is an inflated layout.
     */
    private int[] imagesArray = new int[]{R.drawable.misalio_img_001, R.drawable.misalio_img_002,
            R.drawable.misalio_img_003, R.drawable.misalio_img_004};

    private List<View> dotList = new ArrayList<View>();// 小圆点
    private List<View> imgViews = new ArrayList<View>();// 轮播图

    /**
     * Index of the highlighted dot; starts at 0 to match the dot that setNewerVisible lights
     * first.
     */
    private int oldPosition = 0;// 记录上一次点的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        newerLayout = findViewById(R.id.rl_newer);
        viewPager = findViewById(R.id.viewpager);
        dotViews = findViewById(R.id.ll_dots);

        // 需不需要显示新手引导界面
        boolean newer = PreferencesUtil.getBoolean(GuideActivity.this, "newer", true);
        Log.e("GuideActivity", "newer----->" + newer);


        // A missing preference reads as true, so a first launch shows the guide; once
        // onStartAppClicked stores false, later launches go straight on.
        if (newer) {
            newerLayout.setVisibility(View.VISIBLE);
            setNewerVisible();
        } else {
            // Reuses the click handler with a throwaway View, since the handler never reads its
            // argument.
            onStartAppClicked(new View(GuideActivity.this));
        }
    }

    /**
     * Each call appends to dotViews, dotList and imgViews, so a second call would duplicate dots
     * and pages; both lists end the same length, which onPageSelected relies on when indexing dots
     * by page position.
     */
    public void setNewerVisible() {
        for (int i = 0; i < imagesArray.length; i++) {
            // 加入点
            View dot = new View(this);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.dot_yellow_focused);// 焦点点亮的
            } else {
                dot.setBackgroundResource(R.drawable.dot_yellow_normal);// 焦点暗的
            }
            // These LayoutParams sizes are raw pixels, so each dot is 15 by 15 px with 5 px on
            // each side.
            LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(15, 15);// 小圆点的大小
            lpp.setMargins(5, 0, 5, 0);// 小圆点的间距
            dotViews.addView(dot, lpp);
            dotList.add(dot);

            // With four images this is the final page; it is inflated without a parent so
            // instantiateItem can add it to the pager later.
            if (i == 3) {
                View view = LayoutInflater.from(this).inflate(R.layout.newer_experience, null);
                imgViews.add(view);
            } else {
                // 添加viewpager的view
                ImageView imageView = new ImageView(this);
                imageView.setTag(i);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(imagesArray[i]);

                imgViews.add(imageView);
            }

        }

        // 设置适配器
        viewPager.setAdapter(new PagerAdapter());
        // 设置监听器
        viewPager.setOnPageChangeListener(new PagerChangedListener());
    }


    public void onStartAppClicked(View v) {
        PreferencesUtil.put(GuideActivity.this, "newer", false);
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    // 轮播图的适配器
    class PagerAdapter extends android.support.v4.view.PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Pages are the prebuilt views, so this only attaches one; the view object itself is
            // returned as the page key.
            View view = imgViews.get(position);
            container.addView(view);
            return view;
        }

        /**
         * 销毁
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view added in instantiateItem; it stays in imgViews and is reattached
            // when the page comes back.
            container.removeView((View) object);
        }

        /**
         * 返回数量
         */
        @Override
        public int getCount() {
            return imgViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 返回ITEM的位置
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

    // 监听器
    class PagerChangedListener implements ViewPager.OnPageChangeListener {

        /**
         * position:当前页面，及你点击滑动的页面 positionOffsetPixels:当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Dims the previously selected dot and lights the new one, e.g. swiping from page 0 to 1
         * sets dot 0 normal, dot 1 focused and oldPosition to 1.
         */
        @Override
        public void onPageSelected(int position) {

            // 获取控件，将其设置画面
            dotList.get(oldPosition).setBackgroundResource(
                    R.drawable.dot_yellow_normal);
            dotList.get(position).setBackgroundResource(
                    R.drawable.dot_yellow_focused);
            // 重新设置老的位置
            oldPosition = position;

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
