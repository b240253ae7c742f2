package app.dialog;

/**
 * Posted by animateOut; calls a() on the dialog once the delay passes.
 */
class DrawBeforeDismissTask implements Runnable {
    final DrawBeforeDialog owner;

    DrawBeforeDismissTask(DrawBeforeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.a();
    }
}
