/*
 * Shows one panel at a time in a primary or a secondary slot and animates it in and out through
 * the slot's bottom margin. show swaps in a new panel by clearing the old panel's slot and adding
 * the new content at its panel height. It then either starts the show animation, with the margin
 * running from minus the height up to 0, or shows the panel at once. hide runs the reverse
 * animation or hides the panel at once. Both animators share onAnimationUpdate, and their
 * listeners flip the slot's opened flag, which isShowing and onBackPressed read.
 */
package app.panel;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.ViewIds;
import android.animation.AnimatorListenerAdapter;

public class PanelSwitcher implements ValueAnimator.AnimatorUpdateListener {
    private AppCompatActivity activity;
    private PageCallback callback;
    /**
     * Decides which slot every animator callback and state check uses. It stays set after hiding,
     * so calling show with the same panel reopens it without adding the content again.
     */
    private BasePanel currentPage;
    private PanelSlot primarySlot;
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;
    private PanelSlot secondarySlot;

    public PanelSwitcher(AppCompatActivity appCompatActivity, PageCallback pageCallback) {
        this.activity = appCompatActivity;
        this.callback = pageCallback;
        FrameLayout primaryContainer = (FrameLayout) appCompatActivity.findViewById(ViewIds.panelContainer);
        if (primaryContainer != null) {
            this.primarySlot = new PanelSlot(primaryContainer);
        }
        FrameLayout secondaryContainer = (FrameLayout) appCompatActivity.findViewById(ViewIds.secondaryPanelContainer);
        if (secondaryContainer != null) {
            this.secondarySlot = new PanelSlot(secondaryContainer);
        }
        // The animators get their values before each start, because the range depends on the
        // current panel's height.
        this.showAnimator = ValueAnimator.ofInt();
        this.showAnimator.addUpdateListener(this);
        this.showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The slot becomes visible at the start while the margin is still negative; for
                // example, a 600px panel starts at -600 and slides up to 0.
                if (PanelSwitcher.this.currentPage.isSecondary()) {
                    PanelSwitcher.this.secondarySlot.show();
                    PanelSwitcher.this.secondarySlot.opened = true;
                    return;
                }
                PanelSwitcher.this.primarySlot.show();
                PanelSwitcher.this.primarySlot.opened = true;
            }
        });
        this.hideAnimator = ValueAnimator.ofInt();
        this.hideAnimator.addUpdateListener(this);
        this.hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The slot is hidden only after the slide ends, so the panel stays visible while
                // it moves out.
                if (PanelSwitcher.this.currentPage.isSecondary()) {
                    PanelSwitcher.this.secondarySlot.hide();
                } else {
                    PanelSwitcher.this.primarySlot.hide();
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (PanelSwitcher.this.currentPage.isSecondary()) {
                    // The slot is marked closed at the start, so isShowing is false for the whole
                    // hide animation.
                    PanelSwitcher.this.secondarySlot.opened = false;
                } else {
                    PanelSwitcher.this.primarySlot.opened = false;
                }
            }
        });
    }

    private void showCurrentPage() {
        if (this.currentPage != null) {
            if (this.currentPage.isAnimated()) {
                // For animated panels, the start listener sets the opened flag, not this method.
                this.showAnimator.setIntValues(new int[]{-this.currentPage.getPanelHeight(), 0});
                this.showAnimator.start();
            } else if (this.currentPage.isSecondary()) {
                this.secondarySlot.setBottomMargin(0);
                this.secondarySlot.show();
                this.secondarySlot.opened = true;
            } else {
                this.primarySlot.setBottomMargin(0);
                this.primarySlot.show();
                this.primarySlot.opened = true;
            }
            // Called as soon as showing begins, before any animation finishes.
            this.callback.onPageOpened(this.currentPage);
        }
    }

    public void hide() {
        if (isShowing()) {
            if (this.currentPage.isAnimated()) {
                this.hideAnimator.setIntValues(new int[]{0, -this.currentPage.getPanelHeight()});
                // onHide and onPageClosed below run right away, before the slide-out ends.
                this.hideAnimator.start();
            } else if (this.currentPage.isSecondary()) {
                this.secondarySlot.hide();
                this.secondarySlot.opened = false;
            } else {
                this.primarySlot.hide();
                this.primarySlot.opened = false;
            }
            this.currentPage.onHide();
            this.callback.onPageClosed(this.currentPage);
        }
    }

    public boolean isShowing() {
        if (this.currentPage == null) {
            return false;
        }
        if (this.currentPage.isSecondary()) {
            return this.secondarySlot.opened;
        }
        return this.primarySlot.opened;
    }

    public boolean isPageShowing(BasePanel basePanel) {
        return this.currentPage == basePanel && isShowing();
    }

    // Returns true when the back press was handled by the current panel.
    public boolean onBackPressed() {
        if (this.currentPage == null) {
            return false;
        }
        // While a hide animation is pending or running, the press is reported as handled and
        // nothing else happens.
        if (this.hideAnimator.isStarted() || this.hideAnimator.isRunning()) {
            return true;
        }
        if (this.currentPage.isSecondary() && this.secondarySlot.opened) {
            if (this.currentPage.interceptsBack()) {
                return true;
            }
            hide();
            return true;
        } else if (this.currentPage.isSecondary() || !this.primarySlot.opened) {
            return false;
        } else {
            if (this.currentPage.interceptsBack()) {
                return true;
            }
            hide();
            return true;
        }
    }

    public void show(BasePanel basePanel) {
        // Runs while currentPage is still the old panel. cancel also delivers onAnimationEnd to
        // the hide listener, which hides the old panel's slot.
        this.hideAnimator.cancel();
        if (this.currentPage != basePanel) {
            // onHide is called only if the old panel is still open; a panel already hidden has had
            // onHide from hide.
            if (isShowing()) {
                this.currentPage.onHide();
            }
            if (this.currentPage != null) {
                // The old panel's slot is emptied and hidden before currentPage changes, because
                // the old panel's isSecondary picks the slot.
                if (this.currentPage.isSecondary()) {
                    this.secondarySlot.clear();
                    this.secondarySlot.hide();
                } else {
                    this.primarySlot.clear();
                    this.primarySlot.hide();
                }
            }
            this.currentPage = basePanel;
            if (this.currentPage.isSecondary()) {
                this.secondarySlot.addContent(this.currentPage.getContentView(), this.currentPage.getPanelHeight());
            } else {
                this.primarySlot.addContent(this.currentPage.getContentView(), this.currentPage.getPanelHeight());
            }
            showCurrentPage();
        } else if (!isShowing()) {
            showCurrentPage();
        }
        // onShow runs on every call, even when the panel was already showing.
        this.currentPage.onShow();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // currentPage is read on every frame, so the margin goes to the slot of whichever panel is
        // current at that moment.
        if (this.currentPage.isSecondary()) {
            this.secondarySlot.setBottomMargin(((Integer) valueAnimator.getAnimatedValue()).intValue());
        } else {
            this.primarySlot.setBottomMargin(((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
