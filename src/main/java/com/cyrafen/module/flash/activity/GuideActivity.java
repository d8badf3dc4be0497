/*
 * A first-run guide pager. initListeners picks the Chinese or English image set. initData2 then
 * builds one indicator dot and one PagerFragment per image, and the last fragment is flagged as
 * final. The ViewPager adapter serves the fragments from pagerFragments, and a page-change
 * listener keeps the dots in step so that only the selected page's dot is orange. guideImages must
 * be set before initData2 runs, because the loop sizes everything from it. The pager and dot
 * container are filled in by GuideActivity_ViewBinding.
 */
package com.cyrafen.module.flash.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.LocaleUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;
import com.cyrafen.lib.core.anim.PageAnimTransformer;
import com.cyrafen.module.flash.R;
import com.cyrafen.module.flash.fragment.PagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/flash/guideActivity")
public class GuideActivity extends AbstractSimpleActivity {

  /**
   * Both sets end with the same pic_guide_last image, so they have the same length.
   */
  private static final int[] GUIDE_PICS_EN = {
      R.mipmap.pic_guide_1_en,
      R.mipmap.pic_guide_2_en,
      R.mipmap.pic_guide_3_en,
      R.mipmap.pic_guide_4_en,
      R.mipmap.pic_guide_5_en,
      R.mipmap.pic_guide_last
  };

  private static final int[] GUIDE_PICS_CN = {
      R.mipmap.pic_guide_1_cn,
      R.mipmap.pic_guide_2_cn,
      R.mipmap.pic_guide_3_cn,
      R.mipmap.pic_guide_4_cn,
      R.mipmap.pic_guide_5_cn,
      R.mipmap.pic_guide_last
  };
  /**
   * These fields are assigned by GuideActivity_ViewBinding, not here.
   */
  ViewPager mVpGuide;
  LinearLayout mLayoutDot;
  private int[] guideImages;
  private List<ImageView> dotViews;
  /**
   * This list is the adapter's backing list. Its order sets the page order.
   */
  private List<PagerFragment> pagerFragments = new ArrayList<>();

  @Override
  protected void initListeners() {
    super.initListeners();
    // Locale.CHINESE has no country, so a locale such as zh_CN does not equal it and gets the
    // English images.
    if (Locale.CHINESE.equals(LocaleUtils.getInstance().getLocale())) {
      guideImages = GUIDE_PICS_CN;
    } else {
      guideImages = GUIDE_PICS_EN;
    }
  }

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_guide;
  }

  @Override
  protected void initData2() {
    // Makes the status bar translucent so the guide images show behind it.
    StatusBarUtil.setTranslucentForImageView(this, null);

    dotViews = new ArrayList<>();
    // Clears any existing dots before one is added per image.
    mLayoutDot.removeAllViews();
    // Every dot is 5dp square, with 5dp of space on its left and right.
    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 5.0F),
        DensityUtils.dp2px(this, 5.0F));
    params2.setMargins(DensityUtils.dp2px(this, 5.0F),
        0,
        DensityUtils.dp2px(this, 5.0F),
        0);
    for (int i = 0, len = guideImages.length; i < len; i++) {
      ImageView dotView = new ImageView(this);
      // The first dot starts orange to match page 0, which the pager shows first.
      dotView.setBackgroundResource(
          0 == i ? R.drawable.shape_dot_orange_dark : R.drawable.shape_dot_gray);
      mLayoutDot.addView(dotView, params2);
      dotViews.add(dotView);
      // The flag is true only for the final index. With six images, only i == 5 passes true.
      pagerFragments.add(PagerFragment.newInstance(guideImages[i]
          , guideImages.length - 1 == i));
    }

    // The true argument is ViewPager's reverse drawing order, used with PageAnimTransformer.
    mVpGuide.setPageTransformer(true, new PageAnimTransformer());
    mVpGuide.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

      @Override
      public Fragment getItem( int position) {
        return pagerFragments.get(position);
      }

      @Override
      public int getCount() {
        return pagerFragments.size();
      }
    });
    mVpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected( int position) {
        // Every dot is repainted, not just the old and new ones, so exactly one dot is orange
        // after each selection.
        for (int i = 0, len = dotViews.size(); i < len; i++) {
          ImageView dotView = dotViews.get(i);
          dotView.setBackgroundResource(
              i == position ? R.drawable.shape_dot_orange_dark : R.drawable.shape_dot_gray);
        }
      }

      @Override
      public void onPageScrollStateChanged( int state) {

      }
    });
  }
}
