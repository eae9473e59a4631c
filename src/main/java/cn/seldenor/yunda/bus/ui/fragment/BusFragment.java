package cn.seldenor.yunda.bus.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * The bus tab's fragment. The home screen creates it but shows no bus tab.
 */
public class BusFragment extends Fragment {
}
