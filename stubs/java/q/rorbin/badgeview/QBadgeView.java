// Stand-in for the BadgeView library (q.rorbin:badgeview). A View that draws a badge at one corner
// of a target view: a red dot for a negative number, the number itself for a positive one, and
// nothing for 0 (or after hide()). bindTarget() moves the target into a FrameLayout container at
// the target's place in its parent; the container holds the target at index 0 and the badge at
// index 1. Binding a new badge to an already wrapped target replaces the old badge.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View {

    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private int backgroundColor = Color.RED;
    private boolean showShadow = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;

    public QBadgeView(Context context) {
        super(context);
        textSize = dp(11);
        setVisibility(GONE);
    }

    public QBadgeView bindTarget(View target) {
        ViewGroup parent = target == null ? null : (ViewGroup) target.getParent();
        if (parent == null) {
            return this;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        FrameLayout container;
        if (parent instanceof Container) {
            container = (FrameLayout) parent;
            while (container.getChildCount() > 1) {
                container.removeViewAt(1);
            }
        } else {
            container = new Container(getContext());
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeViewAt(index);
            container.addView(target, new FrameLayout.LayoutParams(fill(lp.width), fill(lp.height)));
            parent.addView(container, index, lp);
        }
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /** The target fills the container unless the container wraps its content. */
    private static int fill(int size) {
        return size == ViewGroup.LayoutParams.WRAP_CONTENT ? size : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Negative: a dot without text; 0: hidden; positive: the number ("99+" above 99). */
    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        setVisibility(number == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return number;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
        return this;
    }

    public QBadgeView setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        this.textSize = isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()) : size;
        invalidate();
        return this;
    }

    /** Hides the badge (the number becomes 0); there is no animation here. */
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Never makes the container bigger than its target.
        setMeasuredDimension(exact(widthMeasureSpec), exact(heightMeasureSpec));
    }

    private static int exact(int spec) {
        return MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(spec) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) {
            return;
        }
        String text = number < 0 ? "" : (number > 99 ? "99+" : String.valueOf(number));
        paint.setTextSize(textSize);
        float radius = number < 0 ? dp(4) : Math.max(textSize * 0.8f, paint.measureText(text) / 2 + dp(3));
        int h = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = h == Gravity.LEFT ? radius : (h == Gravity.CENTER_HORIZONTAL ? getWidth() / 2f : getWidth() - radius);
        float cy = v == Gravity.BOTTOM ? getHeight() - radius : (v == Gravity.CENTER_VERTICAL ? getHeight() / 2f : radius);
        paint.setColor(backgroundColor);
        if (showShadow) {
            paint.setShadowLayer(dp(1), 0, dp(1), 0x55000000);
        } else {
            paint.clearShadowLayer();
        }
        canvas.drawCircle(cx, cy, radius, paint);
        paint.clearShadowLayer();
        if (text.length() > 0) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The FrameLayout that bindTarget puts in the target's place; the badge covers the target. */
    private static class Container extends FrameLayout {
        Container(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (getChildCount() > 1) {
                getChildAt(1).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }
}
