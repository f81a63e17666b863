/*
 * Shows the read-club list screen. It hosts one ReadClubListFragment in frame_layout_content,
 * under a title bar whose back view is hidden and whose right-hand text button simply finishes the
 * activity. The fragment is looked up by its class-name tag before a new one is created. Page
 * analytics start in onResume and end in onPause under the same page name.
 */
package com.bralario.read.module.student.view.club;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralario.read.module.student.R;
import com.bralario.read.module.student.view.club.fragment.ReadClubListFragment;
import com.bralario.reader.abs.activity.AbsTitleBralaRioActivity;

/**
 * 描述: 加入领读部
 */
@Route(path = "/student/read/club")
public class ReadClubListActivity extends AbsTitleBralaRioActivity {

  private ReadClubListFragment mReadClubListFragment;

  @Override
  protected String getTitleString() {
    return getString(R.string.read_club);
  }

  @Override
  protected String getTitleRightString() {
    return getString(R.string.join_club_complete);
  }


  @Override
  public int getLayoutId() {
    return R.layout.activity_read_club_view;
  }

  @Override
  protected int getRightTextColor() {
    return getColor_(R.color.color_ff00a89c);
  }

  @Override
  public void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);
    FragmentManager fragmentManager = getSupportFragmentManager();
    // After recreation the fragment manager restores the fragment under this tag, so reusing it
    // here keeps a second copy from being added on top.
    mReadClubListFragment = (ReadClubListFragment) fragmentManager
        .findFragmentByTag(ReadClubListFragment.class.getName());
    if (mReadClubListFragment == null) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // The activity's mBundle becomes the fragment's arguments.
      mReadClubListFragment = (ReadClubListFragment) Fragment
          .instantiate(this, ReadClubListFragment.class.getName(), mBundle);
      transaction.add(R.id.frame_layout_content, mReadClubListFragment,
          mReadClubListFragment.getClass().getName());
      transaction.commit();
    }
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    setImmersionBar(R.color.trans, true, true);
  }

  @Override
  protected int getBackViewVisibility() {
    return View.GONE;
  }

  @Override
  public void initListeners() {
    super.initListeners();
    // The header save button saves nothing; tapping it just closes the screen.
    mHeadSaveBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // This name must match the one passed to mobclickAgentOnPageEnd in onPause so the start and
    // end calls pair up.
    mobclickAgentOnPageStart("加入俱乐部页");
  }

  @Override
  protected void onPause() {
    super.onPause();
    mobclickAgentOnPageEnd("加入俱乐部页");
  }

  @Override
  public boolean isSwipeBackAble() {
    return true;
  }

  @Override
  protected int getTitleRightImageView() {
    return 0;
  }

  @Override
  public boolean isBindEventBus() {
    return false;
  }

}
