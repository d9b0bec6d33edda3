/*
 * Drives the two-tab header of the side panel: two title views with an indicator view slid beneath
 * the active one, optionally tied to a ViewPager. The constructor binds the views and click
 * listeners and marks layout as pending. applyInitialLayout then computes the two indicator
 * offsets, and animateToTab does nothing until it has. currentTab is the state that the animation,
 * the text colors and the listeners share. releaseListeners drops the view references, after which
 * the methods that touch views can't be used.
 */
package com.obsalio.bookreader.readView.slideslip;

import android.animation.ValueAnimator;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obsalio.bookreader.manager.style.StyleManager;
import com.obsalio.bookreaderlibrary.R;

public class TabIndicatorController {
   static int FIRST_TAB = 0;
   static int SECOND_TAB = 1;
   private int[] indicatorPositions;
   private int selectedColor;
   private int normalColor;
   private boolean needsLayout = false;
   private View rootView;
   ViewPager viewPager;
   private TextView leftTitle;
   private TextView rightTitle;
   private View indicatorView;
   int currentTab;

   public TabIndicatorController(View rootView) {
      this.bindViews(rootView);
   }

   /**
    * Centers the indicator under each title, taking the right title to be as wide as the left. A
    * left width of 200 and an indicator width of 40 give 100 - 20 = 80 and 200 + 80 = 280.
    */
   private int[] computeIndicatorPositions() {
      int[] positions = new int[2];
      int groupWidth = this.leftTitle.getMeasuredWidth();
      int indicatorWidth = this.indicatorView.getMeasuredWidth();
      positions[0] = groupWidth / 2 - indicatorWidth / 2;
      positions[1] = groupWidth + positions[0];
      return positions;
   }

   final void updateTextColors() {
      this.leftTitle.setTextColor(this.currentTab == FIRST_TAB ? this.selectedColor : this.normalColor);
      this.rightTitle.setTextColor(this.currentTab == FIRST_TAB ? this.normalColor : this.selectedColor);
   }

   /**
    * Runs only once, since it clears needsLayout. It reads measured widths, so it needs a
    * completed layout pass; called earlier, it caches offsets computed from zero widths.
    */
   protected void applyInitialLayout() {
      if (this.needsLayout) {
         this.needsLayout = false;
         this.indicatorPositions = this.computeIndicatorPositions();
         this.setIndicatorMargin(indicatorPositions[0]);
         this.currentTab = SECOND_TAB;
      }

   }

   protected void releaseListeners() {
      if (this.viewPager != null) {
         this.viewPager.addOnPageChangeListener(null);
         this.viewPager = null;
      }

      if (this.leftTitle != null) {
         this.leftTitle.setOnClickListener(null);
         this.leftTitle = null;
      }

      if (this.rightTitle != null) {
         this.rightTitle.setOnClickListener(null);
         this.rightTitle = null;
      }

      this.indicatorView = null;
   }

   /**
    * The cast requires the indicator to have ConstraintLayout params. A copy of them is anchored
    * left to slideslip_function_view and bottom to the top of view_indicator_line, then set back
    * on the indicator.
    */
   final void setIndicatorMargin(int leftMargin) {
      ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((ConstraintLayout.LayoutParams)this.indicatorView.getLayoutParams());
      layoutParams.leftToLeft = R.id.slideslip_function_view;
      layoutParams.bottomToTop = R.id.view_indicator_line;
      layoutParams.leftMargin = leftMargin;
      this.indicatorView.setLayoutParams(layoutParams);
   }

   private void bindViews(View view) {
      this.rootView = view;
      this.needsLayout = true;
      this.leftTitle = (TextView)view.findViewById(R.id.title1);
      this.rightTitle = (TextView)view.findViewById(R.id.title2);
      this.indicatorView = view.findViewById(R.id.indicator_view);
      this.leftTitle.setOnClickListener(new LeftTitleClickListener(this));
      this.rightTitle.setOnClickListener(new RightTitleClickListener(this));
   }

   /**
    * Runs a 100 ms animation between the two cached offsets, with the start and end picked by the
    * target tab. currentTab changes at once, before the animation ends.
    */
   public void animateToTab(int targetTab) {
      if (this.indicatorPositions != null) {
         int startTab;
         int endTab;
         if (targetTab == FIRST_TAB) {
            startTab = 0;
            endTab = 1;
         } else {
            startTab = 1;
            endTab = 0;
         }

         ValueAnimator animator = ValueAnimator.ofInt(new int[]{this.indicatorPositions[startTab], this.indicatorPositions[endTab]});
         animator.setDuration(100L);
         animator.addUpdateListener(new IndicatorUpdateListener(this));
         animator.addListener(new IndicatorAnimatorListener(this));
         animator.start();
         this.currentTab = targetTab;
      }
   }

   /**
    * A null pager is ignored, and each non-null call registers another TabPageChangeListener.
    */
   public void setViewPager(ViewPager pager) {
      if (pager != null) {
         this.viewPager = pager;
         this.viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
      }
   }

   /**
    * selectedColor is used as a color value, while normalColor is resolved from a color resource.
    * Without rootView both colors stay unchanged, but the indicator is still restyled, so the
    * views must be bound.
    */
   public void applyStyle(String style) {
      if (this.rootView != null) {
          this.selectedColor = StyleManager.getMenuSlidesTextBoldColor(style);
          this.normalColor = this.rootView.getResources().getColor(StyleManager.getMenuSlidesTextPitchonColor(style));
      }

      int indicatorRes = StyleManager.getMenuSlidesIndicator(style);
      this.indicatorView.setBackgroundResource(indicatorRes);
      this.updateTextColors();
   }
}
