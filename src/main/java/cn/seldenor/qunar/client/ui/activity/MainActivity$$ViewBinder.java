/*
 * Connects MainActivity's layout views to its fields and routes their clicks to its single onClick
 * handler. bind looks up each view by resource ID through the ButterKnife Finder, casts it to the
 * field's declared type and stores it on the target. For every ID except six plain views, it then
 * attaches a debouncing listener that forwards the click to target.onClick. unbind reverses the
 * field half of that work by clearing the same fields, so the activity no longer holds the views.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.seldenor.qunar.client.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each block reassigns it before use, so the
        // listener below always lands on the view just found.
        View view;
        // The description string names both the field and the method, so a missing view reports
        // which binding needed it.
        view = finder.findRequiredView(source, R.id.title_bar_left_menu, "field 'titleBarLeftMenu' and method 'onClick'");
        // The field is assigned before the listener is attached, so the field already refers to
        // this view when any click reaches onClick.
        target.titleBarLeftMenu = finder.castView(view, R.id.title_bar_left_menu, "field 'titleBarLeftMenu'");
        // DebouncingOnClickListener drops a click that arrives before the previous debounced click
        // has been re-enabled on the main thread, which keeps a double tap from running onClick
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click goes to the same method, which tells the views apart by v.getId().
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        // MainActivity.onResume later replaces this listener with one that opens city selection,
        // so this forwarding only applies until the first resume.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.title_bar_right_menu, "field 'titleBarRightMenu' and method 'onClick'");
        target.titleBarRightMenu = finder.castView(view, R.id.title_bar_right_menu, "field 'titleBarRightMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.main_ridesharing, "field 'mainRidesharing' and method 'onClick'");
        target.mainRidesharing = finder.castView(view, R.id.main_ridesharing, "field 'mainRidesharing'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.main_expressbus, "field 'mainExpressbus' and method 'onClick'");
        target.mainExpressbus = finder.castView(view, R.id.main_expressbus, "field 'mainExpressbus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.main_carrental, "field 'mainCarrental' and method 'onClick'");
        target.mainCarrental = finder.castView(view, R.id.main_carrental, "field 'mainCarrental'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.main_expressage, "field 'mainExpressage' and method 'onClick'");
        target.mainExpressage = finder.castView(view, R.id.main_expressage, "field 'mainExpressage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The fragment host container gets a field but no listener; the same holds for the name,
        // level, drawer root, unread badge and tab strip further down.
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.left_avatar, "field 'leftAvatar' and method 'onClick'");
        target.leftAvatar = finder.castView(view, R.id.left_avatar, "field 'leftAvatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The name and level labels are display-only; MainActivity fills them after loading the
        // user's profile.
        view = finder.findRequiredView(source, R.id.left_name3, "field 'leftName3'");
        target.leftName3 = finder.castView(view, R.id.left_name3, "field 'leftName3'");
        view = finder.findRequiredView(source, R.id.left_level, "field 'leftLevel'");
        target.leftLevel = finder.castView(view, R.id.left_level, "field 'leftLevel'");
        view = finder.findRequiredView(source, R.id.left_order, "field 'leftOrder' and method 'onClick'");
        target.leftOrder = finder.castView(view, R.id.left_order, "field 'leftOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.left_wallet, "field 'leftWallet' and method 'onClick'");
        target.leftWallet = finder.castView(view, R.id.left_wallet, "field 'leftWallet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.left_person, "field 'leftPerson' and method 'onClick'");
        target.leftPerson = finder.castView(view, R.id.left_person, "field 'leftPerson'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.left_service, "field 'leftService' and method 'onClick'");
        target.leftService = finder.castView(view, R.id.left_service, "field 'leftService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.left_setting, "field 'leftSetting' and method 'onClick'");
        target.leftSetting = finder.castView(view, R.id.left_setting, "field 'leftSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.left_recommend, "field 'leftRecommend' and method 'onClick'");
        target.leftRecommend = finder.castView(view, R.id.left_recommend, "field 'leftRecommend'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.left_recruitment, "field 'leftRecruitment' and method 'onClick'");
        target.leftRecruitment = finder.castView(view, R.id.left_recruitment, "field 'leftRecruitment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.left_aboutus, "field 'leftAboutus' and method 'onClick'");
        target.leftAboutus = finder.castView(view, R.id.left_aboutus, "field 'leftAboutus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The drawer root is bound so the activity can lock, unlock, open and close the side menu.
        view = finder.findRequiredView(source, R.id.activity_main, "field 'activityMain'");
        target.activityMain = finder.castView(view, R.id.activity_main, "field 'activityMain'");
        // The unread-message badge is shown, hidden and filled by MainActivity from the unread
        // count.
        view = finder.findRequiredView(source, R.id.tv_unread_msg_count, "field 'mTvUnreadMsgCount'");
        target.mTvUnreadMsgCount = finder.castView(view, R.id.tv_unread_msg_count, "field 'mTvUnreadMsgCount'");
        view = finder.findRequiredView(source, R.id.main_bus, "field 'main_bus' and method 'onClick'");
        target.main_bus = finder.castView(view, R.id.main_bus, "field 'main_bus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The driving view is stored in the field spelled main_dring; the description string uses
        // the same field name so error messages match the field.
        view = finder.findRequiredView(source, R.id.main_driving, "field 'main_dring' and method 'onClick'");
        target.main_dring = finder.castView(view, R.id.main_driving, "field 'main_dring'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.main_taxi, "field 'main_taxi' and method 'onClick'");
        target.main_taxi = finder.castView(view, R.id.main_taxi, "field 'main_taxi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.main_specializecar, "field 'main_specializecar' and method 'onClick'");
        target.main_specializecar = finder.castView(view, R.id.main_specializecar, "field 'main_specializecar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The tab strip is bound last; MainActivity fills its tabs and listens to its selection to
        // switch fragments.
        view = finder.findRequiredView(source, R.id.tabstrip, "field 'tabstrip'");
        target.tabstrip = finder.castView(view, R.id.tabstrip, "field 'tabstrip'");
    }
    /**
     * Clears all 26 fields set by bind, one for one. The click listeners stay on the views, so a
     * click after unbind still reaches target.onClick.
     */
    @Override public void unbind(T target) {
        target.titleBarLeftMenu = null;
        target.tvTitle = null;
        target.titleBarRightMenu = null;
        target.mainRidesharing = null;
        target.mainExpressbus = null;
        target.mainCarrental = null;
        target.mainExpressage = null;
        target.container = null;
        target.leftAvatar = null;
        target.leftName3 = null;
        target.leftLevel = null;
        target.leftOrder = null;
        target.leftWallet = null;
        target.leftPerson = null;
        target.leftService = null;
        target.leftSetting = null;
        target.leftRecommend = null;
        target.leftRecruitment = null;
        target.leftAboutus = null;
        target.activityMain = null;
        target.mTvUnreadMsgCount = null;
        target.main_bus = null;
        target.main_dring = null;
        target.main_taxi = null;
        target.main_specializecar = null;
        target.tabstrip = null;
    }
}
