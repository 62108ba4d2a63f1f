/*
 * Animates a shape bouncing over a shadow in a loop while visible, with optional prompt text. A
 * posted reset runnable puts shape and shadow in their start pose and runs the drop set; the
 * drop's end changes the shape and runs the rise set, whose end runs the drop again, until the
 * stopped flag is set. Becoming visible or finishing inflation schedules the reset after delay,
 * and becoming non-visible or leaving the window cancels both sets and the queued runnable.
 */
package com.welvatia.mview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatia.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 加载动画视图
 */
public class LoadingView extends LinearLayout {

    // behavior related
    private static final float INTERPOLATOR_FACTOR = 1.2f;
    private static final int ANIMATION_DURATION = 500;
    /**
     * Static, so all instances share it and each new view overwrites it with 54 dp in pixels.
     */
    private static float translationDistance = 200f;

    // view
    private ShapeLoadingView shapeLoadingView;
    private ImageView indicationView;
    private TextView promptTextView;
    private AnimatorSet riseAnimator;
    private AnimatorSet dropAnimator;

    private String loadingText;
    private int reserved;
    /**
     * Milliseconds from becoming visible to the first drop; 80 unless the XML delay attribute says
     * otherwise.
     */
    private int delay;
    /**
     * Checked in both end listeners so a stop ends the loop instead of starting the next half.
     */
    private boolean stopped = false;

