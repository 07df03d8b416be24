/*
 * Pages full-screen through the pictures named in one string extra. initComponents splits that
 * string on "||" into imgs, which both the PagerAdapter and the "n/total" counter read. Each page
 * is an ImageView created on demand, loaded by Glide with the server prefix added to relative
 * paths, and removed when the pager drops it. Tapping any picture closes the screen.
 */
package com.android.base.app.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.app.base.BaseActivity;
import com.android.base.common.Config;
import com.bumptech.glide.Glide;
import com.vma.tianq.app.R;

/**
 * 图片浏览: a pager of the pictures of extra "data_image" (one path, or several joined by "||";
 * a path not starting with http:// is relative to the server)
 */
public class PhotoBrowseActivity extends BaseActivity {

    private String[] imgs;

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_photo_browse;
    }

    @Override
    protected void initComponents() {
        // The caller must supply "data_image"; a string without "||" gives a single page.
        imgs = getIntent().getStringExtra("data_image").split("\\|\\|");
        final TextView indexTv = (TextView) findViewById(R.id.indexTv);
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Page keys are the views themselves, since instantiateItem returns the ImageView
                // it adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // e.g. "pic/1.jpg" becomes Config.serverPic + "pic/1.jpg", while a full http or
                // https address is kept as is.
                String img = imgs[position].startsWith("http://") || imgs[position].startsWith("https://") ? imgs[position] : Config.serverPic + imgs[position];
                Glide.with(mContext).load(img).error(R.mipmap.default_pic).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with addView in instantiateItem, so the container does not keep adding
                // pages as the user swipes.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based, so position 2 of 5 pictures shows "3/5".
                indexTv.setText((position + 1) + "/" + imgs.length);
            }
        });
        // onPageSelected is not called for the first page, so the counter starts here.
        indexTv.setText("1/" + imgs.length);
    }

    @Override
    protected void initData() {
    }
}
