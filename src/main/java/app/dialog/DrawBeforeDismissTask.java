package app.dialog;

/**
 * Posted by animateOut; calls dismiss() on the dialog once the delay passes.
 */
class DrawBeforeDismissTask implements Runnable {
    final DrawBeforeDialog owner;

    DrawBeforeDismissTask(DrawBeforeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
