/*
 * Drags a card view with the finger and decides, on release, whether the card was swiped out to
 * the left, swiped out to the right, or should spring back. onTouch moves and tilts the card on
 * each move event and fades the two side views by its horizontal position. On release,
 * checkCardForEvent compares the card's centre with the outer quarters of the parent width, starts
 * an exit animation and reports through SwipeCallback. initialX and initialY are the rest position
 * that resetCardPosition returns to, and once a swipe sets deactivated, every later touch is
 * ignored.
 */
package com.privomex.sujataro.swipecard;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;

public class SwipeListener implements View.OnTouchListener {
    SwipeCallback callback;

    /**
     * Default tilt, replaced by the constructor value; a drag of one full parent width from the
     * rest position leans the card by twice this angle.
     */
    private float ROTATION_DEGREES = 15.f;
    /**
     * Fraction of the parent width, measured from the left padding, at which the side view alpha
     * reaches 1; with 0.33 that is a third of the width.
     */
    float OPACITY_END = 0.33f;

    private float initialX;
    private float initialY;
    /**
     * Event coordinates are local to the touched view, so when that view is the card moved under
     * the finger, dx and dy are the change since the previous move, not since the press.
     */
    private float initialXPress;
    private float initialYPress;
    private float parentWidth;
    private View card;
    private ViewGroup parent;
    private View rightView;
    private View leftView;
    private int paddingLeft;
    /**
     * Set once a swipe is decided, and nothing here clears it, so this listener stays inert
     * afterwards.
     */
    private boolean deactivated;
    private int mActivePointerId;
    /**
     * Stays true until a move covers more than 5 pixels in total; on release it decides whether
     * performClick runs.
     */
    private boolean click = true;
    private View DisikeBtn, LikeBtn;

    /**
     * Uses the given width as the parent width instead of measuring the parent; the card must
     * already have a ViewGroup parent, because its left padding is read here.
     */
    public SwipeListener(View card, SwipeCallback swipeCallback, float initialX, float initialY, float rotationDegrees,
                         float opacityEnd, int width, View LikeBtn, View DisikeBtn) {
        this.card = card;
        rightView = LikeBtn;
        leftView = DisikeBtn;
        this.initialX = initialX;
        this.initialY = initialY;
        this.callback = swipeCallback;
        this.parent = (ViewGroup) card.getParent();
        this.parentWidth = width;
        this.ROTATION_DEGREES = rotationDegrees;
        OPACITY_END = opacityEnd;
        paddingLeft = ((ViewGroup) card.getParent()).getPaddingLeft();
        this.LikeBtn = LikeBtn;
        this.DisikeBtn = DisikeBtn;
    }

    /**
     * Same as the other constructor, but the parent width is the parent's width at this moment,
     * read once and never updated.
     */
    public SwipeListener(View card, SwipeCallback swipeCallback, float initialX, float initialY, float rotationDegrees, float opacityEnd,
                         View LikeBtn, View DisikeBtn) {
        this.card = card;
        rightView = LikeBtn;
        leftView = DisikeBtn;
        this.initialX = initialX;
        this.initialY = initialY;
        this.callback = swipeCallback;
        this.parent = (ViewGroup) card.getParent();
        this.parentWidth = parent.getWidth();
        this.ROTATION_DEGREES = rotationDegrees;
        OPACITY_END = opacityEnd;
        paddingLeft = ((ViewGroup) card.getParent()).getPaddingLeft();
        this.LikeBtn = LikeBtn;
        this.DisikeBtn = DisikeBtn;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false after a swipe leaves the event unconsumed.
        if (deactivated) return false;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                click = true;
                v.clearAnimation();
                // Only the first pointer of the gesture is tracked; moves by other fingers are
                // skipped below.
                mActivePointerId = event.getPointerId(0);
                final float x = event.getX();
                final float y = event.getY();
                if (event.findPointerIndex(mActivePointerId) == 0) {
                    callback.cardActionDown();
                }
                initialXPress = x;
                initialYPress = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = event.findPointerIndex(mActivePointerId);

                if (pointerIndex < 0 || pointerIndex > 0)
                    break;

                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);

                // Calculate the distance moved
                final float dx = x - initialXPress;
                final float dy = y - initialYPress;

                // A press recorded at local (0,0), after truncation to whole pixels, is treated as
                // no press, and the move is skipped.
                if ((int) initialXPress == 0 && (int) initialYPress == 0)
                    break;

                // Move the frame
                float newX = card.getX() + dx;
                float newY = card.getY() + dy;

                // This tests the sum of the offsets' sizes, whatever their signs. For example,
                // dx=4 and dy=-3 give 7, which ends the click.
                if (Math.abs(dx) + Math.abs(dy) > 5) {
                    click = false;
                }

