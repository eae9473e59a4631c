/*
 * Ties a fragment's view lifecycle to its presenter. onCreateView inflates the layout and attaches
 * a new presenter, onViewCreated calls initData, and onDestroyView detaches the presenter. Loading
 * and result callbacks are forwarded to the host activity when it is a BaseActivity.
 */
package vellanix.ezcx.net.apublic.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the fragments hosted by an activity of type A: inflates the layout, attaches the
 * presenter, and runs initData once the subclass has its views.
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>, A extends Activity> extends Fragment {

    protected P mPresenter;

    protected abstract int getLayoutResId();

    protected abstract P initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        // A new presenter is made each time the view is built, so a fragment whose view is
        // rebuilt, as on return from the back stack, gets a new presenter.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        ButterKnife.unbind(this);
    }

    public void showLoading() {
        // Nothing happens when the host is not a BaseActivity, or when the fragment is detached
        // and getActivity() is null.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void onSucceed() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onSucceed();
        }
    }

    public void onError() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).onError();
        }
    }
}
