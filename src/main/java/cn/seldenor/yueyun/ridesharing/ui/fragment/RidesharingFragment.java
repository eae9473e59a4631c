/*
 * Hosts the ride-sharing home with two tabs that swap a passenger fragment and a driver fragment
 * inside the container. The chosen role is saved under "is_driver" in SPUtils (0 passenger, 1
 * driver). The remaining icons open the homepage, order and customer service screens. showFragment
 * compares the requested index with mLastIndex, so tapping the tab that is already shown does not
 * start a new transaction.
 */
package cn.seldenor.yueyun.ridesharing.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverOrderAty;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.utils.SPUtils;

public class RidesharingFragment extends Fragment implements View.OnClickListener {
    /**
     * PASSENGER and DRIVER are indexes into mFragments and mViews, so both lists must be filled in
     * this order: passenger first, driver second.
     */
    private final int PASSENGER = 0;
    private final int DRIVER = 1;
    //当前选择了哪个界面   默认为 0
    private int isSELECT = PASSENGER;
    private FragmentTransaction transaction;
    //现在选择的Fragment
    private Fragment currentFragment;

    private List<Fragment> mFragments = new ArrayList<>(2);
    private List<TextView> mViews = new ArrayList<>(2);

    /**
     * Starts at 0, which equals PASSENGER, so without isFirst a first request for the passenger
     * tab would be skipped.
     */
    private int mLastIndex = 0;
    /**
     * Lets the very first showFragment call through even when its index matches mLastIndex; it is
     * cleared on that call.
     */
    private boolean isFirst = true;
    TextView mainRidesharing;
    TextView mainExpressbus;
    ImageView ridesharingService;
    ImageView ridesharingMyHomepage;
    ImageView ridesharingOrder;
    FrameLayout container;

    RidesharingpassengerFragment mRidesharingpassengerFragment;
    DriverFragment mDriverFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ride_main, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        mainRidesharing = (TextView) view.findViewById(R.id.main_ridesharing);
        mainExpressbus = (TextView) view.findViewById(R.id.main_expressbus);
        ridesharingService = (ImageView) view.findViewById(R.id.ridesharing_service);
        ridesharingMyHomepage = (ImageView) view.findViewById(R.id.ridesharing_my_homepage);
        ridesharingOrder = (ImageView) view.findViewById(R.id.ridesharing_order);
        container = (FrameLayout) view.findViewById(R.id.container);
        mainRidesharing.setOnClickListener(this);
        mainExpressbus.setOnClickListener(this);
        ridesharingMyHomepage.setOnClickListener(this);
        ridesharingOrder.setOnClickListener(this);
        ridesharingService.setOnClickListener(this);
        mViews.add(mainRidesharing);
        mViews.add(mainExpressbus);
        mRidesharingpassengerFragment = new RidesharingpassengerFragment();
        mDriverFragment = new DriverFragment();
        mFragments.add(mRidesharingpassengerFragment);
        mFragments.add(mDriverFragment);
        // The first call runs because of isFirst and commits the driver fragment. The second call
        // runs because 0 differs from mLastIndex 1, replacing it with the passenger fragment. The
        // screen therefore opens on the passenger tab with mLastIndex 0, matching the is_driver
        // value of 0 written just below.
        showFragment(DRIVER);
        showFragment(PASSENGER);
        SPUtils.put(getActivity(), "is_driver", 0);

        Log.e("---", "onCreateView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    private void showFragment(int index) {
        isSELECT = index;
        // Repeat requests for the current tab return without changing anything.
        if (index != mLastIndex || isFirst) {
            isFirst = false;
            // Any index other than 0 takes the driver branch. mFragments.get below still throws
            // for an index above 1.
            if (index == 0) {
                mainRidesharing.setSelected(true);
                mainExpressbus.setSelected(false);
                // The active tab is disabled, so it receives no clicks, and only the other tab can
                // switch.
                mainRidesharing.setEnabled(false);
                mainExpressbus.setEnabled(true);
            } else {
                mainRidesharing.setSelected(false);
                mainRidesharing.setEnabled(true);
                mainExpressbus.setEnabled(false);
                mainExpressbus.setSelected(true);
            }
            transaction = getChildFragmentManager().beginTransaction();
            currentFragment = mFragments.get(index);
            // replace removes whatever fragment the container holds before adding the chosen one.
            transaction.replace(R.id.container, currentFragment);
            // Unlike commit, this does not throw if the host has already saved its state, but the
            // change may then be lost on restore.
            transaction.commitAllowingStateLoss();
            mLastIndex = index;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.main_ridesharing) {
            showFragment(PASSENGER);
            // Each tab switch also rewrites the stored role, so the saved value follows the
            // visible tab.
            SPUtils.put(getActivity(), "is_driver", 0);
        } else if (view.getId() == R.id.main_expressbus) {
            showFragment(DRIVER);
            SPUtils.put(getActivity(), "is_driver", 1);
        } else if (view.getId() == R.id.ridesharing_my_homepage) {
            MyHomepageAty.actionStart(getActivity(), 0, 0);
        } else if (view.getId() == R.id.ridesharing_order) {
            startActivity(new Intent(getActivity(), PassengerAndDriverOrderAty.class));
        } else if (view.getId() == R.id.ridesharing_service) {
            // Router resolves the route string to an Intent, which is cast and started directly.
            Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.CustomerServiceAty");
            startActivity(intent);
        }
    }
}