    public LoadingView(Context context) {
        super(context);
        initView(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @TargetApi(11)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 54 dp gives 148.5 + 0.5, so 149.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        translationDistance = dpToPx(context, 54);
        LayoutInflater.from(context).inflate(R.layout.load_view, this, true);
        shapeLoadingView = findViewById(R.id.shapeLoadingView);
        indicationView = findViewById(R.id.indication);
        promptTextView = findViewById(R.id.promptTV);
        // Starts the shadow at one fifth of its width, the drop set's start value.
        ViewHelper.setScaleX(indicationView, 0.2f);

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        final String loadingText = array.getString(R.styleable.LoadingView_loadingText);
        // -1 marks a missing text appearance, keeping the layout's own style.
        final int appearance = array.getResourceId(R.styleable.LoadingView_loadingTextAppearance, -1);
        delay = array.getInteger(R.styleable.LoadingView_delay, 80);
        array.recycle();

        if (appearance != -1) {
            if (Build.VERSION.SDK_INT >= 23) {
                promptTextView.setTextAppearance(appearance);
            } else {
                promptTextView.setTextAppearance(getContext(), appearance);
            }
        }
        setLoadingText(loadingText);
    }

    public void setLoadingText(CharSequence text) {
        // Null or empty text hides the prompt with GONE, so it takes no space.
        if (TextUtils.isEmpty(text))
            promptTextView.setVisibility(GONE);
        else
            promptTextView.setVisibility(VISIBLE);
        promptTextView.setText(text);
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Reads the text view, so it reflects the last setLoadingText call.
     */
    public CharSequence getLoadingText() {
        return promptTextView.getText();
    }

    private void scheduleStart(long delayed) {
        // While either set runs the loop is already going; another reset would start a second drop
        // on top.
        if ((dropAnimator != null && dropAnimator.isRunning()) || (riseAnimator != null && riseAnimator.isRunning())) {
            // already started
            return;
        }

        // Removing first keeps at most one reset queued, so repeated calls only push the start
        // back.
        removeCallbacks(resetRunnable);

        if (delayed > 0) {
            postDelayed(resetRunnable, delayed);
        } else {
            post(resetRunnable);
        }
    }

    private void stopAnimations() {
        // Set before cancelling, since cancel still triggers the end listeners that would chain
        // the next half. Both sets are then dropped, so the next start builds fresh ones.
        stopped = true;
        if (riseAnimator != null) {
            if (riseAnimator.isRunning()) {
                riseAnimator.cancel();
            }
            riseAnimator.removeAllListeners();
            for (Animator animator : riseAnimator.getChildAnimations()) {
                animator.removeAllListeners();
            }
            riseAnimator = null;
        }
        if (dropAnimator != null) {
            if (dropAnimator.isRunning()) {
                dropAnimator.cancel();
            }
            dropAnimator.removeAllListeners();
            for (Animator animator : dropAnimator.getChildAnimations()) {
                animator.removeAllListeners();
            }
            dropAnimator = null;
        }
        removeCallbacks(resetRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    public void startDropAnimation() {

        if (dropAnimator == null) {
            // Moves the shape down by translationDistance over 500 ms while the shadow widens from
            // 0.2 to full, accelerating like a fall.
            ObjectAnimator translator = ObjectAnimator.ofFloat(shapeLoadingView, "translationY", 0, translationDistance);

            // extend shadow
            ObjectAnimator scaleIn = ObjectAnimator.ofFloat(indicationView, "scaleX", 0.2f, 1);

            dropAnimator = new AnimatorSet();
            dropAnimator.playTogether(translator, scaleIn);
            dropAnimator.setDuration(ANIMATION_DURATION);
            dropAnimator.setInterpolator(new AccelerateInterpolator(INTERPOLATOR_FACTOR));
            dropAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!stopped) {
                        shapeLoadingView.changeShape();
                        startRiseAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        // A cached set restarts with the values it was built with.
        dropAnimator.start();
    }

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            // Resets a pose a cancelled run may have left midway, and clears stopped so the loop
            // can run again.
            ViewHelper.setRotation(shapeLoadingView, 180);
            ViewHelper.setTranslationY(shapeLoadingView, 0.f);
            ViewHelper.setScaleX(indicationView, 0.2f);
            stopped = false;
            startDropAnimation();
        }
    };

    public void setVisibilityWithDelay(int visibility, int delay) {
        // Calls the parent directly, since the override below would recurse back into this method.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            scheduleStart(delay);
        } else {
            stopAnimations();
        }
    }

    /**
     * Routes every visibility change, including those from CustomLoadingView, through start or
     * stop with the stored delay.
     */
    @Override
    public void setVisibility(int visibility) {
        setVisibilityWithDelay(visibility, delay);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Covers a view declared visible in XML, which gets no setVisibility call to start it.
        if (getVisibility() == VISIBLE) {
            scheduleStart(delay);
        }
    }

    public void startRiseAnimation() {

        if (riseAnimator == null) {
            // Built only when null, on first use or after stopAnimations, so the rotation is
            // chosen from the shape at that moment; each listed shape turns 0 to 180 degrees.
            ObjectAnimator translator = ObjectAnimator.ofFloat(shapeLoadingView, "translationY", translationDistance, 0);

            ObjectAnimator switchRotation = null;
            switch (shapeLoadingView.getShape()) {
                case SHAPE_CIRCLE:
                    switchRotation = ObjectAnimator.ofFloat(shapeLoadingView, "rotation", 0, 180);
                    break;
                case SHAPE_RECT:
                    switchRotation = ObjectAnimator.ofFloat(shapeLoadingView, "rotation", 0, 180);
                    break;
                case SHAPE_TRIANGLE:
                    switchRotation = ObjectAnimator.ofFloat(shapeLoadingView, "rotation", 0, 180);
                    break;
            }

            // shrink shadow
            ObjectAnimator scaleOut = ObjectAnimator.ofFloat(indicationView, "scaleX", 1, 0.2f);

            riseAnimator = new AnimatorSet();
            riseAnimator.playTogether(translator, switchRotation, scaleOut);
            riseAnimator.setDuration(ANIMATION_DURATION);
            riseAnimator.setInterpolator(new DecelerateInterpolator(INTERPOLATOR_FACTOR));
            riseAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The rise ends at the top and falls again unless stopped.
                    if (!stopped) {
                        startDropAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        riseAnimator.start();
    }

}
