/*
 * Switches an activity's screens, which are fragments in one container tagged with their class
 * names. loadRootFragment adds the first one. start hides every added fragment and adds or reshows
 * the next with the subclass's animations, while showHideFragment swaps two without animation.
 * findFragment looks screens up by tag, so it finds them again after recreation. Back opens the
 * exit dialog instead of popping a screen.
 */
package com.fensano.support.v1.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.fensano.support.v1.fragment.anim.FragmentAnimator;

import java.util.List;

/**
 * An activity whose screens are SupportFragments in one container, each added under its class
 * name so that findFragment finds it again after the activity is recreated.
 */
public abstract class SupportActivity extends AppCompatActivity {

    /**
     * Must run, and its commit must execute, before start, which takes its container from the
     * first added fragment.
     */
    public void loadRootFragment(int containerId, SupportFragment rootFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, rootFragment, rootFragment.getClass().getName())
                .commit();
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        // Gives null when no fragment has that tag, including right after an add whose commit has
        // not yet executed, since commit is asynchronous.
        return fragmentClass.cast(getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        getSupportFragmentManager().beginTransaction().show(showFragment).hide(hideFragment).commit();
    }

    /**
     * Shows toFragment, with the animations of onCreateFragmentAnimator, in the container of the
     * fragments already added, and hides those. With SINGLETASK a fragment already added is shown
     * again rather than added twice.
     */
    public void start(SupportFragment toFragment, int launchMode) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentAnimator animator = onCreateFragmentAnimator();
        // The custom animations apply to the hide, show and add operations queued after this call.
        FragmentTransaction transaction = manager.beginTransaction().setCustomAnimations(animator.getEnter(),
                animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        List<Fragment> fragments = manager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != toFragment) transaction.hide(fragment);
        }
        // Example: the second start of an already added tab in SINGLETASK only shows it. In any
        // other mode toFragment must not be added yet, because a fragment cannot be added twice.
        if (launchMode == SupportFragment.SINGLETASK && toFragment.isAdded()) {
            transaction.show(toFragment);
        } else {
            transaction.add(fragments.get(0).getId(), toFragment, toFragment.getClass().getName());
        }
        transaction.commit();
    }

    public abstract FragmentAnimator onCreateFragmentAnimator();

    public abstract void showExitDialog();

    @Override
    public void onBackPressed() {
        showExitDialog();
    }
}