                card.setX(newX);
                card.setY(newY);

                // Calculate the rotation degrees
                float distobjectX = newX - initialX;
                // For example, ROTATION_DEGREES 15, parentWidth 1000 and distobjectX 250 give
                // 2*15*250/1000 = 7.5 degrees.
                float rotation = 2 * ROTATION_DEGREES * distobjectX / parentWidth;
                card.setRotation(rotation);
                if (rightView != null && leftView != null) {
                    // For example, parentWidth 1000 and OPACITY_END 0.33 give a divisor of 330;
                    // newX minus padding of 165 gives 0.5, so the right view gets 0.5 and the left
                    // view gets -0.5.
                    float alpha = ((newX - paddingLeft) / (parentWidth * OPACITY_END));
                    rightView.setAlpha(alpha);
                    leftView.setAlpha(-alpha);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The outcome is decided before cardActionUp, so for a swipe, cardSwipedLeft or
                // cardSwipedRight has already fired when cardActionUp runs.
                checkCardForEvent();
                final int pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex == 0) {
                    callback.cardActionUp();
                }
                if (click)
                    v.performClick();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture over: the card goes back to where it started.
                resetCardPosition();
                break;
            default:
                // Other actions, such as a second finger going down or up, are not consumed.
                return false;
        }
        return true;
    }

    /**
     * For a swipe, the exit animation starts first and the swipe callback fires at once, while
     * cardOffScreen waits until the 160 ms animation ends.
     */
    public void checkCardForEvent() {
        if (cardBeyondLeftBorder()) {
            animateOffScreenLeft(160).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.cardOffScreen();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            callback.cardSwipedLeft();
            deactivated = true;
        } else if (cardBeyondRightBorder()) {
            animateOffScreenRight(160).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    callback.cardOffScreen();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            callback.cardSwipedRight();
            deactivated = true;
        } else {
            resetCardPosition();
        }
    }

    private boolean cardBeyondLeftBorder() {
        // Tests the card centre; card.getWidth()/2 is integer division. For example, parentWidth
        // 1000, width 400 and x 40 give a centre of 240, which is below 250, so the swipe is to
        // the left.
        return card.getX() + card.getWidth() / 2 < parentWidth / 4.0f;
    }

    private boolean cardBeyondRightBorder() {
        return card.getX() + card.getWidth() / 2 > parentWidth / 4.0f * 3f;
    }

    private ViewPropertyAnimator resetCardPosition() {
        if (rightView != null) {
            rightView.setAlpha(0.0f);
        }
        if (leftView != null) {
            leftView.setAlpha(0.0f);
        }
        // Springs back with overshoot tension 1.5 to the stored rest position and upright; the
        // side views were hidden just before.
        return card.animate()
                .setDuration(200)
                .setInterpolator(new OvershootInterpolator(1.5f))
                .x(initialX)
                .y(initialY)
                .rotation(0);
    }

    public ViewPropertyAnimator animateOffScreenLeft(int duration) {
        // Sends the card one parent width past the left edge, at the top, tilted -30 degrees;
        // returning the animator lets callers attach a listener before it starts.
        return card.animate()
                .setDuration(duration)
                .x(-parentWidth)
                .y(0)
                .rotation(-30);
    }

    public ViewPropertyAnimator animateOffScreenRight(int duration) {
        // An x of twice the parent width puts the card fully past the right edge, as long as the
        // card is no wider than the parent.
        return card.animate()
                .setDuration(duration)
                .x(parentWidth * 2f)
                .y(0)
                .rotation(30);
    }

    public ViewPropertyAnimator animateOffScreenRightBack(int duration) {
        // Unlike the other two exits, this moves relative to the current translation: four parent
        // widths to the left.
        return card.animate()
                .setDuration(duration)
                .translationXBy(-(parentWidth * 4f))
                .y(0)
                .rotation(-30);
    }

    /**
     * cardSwipedLeft or cardSwipedRight fires when a release decides a swipe, and cardOffScreen
     * fires when the exit animation ends; cardActionDown and cardActionUp bracket touches of the
     * first pointer.
     */
    public interface SwipeCallback {
        void cardSwipedLeft();

        void cardSwipedRight();

        void cardOffScreen();

        void cardActionDown();

        void cardActionUp();
    }

    /**
     * Replaces a side view after construction; if either view is null, no fading happens during
     * moves, while resetCardPosition still hides whichever view is set.
     */
    public void setRightView(View rightView) {
        this.rightView = rightView;
    }

    public void setLeftView(View leftView) {
        this.leftView = leftView;
    }
}
