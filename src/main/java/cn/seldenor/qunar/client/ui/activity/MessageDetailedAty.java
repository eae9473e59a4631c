/*
 * Displays one message passed in the intent extras "content", "time" and "imageurl". onCreate
 * binds the views, sets the title and formats the time. It then shows either the image, loaded
 * through Glide with a circle transform, or the text, never both.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

//消息详情
public class MessageDetailedAty extends BaseActivity {
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.item_home_message_tv_message)
    TextView itemHomeMessageTvMessage;
    @Bind(R.id.item_home_message_tv_time_close)
    TextView itemHomeMessageTvTimeClose;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detailed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.message_detailed, "", false, 0, null);
        String content = getIntent().getStringExtra("content");
        // A missing time extra gives 0, which is shown as an empty string rather than a formatted
        // date.
        long time = getIntent().getLongExtra("time", 0l);
        String imaagee = getIntent().getStringExtra("imageurl");
        itemHomeMessageTvMessage.setText(content);
        itemHomeMessageTvTimeClose.setText(time == 0 ? "" : TimeUtil.formatDate(time));
        // A non-empty image URL hides the message text even though it was set above; otherwise the
        // image view is hidden and the text shown.
        if (!StringUtils.isEmpty(imaagee)) {
            ivImage.setVisibility(View.VISIBLE);
            itemHomeMessageTvMessage.setVisibility(View.GONE);
            Glide.with(MessageDetailedAty.this)
                    .load(imaagee)
                    .transform(new GlideCircleTransformer(MessageDetailedAty.this))
                    .into(ivImage);
        } else {
            ivImage.setVisibility(View.GONE);
            itemHomeMessageTvMessage.setVisibility(View.VISIBLE);
        }


    }
}
