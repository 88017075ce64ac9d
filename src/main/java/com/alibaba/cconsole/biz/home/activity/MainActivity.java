/*
 * Main screen that hosts three tab fragments (home, explorer, mine) in one content container,
 * switched by a footer menu fragment. onCreate builds the layout, clears fragments left under the
 * menu tags, adds the home fragment, wires footer clicks to switchFragmentByCategory, and posts
 * ConstRefreshTask one second later on the application's shared handler. switchFragment adds each
 * fragment once and afterwards only hides and shows them, tracking the visible one in
 * mCurrentFragment. Back presses need a second press within 1500 ms to exit the app.
 */
package com.alibaba.cconsole.biz.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.cconsole.biz.home.fragments.ExplorerFragment;
import com.alibaba.cconsole.biz.home.fragments.HomeV2Fragment;
import com.alibaba.cconsole.biz.home.fragments.MineFragment;
import com.alibaba.cconsole.widget.BaseActivity;
import com.alibaba.cconsole.widget.footer.FooterMenu;
import com.alibaba.cconsole.widget.footer.FooterMenuFragment;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

public class MainActivity extends BaseActivity {

    /**
     * The fragment now in the content container; switchFragment hides it before showing the target
     * and then replaces it.
     */
    private Fragment mCurrentFragment;

    private HomeV2Fragment mHomeFragment;
    private ExplorerFragment mExplorerFragment;
    private MineFragment mMineFragment;

    private FooterMenuFragment mFooterMenuFragment;
    private FragmentManager mFragmentManager;
    /**
     * Kept so onDestroy can remove this same posted instance from the shared handler.
     */
    private Runnable mConstRefreshTask;

    /**
     * Starts the main screen and finishes the calling activity; CLEAR_TOP drops any activities
     * above an existing MainActivity in the task.
     */
    public static void launch(Activity origin) {
        Intent i = new Intent(origin, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        origin.startActivity(i);
        origin.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_v2_main_layout);

        initFragment();

        mConstRefreshTask = new ConstRefreshTask(this);
        // onDestroy removes this callback if it is still pending.
        MainApplication.getmInstance().getHandler().postDelayed(mConstRefreshTask, 1000);
    }

    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();
        // Runs before the new fragments are added, so older fragments under a FooterMenu tag, such
        // as ones restored from saved state, do not sit in the container beside the new ones.
        cleanFragmentHistory();

        mFooterMenuFragment = (FooterMenuFragment) mFragmentManager.findFragmentById(R.id.fragment_footer_menu);

        mHomeFragment = new HomeV2Fragment();
        mExplorerFragment = new ExplorerFragment();
        mMineFragment = new MineFragment();

        // mCurrentFragment is set to home before the call, so switchFragment takes its add branch
        // only because neither fragment is added yet: home is not added, so the check is true.
        if(null == mCurrentFragment) {
            mCurrentFragment = mHomeFragment;
            switchFragment(mHomeFragment, FooterMenu.HOME);
        }

        mFooterMenuFragment.setFooterMenuClickListener(new FooterMenuListener(this));
    }

    private void cleanFragmentHistory() {
        //remove all fragments in manager
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Tags are the FooterMenu toString values, the same ones switchFragment uses when adding.
        for (FooterMenu menu : FooterMenu.values()) {
            Fragment fragment = mFragmentManager.findFragmentByTag(menu.toString());
            if (null != fragment) {
                fragmentTransaction.remove(fragment);
            }
        }
        // Commits even after state is saved, where commit would throw IllegalStateException; the
        // change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Menu values other than HOME, EXPLORER and MINE are ignored.
     */
    final void switchFragmentByCategory(FooterMenu menuItem){

        switch (menuItem) {
            case HOME:
                switchFragment(mHomeFragment, FooterMenu.HOME);
                break;
            case EXPLORER:
                switchFragment(mExplorerFragment, FooterMenu.EXPLORER);
                break;
            case MINE:
                switchFragment(mMineFragment, FooterMenu.MINE);
                break;
            default:break;
        }
    }

    /**
     * Each fragment is added once under its menu tag. Later switches only hide the current
     * fragment and show the target, so each tab's fragment stays attached between switches.
     */
    private void switchFragment(Fragment fragment, FooterMenu footerMenu) {

        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // First-time path: with nothing current, or neither fragment added, the target is just
        // added and nothing is hidden.
        if(null == mCurrentFragment || (!mCurrentFragment.isAdded() && !fragment.isAdded())) {
            //初始化fragment
            fragmentTransaction
                    .add(R.id.fragment_main_content, fragment, footerMenu.toString())
                    .commitAllowingStateLoss();
            mCurrentFragment = fragment;
        } else {
            // Example: home is shown and explorer is tapped for the first time; explorer is not
            // added, so home is hidden and explorer added.
            if(!fragment.isAdded()) {
                fragmentTransaction.hide(mCurrentFragment).add(R.id.fragment_main_content, fragment, footerMenu.toString()).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
            }
            mCurrentFragment = fragment;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops a refresh that has not run yet from running after the activity is destroyed.
        MainApplication.getmInstance().getHandler().removeCallbacks(mConstRefreshTask);
        super.onDestroy();
    }
    /**
     * Time of the last back press that showed the exit prompt; at 0 the first press always falls
     * outside the 1500 ms window.
     */
    private long doubleClickTimer = 0;
    private Toast exitToast;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at t=10000 shows the toast and stores 10000; a second press at
            // t=11200 is 1200 ms later, inside 1500, so the app exits. By then the toast exists,
            // because the first press always takes this branch.
            if (System.currentTimeMillis() - doubleClickTimer > 1500) {
                if (exitToast == null) {
                    exitToast = Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT);
                }
                exitToast.show();
                doubleClickTimer = System.currentTimeMillis();
            } else {
                exitToast.cancel();
                AppInfoUtils.exitApp("aliyun_cconsole", "Bye bye~");
            }
            // Consumes the back key so the default back handling, which would finish the activity,
            // does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed(){
        // Same double-press rule as onKeyDown, sharing its timer and toast, for back presses that
        // reach onBackPressed directly.
        if (System.currentTimeMillis() - doubleClickTimer > 1500) {
            if (exitToast == null) {
                exitToast = Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT);
            }
            exitToast.show();
            doubleClickTimer = System.currentTimeMillis();
        } else {
            exitToast.cancel();
            AppInfoUtils.exitApp("aliyun_cconsole", "Bye bye~");
        }
    }
}
