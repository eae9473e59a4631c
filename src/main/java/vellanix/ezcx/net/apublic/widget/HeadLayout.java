/*
 * Reusable title bar that inflates layout_head into itself and configures it from HeadLayout XML
 * attributes: left and right images, title, right text and three colours. The three-argument
 * constructor reads the attributes, recycles the TypedArray and then calls initView, which wires
 * the click handlers and applies each value only when it is set. A back click goes to the back
 * listener if one is registered and otherwise finishes the host Activity. Right image and right
 * text clicks reach only their listeners, and the public setters ignore null rather than clearing
 * a view.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import vellanix.ezcx.net.apublic.R;

/**
 * 通用标题布局
 */

public class HeadLayout extends FrameLayout {

    /**
     * Used to inflate the layout and, on a back click with no listener, to finish the Activity.
     */
    private Context mContext;
    private Drawable mLeftImg, mRightImg;
    private String   mTitle, mRightText;
    private int mBgColor, mTitleColor, mRightTextColor;
    private ImageView ivBack, ivRight;
    private TextView  tvTitle, tvRight;

    public HeadLayout(Context context) {
        this(context, null);
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeadLayout);
        try {
            mLeftImg = typedArray.getDrawable(R.styleable.HeadLayout_head_left_img);
            mRightImg = typedArray.getDrawable(R.styleable.HeadLayout_head_right_img);
            mTitle = typedArray.getString(R.styleable.HeadLayout_head_title);
            mRightText = typedArray.getString(R.styleable.HeadLayout_head_right_text);
            // Colours default to 0, and 0 later means "not set", so an explicit 0 given in XML
            // leaves the layout's own colour.
            mBgColor = typedArray.getInt(R.styleable.HeadLayout_head_bg_color, 0);
            mTitleColor = typedArray.getInt(R.styleable.HeadLayout_head_title_color, 0);
            mRightTextColor = typedArray.getInt(R.styleable.HeadLayout_head_right_text_color, 0);
        } finally {
            // recycle in finally releases the TypedArray even if a read throws, and every read has
            // to happen before it.
            typedArray.recycle();
        }
        // Called after the fields are read, because initView applies them.
        initView();
    }

    private void initView() {
        // With this as root the inflated layout is attached as a child and the call returns this
        // layout, so findViewById searches the inflated tree.
        View view = inflate(mContext, R.layout.layout_head, this);
        FrameLayout flHead = view.findViewById(R.id.fl_head);
        ivBack = view.findViewById(R.id.iv_back);
        ivRight = view.findViewById(R.id.iv_right);
        tvTitle = view.findViewById(R.id.tv_title);
        tvRight = view.findViewById(R.id.tv_right);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // A registered back listener replaces the default finish(); with no listener and a
                // context that is not an Activity, the click does nothing.
                if(leftImgListener != null) {
                    leftImgListener.onBackClick();
                } else if(mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });

        ivRight.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if(rightImglistener != null) {
                    rightImglistener.onRightImgClick();
                }
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if(rightTextlistener != null) {
                    rightTextlistener.onRightTextClick();
                }
            }
        });

        // A zero value means no attribute was given, so the layout's own colours stay.
        if(mBgColor != 0) {
            flHead.setBackgroundColor(mBgColor);
        }
        if(mTitleColor != 0) {
            tvTitle.setTextColor(mTitleColor);
        }
        if(mRightTextColor != 0) {
            tvRight.setTextColor(mRightTextColor);
        }
        // These setters skip null, so missing attributes keep the layout's defaults.
        setLeftImg(mLeftImg);
        setRightImg(mRightImg);
        setTitle(mTitle);
        setRightText(mRightText);
    }

    public void setLeftImg(Drawable img) {
        if(img != null) {
            ivBack.setImageDrawable(img);
        }
    }

    /**
     * The image is shown only when it is non-null; passing null never hides it again.
     */
    public void setRightImg(Drawable img) {
        if(img != null) {
            ivRight.setImageDrawable(img);
            ivRight.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses the passed context's resources, not mContext.
     */
    public void setBackImg(Context mContext, int id) {
        setLeftImg(mContext.getResources().getDrawable(id));
    }

    public void setRightImg(Context mContext, int id) {
        setRightImg(mContext.getResources().getDrawable(id));
    }

    public void setTitle(String title) {
        if(title != null) {
            tvTitle.setText(title);
        }
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    /**
     * Non-null text also makes tvRight visible; setRightTextVisibility can hide it again.
     */
    public void setRightText(String Text) {
        if(Text != null) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(Text);
        }
    }

    /**
     * @param flag 是否可见
     */
    public void setBackVisibility(boolean flag) {
        // INVISIBLE rather than GONE, so the hidden view still takes up its space.
        ivBack.setVisibility(flag ? VISIBLE : INVISIBLE);
    }

    /**
     * @param flag 是否可见
     */
    public void setRightTextVisibility(boolean flag) {
        tvRight.setVisibility(flag ? VISIBLE : INVISIBLE);
    }

    public TextView getRightTextView() {
        return tvRight;
    }

    public ImageView getIvClose() {
        // Returns the left back image, the same view that setLeftImg and setBackVisibility change.
        return ivBack;
    }

    /**
     * Null by default, in which case a back click finishes the Activity.
     */
    private OnBackClickListener leftImgListener;

    public void setBackClickListener(OnBackClickListener leftImgListener) {
        this.leftImgListener = leftImgListener;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    private OnRightImgClickListener rightImglistener;

    public void setOnRightImgClickListener(OnRightImgClickListener listener) {
        this.rightImglistener = listener;
    }

    public interface OnRightImgClickListener {
        void onRightImgClick();
    }

    private OnRightTextClickListener rightTextlistener;

    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        this.rightTextlistener = listener;
    }

    public OnRightTextClickListener getOnRightTextClickListener() {
        return rightTextlistener;
    }

    public interface OnRightTextClickListener {
        void onRightTextClick();
    }
}
